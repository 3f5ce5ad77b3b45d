/*
 * Gson payload of the acting user, a target and an action type, keyed by property names.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class ActionRequest(
    @SerializedName("userId") val userId: Int,
    @SerializedName("targetId") val targetId: Int,
    @SerializedName("type") val type: Int)
