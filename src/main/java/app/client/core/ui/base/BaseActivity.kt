/*
 * Base class for the app's screens. onCreate sets the layout from getLayoutId, then calls initView
 * and then observeViewModel, so subclasses find their views before they observe. It also holds
 * helpers that subclasses and callbacks share: a connectivity check, LiveData observation tied to
 * the activity, dialogs that all end in one AlertDialog overload, a progress spinner added on
 * first use, Gson conversion and Picasso image loading.
 */
package app.client.core.ui.base

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import app.api.request.BlogPreferences
import com.google.gson.Gson
import com.jallalio.was.R
import com.jallalio.wearesoccers.App

abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun observeViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView must come first so that findViewById works in initView; observeViewModel
        // comes last so its observers can use the views that initView set up.
        setContentView(getLayoutId())
        initView(savedInstanceState)
        observeViewModel()
    }

    val blogPreferences: BlogPreferences
        get() = BlogPreferences.getInstance(this)

    /**
     * True only when there is an active network and it reports connected; with no active network
     * the result is false.
     */
    @Suppress("DEPRECATION")
    fun isNetworkAvailable() = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

    /**
     * The activity is the lifecycle owner, so action runs only while the activity is started, and
     * the observer is removed when the activity is destroyed.
     */
    fun <T> observe(liveData: LiveData<T>, action: (T) -> Unit) = liveData.observe(this) { action(it) }

    /**
     * Every dialog variant ends here. A null listener still lets the positive button dismiss the
     * dialog. cancellationActive false keeps the back key and outside taps from closing it.
     */
    fun showDialog(title: String, message: String, posBtn: String, listener: DialogInterface.OnClickListener? = null,
                   cancellationActive: Boolean = true) {
        AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(posBtn, listener)
            .setCancelable(cancellationActive).show()
    }

    fun showDialog(title: Int, message: Int, posBtn: Int, cancellationActive: Boolean = true, onPositive: () -> Unit = {}) =
        showDialog(getString(title), getString(message), getString(posBtn), { _, _ -> onPositive() }, cancellationActive)
    fun showNoInternetDialog(title: Int, message: Int, posBtn: Int, onCompletion: (() -> Unit)?) =
        showDialog(title, message, posBtn) { onCompletion?.invoke() }
    fun showAlertDialog(title: String, message: String, posBtn: String, onCompletion: (() -> Unit)?) =
        showDialog(title, message, posBtn, { _, _ -> onCompletion?.invoke() })

    fun showError(message: String?) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()

    /**
     * The spinner is created and added, centred over the content, the first time either show or
     * hide touches it. A hide before any show therefore adds it and sets it to gone.
     */
    private val progress by lazy {
        ProgressBar(this).also { addContentView(it, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER)) }
    }
    fun showLoadingAnimation() { progress.visibility = View.VISIBLE }
    fun hideLoadingAnimation() { progress.visibility = View.GONE }

    /**
     * Offers to load again; the user's answer restarts the activity with its intent.
     */
    fun retry() = showDialog(R.string.connection_failed, R.string.retry_message, R.string.retry) { recreate() }

    fun updatePlayStore(context: Context) =
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName)))

    fun Any.toJson(): String = Gson().toJson(this)

    /**
     * Null for a string that holds no T.
     */
    inline fun <reified T> String.fromJson(): T? = try {
        // Because T is reified, T::class.java is available at runtime. Any parse exception becomes
        // null, and Gson also returns null for empty input.
        Gson().fromJson(this, T::class.java)
    } catch (e: Exception) {
        null
    }

    fun ImageView.load(url: String?) = (application as App).picasso.load(url).into(this)

    fun Toolbar.setupToolbar() {
        setSupportActionBar(this)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }
}
