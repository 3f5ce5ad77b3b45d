/*
 * Runs a Facebook sign-in screen: a custom button checks connectivity and then clicks the SDK
 * login button, whose callback and activity results meet in one shared CallbackManager. The
 * activity observes auth and region results from the view model. On success it stores the user
 * JSON, token and country in preferences, opens either the agreement screen or the main screen,
 * and finishes itself. Failures show a dialog and clear the view model caches, except a 401 region
 * failure, which opens a session-expired dialog. A loading flag shows or hides an animation.
 */
package com.jallalio.wearesoccers.ui.activities

import app.api.base.Result
import app.client.core.ui.base.BaseActivity
import app.client.core.ui.callbacks.FacebookLoginCallback
import app.client.core.ui.callbacks.SessionExpiredListener
import app.viewmodel.AuthViewModel
import app.common.android.util.extensions.*
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.facebook.CallbackManager
import com.jallalio.was.R
import kotlinx.android.synthetic.main.activity_login.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import java.util.Locale

open class LoginActivity : BaseActivity() {
    private val viewModel: AuthViewModel by viewModel()

    /**
     * The login button's registered callback and onActivityResult both use this one instance, so
     * the login outcome reaches FacebookLoginCallback through it.
     */
    private val callbackManager = CallbackManager.Factory.create()

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun initView(savedInstanceState: Bundle?) {
        // Clearing the translucent flag and enabling system bar backgrounds lets the
        // statusBarColor set below take effect.
        @Suppress("DEPRECATION")
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimary)
        // The visible button starts the SDK login only when a network is available; when offline
        // it shows a dialog and no login starts.
        facebookLogin.setOnClickListener {
            isNetworkAvailable() ifTrue {
                loginButton.performClick()
            } orElse {
                showDialog(
                    title = R.string.connection_failed,
                    message = R.string.no_internet_connection,
                    posBtn = R.string.ok
                )
            }
        }
        loginButton.setPermissions("email")
        loginButton.registerCallback(callbackManager, FacebookLoginCallback(activity = this))
    }

    override fun observeViewModel() {
        observe(viewModel.authResult) { result ->
            when (result) {
                is Result.Success -> {
                    val user = result.data!!
                    blogPreferences.putString("user", user.toJson())
                    blogPreferences.putString("token", user.token!!)
                    // The comparison ignores case, so "None" and "NONE" both match; that case
                    // opens AgreementActivity and stores no country, while any other value is
                    // stored and opens MainActivity.
                    when (user.country!!.lowercase(Locale.getDefault())) {
                        "none" -> {
                            startActivity(Intent(this, AgreementActivity::class.java))
                            finish()
                        }

                        else -> {
                            val intent = Intent(this, MainActivity::class.java)
                            blogPreferences.putString("country", user.country)
                            startActivity(intent)
                            finish()
                        }
                    }
                    Timber.d("loginSuccess")
                }

                is Result.Failure -> {
                    showDialog("", result.error?.message!!, "OK")
                    viewModel.clearCaches()
                    Timber.d("facebookLoginLiveData: ${result.error}")
                }
            }
        }

        observe(viewModel.regionResult) { result ->
            when (result) {
                is Result.Success -> {
                    val user = result.data!!
                    blogPreferences.putString("user", user.toJson())
                    // The user JSON and the country are rewritten here, and the token saved at
                    // login stays as it was.
                    blogPreferences.putString("country", user.country!!)
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                }

                is Result.Failure -> {
                    // A 401 hands the dialog to SessionExpiredListener and leaves the caches
                    // alone; any other code shows the error message and clears the caches.
                    when (result.error?.code) {
                        401 -> showDialog(getString(R.string.session_expired),
                            getString(R.string.session_expired_message),
                            getString(R.string.ok),
                            SessionExpiredListener(baseActivity = this@LoginActivity))

                        else -> {
                            showDialog("", result.error?.message!!, "OK")
                            viewModel.clearCaches()
                        }
                    }
                }
            }
        }

        // Every emitted loading value switches the animation, so it stays on until a false value
        // arrives.
        observe(viewModel.loading) { isLoading ->
            isLoading ifTrue {
                showLoadingAnimation()
            } orElse {
                hideLoadingAnimation()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hand the result of the Facebook login screen to the SDK
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }
}
