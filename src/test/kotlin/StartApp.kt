// The start: the API stand-in on 127.0.0.1, the manifest's launcher activity under Robolectric, and a new user
// who signs in, sends a country and reaches the main screen; each screen that shows is printed.
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.jallalio.was.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.ApiStub
import stubs.answerFacebookLogin

/**
 * Polls the condition until it holds, running the main looper's pending tasks and sleeping 10 ms
 * between checks so other threads can advance; after 10 seconds, check throws
 * IllegalStateException "timed out".
 */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** Starts the activity that activity started last, once it has started one. */
fun next(activity: Activity): Activity {
    // Peeking leaves the intent queued, so nextStartedActivity, which removes it, is called only
    // once an intent is there.
    waitFor { shadowOf(activity).peekNextStartedActivity() != null }
    return launch(shadowOf(activity).nextStartedActivity)
}

/** Creates, starts and resumes the activity that intent names. */
@Suppress("UNCHECKED_CAST")
fun launch(intent: Intent): Activity =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

/**
 * Walks the view tree depth first: a view that is not shown drops itself and its children, and a
 * TextView (EditText and Button included) gives its text, else its hint, else nothing.
 */
fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    view is TextView -> listOf(view.text.ifEmpty { view.hint ?: "" }.toString()).filter { it.isNotEmpty() }
    else -> emptyList()
}

fun printScreen(activity: Activity) = println("${activity.javaClass.simpleName}: ${texts(activity.window.decorView)}")

@RunWith(RobolectricTestRunner::class)
class StartApp {
    // ApiStub binds a free port, so its url changes each run; use stops the server when the test
    // ends, even on failure.
    @Test
    fun start() = ApiStub().use { api ->
        System.setProperty("api.url", api.url)
        val app = RuntimeEnvironment.getApplication()
        val main = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        printScreen(main)
        val login = next(main)
        printScreen(login)
        // The click must come first, because answerFacebookLogin reads the activity that the click
        // started for a result.
        login.findViewById<View>(R.id.facebookLogin).performClick()
        answerFacebookLogin(login, "newFacebookUser")
        val agreement = next(login)
        printScreen(agreement)
        agreement.findViewById<EditText>(R.id.etCountry).setText("ma")
        agreement.findViewById<View>(R.id.btnAgree).performClick()
        val signedIn = next(agreement)
        // next returns once the activity is resumed; this waits further, until more than ten texts
        // are shown, before printing.
        waitFor { texts(signedIn.window.decorView).size > 10 }
        printScreen(signedIn)
    }
}
