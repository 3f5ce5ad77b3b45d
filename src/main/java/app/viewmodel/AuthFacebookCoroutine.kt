/*
 * Runs a Facebook login through the view model's repository, then publishes the result and clears
 * loading.
 */
package app.viewmodel

class AuthFacebookCoroutine(private val authViewModel: AuthViewModel, private val accessToken: String) {


    suspend operator fun invoke() {
        authViewModel.authResult.value = authViewModel.repository.loginWithFacebook(accessToken)
        authViewModel.loading.value = false
    }
}
