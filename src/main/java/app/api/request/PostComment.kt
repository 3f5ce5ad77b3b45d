/*
 * Serves as the JSON body for postComment. By default Gson omits null ids from the output.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class PostComment(
        @SerializedName("userId") val userId: Int,
        @SerializedName("streamingId") val streamingId: Int?,
        @SerializedName("newsFeedId") val newsFeedId: Int?,
        @SerializedName("comment") val comment: String)
