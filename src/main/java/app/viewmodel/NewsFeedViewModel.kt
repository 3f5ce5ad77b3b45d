/*
 * Holds the like result and the signed-in user's id for the news feed like and share coroutines.
 * ApiTest runs those coroutines against this model. userId is parsed from the stored user on every
 * read.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.api.base.ApiRepository
import app.api.base.Result
import app.api.request.BlogPreferences
import app.api.response.Like
import app.api.response.User
import com.google.gson.Gson

class NewsFeedViewModel(val repository: ApiRepository, private val preferences: BlogPreferences) : BaseViewModel() {

    val likeResult = MutableLiveData<Result<Like>>()

    /**
     * Id of the signed-in user, read from the stored user.
     */
    val userId: Int
        get() = Gson().fromJson(preferences.getString("user"), User::class.java).id
}
