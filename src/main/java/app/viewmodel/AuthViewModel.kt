/*
 * Holds the authentication LiveData for the UI and starts phone and region updates on the
 * main-thread scope. Each update sets the shared loading flag and writes its result to its own
 * LiveData. Loading is cleared even when the call throws, because exceptions are caught and only
 * printed.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.api.base.ApiRepository
import app.api.base.Result
import app.api.response.User
import kotlinx.coroutines.launch

class AuthViewModel(val repository: ApiRepository) : BaseViewModel() {

    /**
     * Written by AuthFacebookCoroutine, not by a method here.
     */
    val authResult = MutableLiveData<Result<User>>()
    val regionResult = MutableLiveData<Result<User>>()
    val phoneResult = MutableLiveData<Result<User>>()


    fun updatePhone(id:Int, phoneNumber: String) {
        loading.value = true
        uiScope.launch {
            try {
                phoneResult.value = repository.updatePhone(id, phoneNumber)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            loading.value = false
        }
    }
    fun updateRegion(token :String, country:String) {
        loading.value = true

        uiScope.launch {
            try {
                regionResult.value = repository.loginWithFacebookAndCountry(token, country)

            } catch (e: Exception) {
                e.printStackTrace()
            }
            loading.value = false
        }
    }
}
