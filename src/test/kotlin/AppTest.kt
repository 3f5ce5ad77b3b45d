/*
 * Base of the Robolectric tests. Before each test it opens a new ApiStub, points api.url at it,
 * clears the preferences and logs out of Facebook. After each test it closes the API and stops
 * Koin, so the next test's App can start Koin again. Helpers store a signed-in user, cut the
 * network, launch activities, and read or confirm dialogs.
 */
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.api.request.BlogPreferences
import com.facebook.login.LoginManager
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.ApiStub

/**
 * The app as its Application builds it, against a fresh API stand-in for each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var api: ApiStub
    val app get() = RuntimeEnvironment.getApplication()
    val preferences get() = BlogPreferences.getInstance(app)

    @Before
    fun startApi() {
        api = ApiStub()
        // This is set before anything resolves ApiService, which reads the property at that
        // moment.
        System.setProperty("api.url", api.url)
        preferences.clear()
        LoginManager.getInstance().logOut()
    }

    @After
    fun stopApi() {
        api.close()
        stopKoin()
    }

    fun signIn(token: String = "seed-user-token") {
        preferences.putString("user", """{"id": 1, "token": "$token", "country": "ma"}""")
        preferences.putString("token", token)
    }

    /**
     * With no active network, isNetworkAvailable returns false.
     */
    fun goOffline() = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)

    /**
     * setup drives create, start and resume, so initView and observeViewModel have run by the time
     * this returns.
     */
    inline fun <reified T : Activity> launch(intent: Intent = Intent(app, T::class.java)): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get()

    /** The message of the dialog that shows last, once it has the given one. */
    fun dialogMessage(expected: String): AlertDialog {
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text == expected }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    fun AlertDialog.confirm() {
        getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs whatever the click posted, such as starting the next
        // activity.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
