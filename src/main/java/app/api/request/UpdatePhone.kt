/*
 * Serves as the JSON body for updatePhone, with the keys userId and phone.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class UpdatePhone (
    @SerializedName("userId")
    val userId : Int,
    @SerializedName("phone")
    val phone : String)
