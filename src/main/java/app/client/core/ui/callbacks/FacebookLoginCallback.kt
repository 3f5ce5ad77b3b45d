/*
 * Receives the Facebook login result for LoginActivity. Success starts the token exchange in the
 * view model's uiScope, an error shows its message as a toast, and a cancel does nothing.
 */
package app.client.core.ui.callbacks

import app.viewmodel.AuthFacebookCoroutine
import app.viewmodel.AuthViewModel
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.jallalio.wearesoccers.ui.activities.LoginActivity
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Hands the Facebook access token to the API through the activity's AuthViewModel, which fills authResult.
 */
class FacebookLoginCallback(private val activity: LoginActivity) : FacebookCallback<LoginResult> {

    override fun onSuccess(result: LoginResult) {
        val viewModel = activity.getViewModel<AuthViewModel>()
        // loading is set on the calling thread before the launch, so observers see it before the
        // request starts.
        viewModel.loading.value = true
        viewModel.uiScope.launch { AuthFacebookCoroutine(viewModel, result.accessToken.token)() }
    }

    override fun onError(error: FacebookException) {
        activity.showError(error.message)
    }

    override fun onCancel() {}
}
