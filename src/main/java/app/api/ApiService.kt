/*
 * Declares the HTTP endpoints as a Retrofit interface, with each path relative to the Retrofit
 * base URL. Every method returns a Deferred of the raw Retrofit Response, so the caller awaits it
 * and still sees the status code and error body. BaseRepository.apiCallback turns a Response like
 * this into a Result. Paged lists take limit and page as query parameters.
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
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {
    @POST("oauth/facebook")
    @FormUrlEncoded
    fun loginWithFacebook(@Field("token") token: String): Deferred<Response<User>>


    /**
     * Uses the same endpoint as loginWithFacebook, and the extra country field goes in the same
     * form-encoded body.
     */
    @POST("oauth/facebook")
    @FormUrlEncoded
    fun loginWithFacebookAndCountry(@Field("token") token: String,
                                    @Field("country") country: String) : Deferred<Response<User>>

    /**
     * Unlike the form-encoded logins, this sends an UpdatePhone object as the request body,
     * serialized by the converter.
     */
    @POST("users/updatePhone")
    fun updatePhone(@Body request: UpdatePhone): Deferred<Response<User>>

    @GET("newsfeeds")
    fun getNewsFeeds(
        @Query("limit") limit: Int,
        @Query("page") page: Int
    ): Deferred<Response<NewsFeed>>
    /**
     * Uses the same path and response type as getNewsFeeds; the only difference is the added
     * isPopular query flag.
     */
    @GET("newsfeeds")
    fun getPopularNewsFeeds(
        @Query("limit") limit: Int,
        @Query("page") page: Int,
        @Query("isPopular") popular: Boolean
    ): Deferred<Response<NewsFeed>>

    @GET("newsfeeds/{id}")
    fun getNewsFeedById(@Path("id") id: Int): Deferred<Response<CommentItem>>

    /**
     * Comments are paged per newsFeedId, so limit and page count within one feed item.
     */
    @GET("comments")
    fun getComments(@Query("newsFeedId") newsFeedId: Int, @Query("limit") limit: Int, @Query("page") page: Int): Deferred<Response<CommentList>>

    @POST("comments")
    fun postComment(@Body request: PostComment): Deferred<Response<CommentList.Comment>>

    @GET("streamers")
    fun getStreamers(
        @Query("limit") limit: Int,
        @Query("page") page: Int
    ): Deferred<Response<Streamer>>

    @GET("notifications")
    fun getNotifications(@Query("limit") limit: Int,
                        @Query("page") page: Int): Deferred<Response<FeedItem>>


    @POST("likes")
    fun likePost(@Body action : ActionRequest) : Deferred<Response<Like>>

    /**
     * Takes the same ActionRequest as likePost, but the reply is left as a raw ResponseBody with
     * no parsed model.
     */
    @POST("shares")
    fun createShare(@Body action : ActionRequest) : Deferred<Response<ResponseBody>>

    @GET("live-schedules")
    fun getLiveSchedules(@Query("date") date : String,
                         @Query("limit") limit: Int,
                         @Query("page") page: Int) : Deferred<Response<LiveSchedule>>


    /**
     * Version and platform are sent as form fields, and the reply is read as a single Boolean.
     */
    @POST("appsettings/force-update")
    @FormUrlEncoded
    fun checkForceUpdate(@Field("version") version : String,
                         @Field("platform") platform: String) : Deferred<Response<Boolean>>


    @GET("streamings/currentLiveStream")
    fun getCurrentLiveStream(
        @Query("limit") limit: Int,
        @Query("page") page: Int
    ) : Deferred<Response<LiveStream>>

    @GET("streamings/{id}")
    fun getStreamingById(@Path("id") id: Int): Deferred<Response<LiveStream>>

    @POST("polls/submitPoll")
    fun submitPoll(@Body request: PollRequest): Deferred<Response<LiveStream.Poll>>

}
