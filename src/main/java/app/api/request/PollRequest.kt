/*
 * Gson payload choosing one option of one poll, keyed by property names.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class PollRequest(
    @SerializedName("pollId") val pollId: Int,
    @SerializedName("optionId") val optionId: Int)
