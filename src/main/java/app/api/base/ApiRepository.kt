/*
 * Defines the suspend data layer over the HTTP API, where each call returns a Result holding
 * either the parsed body or an ErrorResponse. Callers pass only ids, text and page numbers. No
 * page-size limit appears here, so implementations choose it.
 */
package app.api.base

import app.api.response.CommentItem
import app.api.response.CommentList
import app.api.response.FeedItem
import app.api.response.Like
import app.api.response.LiveSchedule
import app.api.response.LiveStream
import app.api.response.NewsFeed
import app.api.response.Streamer
import app.api.response.User
import okhttp3.ResponseBody

interface ApiRepository {
    suspend fun loginWithFacebook(token: String): Result<User>

    suspend fun loginWithFacebookAndCountry(token: String, country: String) : Result<User>

    /**
     * userId and phone match the two fields of the UpdatePhone request body.
     */
    suspend fun updatePhone(userId: Int, phone: String) : Result<User>

    suspend fun getNewsFeeds(page: Int): Result<NewsFeed>

    suspend fun getNewsFeedDetail(id: Int): Result<CommentItem>

    /**
     * Returns the same NewsFeed type as getNewsFeeds.
     */
    suspend fun getPopularPost(page : Int) : Result<NewsFeed>

    suspend fun getComments(newsFeedId: Int, page: Int): Result<CommentList>

    /**
     * Both ids are nullable, matching PostComment's fields, while userId and the comment text are
     * required.
     */
    suspend fun postComment(userId: Int, streamingId: Int?, newsFeedId: Int?, comment: String): Result<CommentList.Comment>


    suspend fun getCurrentLiveStream(page: Int) : Result<LiveStream>

    suspend fun getStreamers(page: Int): Result<Streamer>


    suspend fun getNotifications(page : Int) : Result<FeedItem>

    /**
     * All three values are non-null here, unlike postComment's ids.
     */
    suspend fun likePost(userId: Int, targetId: Int, type: Int): Result<Like>

    suspend fun createShare(userId: Int, targetId: Int, type: Int): Result<ResponseBody>

    /**
     * Only the page is passed; the implementation sends the current time as the date.
     */
    suspend fun getLiveSchedules(page : Int) : Result<LiveSchedule>

    /**
     * Takes no arguments, so the implementation must supply the version and platform that
     * ApiService.checkForceUpdate needs.
     */
    suspend fun checkForceUpdate() : Result<Boolean>

    suspend fun getStreamingById(id: Int): Result<LiveStream>

    /**
     * Takes only the poll and option ids; the user is not passed here.
     */
    suspend fun submitPoll(pollId: Int, optionId: Int): Result<LiveStream.Poll>
}
