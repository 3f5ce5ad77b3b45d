/*
 * Implements the app's API repository by forwarding each call to an ApiService, awaiting its
 * response and wrapping the outcome in a Result through the inherited apiCallback helper. Every
 * call uses api except comment posting, which goes through socketApi. List calls fix the page size
 * for each endpoint, 10 for most and 20 for comments, so callers pass only the page number.
 */
package app.api

import app.api.request.ActionRequest
import app.api.request.PollRequest
import app.api.request.PostComment
import app.api.request.UpdatePhone
import app.api.response.CommentItem
import app.api.response.CommentList
import app.api.response.FeedItem
import app.api.response.Like
import app.api.response.LiveSchedule
import app.api.response.LiveStream
import app.api.response.NewsFeed
import app.api.response.Streamer
import app.api.response.User
import app.util.formatDate
import app.api.base.ApiRepository
import app.api.base.BaseRepository
import app.api.base.Result
import java.util.Calendar
import java.util.TimeZone
import okhttp3.ResponseBody

/**
 * Two ApiService instances are injected; socketApi is only used by postComment, so swapping them
 * changes where comments are sent.
 */
class AppRepository(private val api: ApiService, private val socketApi: ApiService) :
    BaseRepository(), ApiRepository {


    override suspend fun getNewsFeeds(page: Int): Result<NewsFeed> = apiCallback {
        api.getNewsFeeds(10, page).await()
    }

    override suspend fun getPopularPost(page: Int): Result<NewsFeed> = apiCallback {
        api.getPopularNewsFeeds(10, page, true).await()
    }

    override suspend fun getNewsFeedDetail(id: Int): Result<CommentItem> = apiCallback {
        api.getNewsFeedById(id).await()
    }

    override suspend fun likePost(
        userId: Int,
        targetId: Int,
        type: Int
    ): Result<Like> =
        apiCallback { api.likePost(ActionRequest(userId, targetId, type)).await() }

    override suspend fun checkForceUpdate(): Result<Boolean> = apiCallback {
        // The version and platform are fixed string literals, not read from the build, so they
        // must be kept in step with the app's real version.
        api.checkForceUpdate("3.5.1", "android").await()
    }

    override suspend fun getComments(newsFeedId: Int, page: Int): Result<CommentList> =
        apiCallback {
            // Comments use a page size of 20, unlike the other paged calls, which use 10.
            api.getComments(newsFeedId, 20, page).await()
        }

    override suspend fun getNotifications(page: Int): Result<FeedItem> = apiCallback {
            api.getNotifications(10, page).await()
    }

    override suspend fun postComment(
        userId: Int,
        streamingId: Int?,
        newsFeedId: Int?,
        comment: String
    ): Result<CommentList.Comment> = apiCallback {
        // Either streamingId or newsFeedId may be null; both are passed into the request
        // unchanged, so the caller picks the target.
        socketApi.postComment(PostComment(userId, streamingId, newsFeedId, comment)).await()
    }

    override suspend fun getStreamers(page: Int): Result<Streamer> = apiCallback {
        api.getStreamers(10, page).await()
    }

    override suspend fun loginWithFacebook(token: String): Result<User> = apiCallback {
        api.loginWithFacebook(token).await()
    }

    override suspend fun loginWithFacebookAndCountry(token: String, country: String): Result<User> =
        apiCallback { api.loginWithFacebookAndCountry(token, country).await() }

    override suspend fun updatePhone(userId: Int, phone: String): Result<User> = apiCallback {
        api.updatePhone(UpdatePhone(userId,phone)).await()
    }

    override suspend fun getCurrentLiveStream(page: Int): Result<LiveStream> = apiCallback {
            api.getCurrentLiveStream(10, page).await()
    }

    /**
     * The result is a raw ResponseBody rather than a parsed model, so callers read the body
     * themselves.
     */
    override suspend fun createShare(userId: Int, targetId: Int, type: Int): Result<ResponseBody> = apiCallback {
        api.createShare(ActionRequest(userId, targetId, type)).await()
    }

    override suspend fun getLiveSchedules(page: Int): Result<LiveSchedule> = apiCallback {
        // schedules starting from the current time, sent as a UTC ISO-8601 timestamp
        val timeZone = TimeZone.getTimeZone("UTC")
        // timeInMillis is the current instant whatever the device zone; the UTC zone passed to
        // formatDate sets the text, so 15:30 local at UTC+7 is sent as 08:30:00.000Z.
        val calendar = Calendar.getInstance()
        api.getLiveSchedules(formatDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", timeZone, calendar.timeInMillis), 10, page).await()
    }

    override suspend fun submitPoll(pollId: Int, optionId: Int): Result<LiveStream.Poll> = apiCallback {
        api.submitPoll(PollRequest(pollId,optionId)).await()
    }

    override suspend fun getStreamingById(id: Int): Result<LiveStream> = apiCallback {
        api.getStreamingById(id).await()
    }
}
