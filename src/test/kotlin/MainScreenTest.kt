/*
 * Drives MainActivity with a signed-in user against ApiStub. It covers the default destination and
 * navigation, the forced update and offline dialogs, opening a stream or post from a streamingId
 * or newsFeedId extra, session expiry, the notifications screen, and the language broadcast.
 */
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
import app.api.base.Result
import app.api.response.LiveStream
import app.api.response.Post
import app.viewmodel.NotificationViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.jallalio.was.R
import com.jallalio.wearesoccers.ui.activities.LiveStreamActivity
import com.jallalio.wearesoccers.ui.activities.LoginActivity
import com.jallalio.wearesoccers.ui.activities.MainActivity
import com.jallalio.wearesoccers.ui.activities.PostDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MainScreenTest : AppTest() {

    @Before
    fun storedUser() = signIn()

    private fun intent(extra: String, id: String) = Intent(app, MainActivity::class.java).putExtra(extra, id)

    @Test
    fun mainScreenNavigates() {
        val main = launch<MainActivity>()
        waitFor { main.findViewById<TextView>(R.id.tvToolbarTitle).text == main.getString(R.string.notifications) }
        assertEquals(R.id.notificationFragment, main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId)
        val navController = main.findNavController(R.id.nav_host_fragment)
        // The back stack is counted so the test can show that the click pushes one more
        // notificationFragment entry, even though that is already the current destination.
        val depth = navController.backStack.size
        main.findViewById<View>(R.id.imgNotification).performClick()
        assertEquals(depth + 1, navController.backStack.size)
        assertEquals(R.id.notificationFragment, navController.currentDestination!!.id)
    }

    @Test
    fun forceUpdateOpensStoreOrNoInternetDialog() {
        // Raising minVersion in the API data brings up the version update dialog; confirming it
        // starts a view intent for the app's store page.
        api.data.addProperty("minVersion", "4.0.0")
        val main = launch<MainActivity>()
        dialogMessage(main.getString(R.string.version_update_message)).confirm()
        assertEquals("market://details?id=com.jallalio.was", shadowOf(main).nextStartedActivity.dataString)
        // Offline, a fresh MainActivity shows the no-internet dialog instead.
        goOffline()
        dialogMessage(launch<MainActivity>().getString(R.string.no_internet_connection))
    }

    @Test
    fun streamingIdOpensLiveStream() {
        // The stream arrives as JSON in the liveStream extra and is parsed here with Gson.
        val live = next(launch<MainActivity>(intent("streamingId", "2")))
        assertTrue(live is LiveStreamActivity)
        assertEquals("League match", Gson().fromJson(live.intent.getStringExtra("liveStream"), LiveStream::class.java).title)
        // The default true makes the assert fail unless requestingApi was written as false.
        assertFalse(preferences.prefs.getBoolean("requestingApi", true))
    }

    @Test
    fun expiredSessionReturnsToLogin() {
        // With an expired token the stream request ends in the session-expired dialog. Confirming
        // it goes to login and clears the stored user.
        signIn("expired-token")
        val main = launch<MainActivity>(intent("streamingId", "2"))
        dialogMessage(main.getString(R.string.session_expired_message)).confirm()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Cleared preferences read back as an empty string.
        assertEquals("", preferences.getString("user"))
    }

    @Test
    fun newsFeedIdOpensPost() {
        val post = next(launch<MainActivity>(intent("newsFeedId", "2")))
        assertTrue(post is PostDetailActivity)
        assertEquals("New signing", Gson().fromJson(post.intent.getStringExtra("post"), Post::class.java).content)
    }

    @Test
    fun notificationsShowPagesAndCurrentLiveStream() {
        val main = launch<MainActivity>()
        // The visible fragment is the first child of the nav host fragment's child fragment
        // manager.
        val fragment = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments[0]
        val viewModel = fragment.getViewModel<NotificationViewModel>()
        waitFor { "Goal!" in texts(main.window.decorView) }
        // Waits until the paged list reports 12 items. The title checked next comes from the live
        // stream request made when the view was created.
        waitFor { viewModel.pagedNotifications.value?.size == 12 }
        assertEquals("League match", (viewModel.notificationsResult.value as Result.Success).data.title)
    }

    @Test
    fun languageBroadcastRestartsActivity() {
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent("newsFeedId", "")).setup()
        app.sendBroadcast(Intent("updateLangBroadcast"))
        // The broadcast makes the activity finish and start its own intent again.
        waitFor { controller.get().isFinishing }
        assertTrue(shadowOf(controller.get()).nextStartedActivity.filterEquals(controller.get().intent))
        controller.destroy()
        // After destroy no receiver remains for the broadcast.
        assertTrue(shadowOf(app).getReceiversForIntent(Intent("updateLangBroadcast")).isEmpty())
    }
}
