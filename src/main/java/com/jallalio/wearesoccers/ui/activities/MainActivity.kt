/*
 * Hosts the app's main screen: it wires the toolbar and bottom navigation to the navigation host,
 * then reacts to launch extras by asking MainViewModel for a live stream or a post. initView sends
 * the requests and observeViewModel handles the LiveData results, opening the matching detail
 * activity on success. A stored user is required; without one, caches and preferences are wiped
 * and the login screen replaces this one. A broadcast receiver restarts the activity on a language
 * change; it is registered in initView and unregistered in onDestroy.
 */
package com.jallalio.wearesoccers.ui.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.jallalio.was.R
import app.api.request.BlogPreferences
import app.api.response.LiveStream
import app.api.response.Post
import app.api.response.User
import app.api.base.Result
import app.client.core.ui.base.BaseActivity
import app.common.android.util.extensions.*
import com.jallalio.wearesoccers.viewmodel.MainViewModel
import kotlinx.android.synthetic.main.activity_main.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class MainActivity : BaseActivity() {

    private val viewModel: MainViewModel by viewModel()
    override fun getLayoutId() = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        toolbar.setupToolbar()
        val firebaseLinks = FirebaseDynamicLinks.getInstance()

        val linkTask = firebaseLinks.getDynamicLink(intent)
        linkTask.addOnSuccessListener(this) {
        }.addOnFailureListener(this) {
        }

        // At most one item is loaded per launch: streamingId is checked first, so newsFeedId is
        // ignored when both extras are present.
        val streamingId = intent.getStringExtra("streamingId")
        val newsFeedId = intent.getStringExtra("newsFeedId")
        if (!streamingId.isNullOrEmpty()) {
            // The "requestingApi" flag is set true before the request and reset to false in both
            // the Success and Failure branches of the matching observer.
            BlogPreferences.getInstance(this).putBoolean("requestingApi", true)
            viewModel.loadLiveStream(streamingId.toInt())
        } else if (!newsFeedId.isNullOrEmpty()) {
            BlogPreferences.getInstance(this).putBoolean("requestingApi", true)
            viewModel.loadPost(newsFeedId.toInt())
        }

        val navController = findNavController(R.id.nav_host_fragment)

        navigation.setupWithNavController(navController)

        // The startup request runs only when a network is available; otherwise only the dialog is
        // shown, with no retry callback.
        isNetworkAvailable() ifTrue {
            viewModel.startupAction()
        } orElse {
            showNoInternetDialog(
                R.string.connection_failed,
                R.string.no_internet_connection,
                R.string.ok,
                onCompletion = null
            )
        }

        // Registration happens before the login check, so even the early return below ends in
        // onDestroy with a matching unregisterReceiver call.
        registerReceiver(updateLangReceiver, IntentFilter("updateLangBroadcast"))

        val userString = blogPreferences.getString("user")!!
        // A stored string that does not parse into a User yields null, which is treated the same
        // as being logged out.
        val loggedInUser = userString.fromJson<User>()

        if (loggedInUser == null) {
            viewModel.clearCaches()
            blogPreferences.clear()
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        } else loggedInUser.profilePicture.apply {
            imgProfilePicture.load(this)
        }

        imgNotification.setOnClickListener { findNavController(R.id.nav_host_fragment).navigate(R.id.notificationFragment) }
    }

    override fun observeViewModel() {
        // Success shows the update dialog only when the data is true, and the dialog cannot be
        // cancelled. Failure reacts only to a 401 code; other errors are silently ignored.
        observe(viewModel.versionUpdate) { result: Result<Boolean> ->
            when (result) {
                is Result.Success -> if (result.data!!) showDialog(
                    R.string.version_update_title,
                    R.string.version_update_message,
                    R.string.update,
                    cancellationActive = false
                ) { onPositive() }
                is Result.Failure -> result.error?.code?.let {
                    if (it == 401) showAlertDialog(
                        getString(R.string.session_expired),
                        getString(R.string.session_expired_message),
                        getString(R.string.ok),
                        onCompletion = ::onSessionExpired
                    )
                }
            }
        }

        // The stream is passed to LiveStreamActivity as JSON and started with request code 1. On
        // failure, 401 ends the session, 403 calls retry(), and any other code shows the error
        // message.
        observe(viewModel.liveStream) { result: Result<LiveStream> ->
            when (result) {
                is Result.Success -> {
                    BlogPreferences.getInstance(this).putBoolean("requestingApi", false)
                    startActivityForResult(Intent(this, LiveStreamActivity::class.java).apply {
                        putExtra("liveStream", result.data!!.toJson())
                    }, 1)
                }
                is Result.Failure -> {
                    BlogPreferences.getInstance(this).putBoolean("requestingApi", false)
                    when (result.error?.code) {
                        401 -> showAlertDialog(
                            getString(R.string.session_expired),
                            getString(R.string.session_expired_message),
                            getString(R.string.ok),
                            onCompletion = ::onSessionExpired
                        )
                        403 -> retry()
                        else -> {
                            showError(result.error?.message)
                            Timber.d("getLiveStream failed: "+result.error?.message )
                        }
                    }
                }
            }
        }

        // This mirrors the live-stream observer: the post is passed to PostDetailActivity as JSON,
        // and the same 401, 403 and fallback handling applies.
        observe(viewModel.post) { result: Result<Post> ->
            when (result) {
                is Result.Success -> {
                    BlogPreferences.getInstance(this).putBoolean("requestingApi", false)
                    startActivity(Intent(this, PostDetailActivity::class.java).apply {
                        putExtra("post", result.data!!.toJson())
                    })
                }
                is Result.Failure -> {
                    BlogPreferences.getInstance(this).putBoolean("requestingApi", false)
                    when (result.error?.code) {
                        401 -> showAlertDialog(
                            getString(R.string.session_expired),
                            getString(R.string.session_expired_message),
                            getString(R.string.ok),
                            onCompletion = ::onSessionExpired
                        )
                        403 -> retry()
                        else -> {
                            showError(result.error?.message)
                            Timber.d("getLiveStream failed: "+result.error?.message )
                        }
                    }
                }
            }
        }

        // This toggles the shared loading animation for every view model request that reports
        // loading.
        observe(viewModel.loading) { loading: Boolean ->
            loading ifTrue { showLoadingAnimation() } orElse { hideLoadingAnimation() }
        }
    }

    // Restarts the activity when the app language changes
    private val updateLangReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Restarting with the same Intent keeps the original extras. A launch that carried
        // streamingId or newsFeedId therefore requests that item again after the language change.
        override fun onReceive(context: Context, intent: Intent) {
            finish()
            startActivity(this@MainActivity.intent)
        }
    }

    /**
     * This is the positive action of the version-update dialog; it sends the user to the store
     * listing through updatePlayStore.
     */
    private fun onPositive() {
        updatePlayStore(this)
    }

    /**
     * This follows the same logout sequence initView uses when no user is stored: clear caches,
     * clear preferences, open LoginActivity, then finish this activity.
     */
    private fun onSessionExpired() {
        viewModel.clearCaches()
        blogPreferences.clear()
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    /**
     * This writes to the custom toolbar TextView rather than the Activity title. A String argument
     * selects this overload over the framework's CharSequence version.
     */
    fun setTitle(title: String) {
        tvToolbarTitle.text = title
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(updateLangReceiver)
    }
}
