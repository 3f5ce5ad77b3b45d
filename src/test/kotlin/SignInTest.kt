/*
 * Sign-in flows through LoginActivity: a signed-out start, a new Facebook user who must supply a
 * country, a failed or offline login, and an expired session on the agreement screen.
 * signInWithFacebook clicks the login button and has answerFacebookLogin reply to the activity
 * with the given token.
 */
import android.view.View
import android.widget.EditText
import app.api.response.User
import com.facebook.login.LoginManager
import com.google.gson.Gson
import com.jallalio.was.R
import com.jallalio.wearesoccers.ui.activities.AgreementActivity
import com.jallalio.wearesoccers.ui.activities.LoginActivity
import com.jallalio.wearesoccers.ui.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubs.answerFacebookLogin

class SignInTest : AppTest() {

    private fun signInWithFacebook(token: String) = launch<LoginActivity>().also {
        it.findViewById<View>(R.id.facebookLogin).performClick()
        answerFacebookLogin(it, token)
    }

    @Test
    fun signedOutStartOpensLogin() {
        // A stored country with no stored user still sends MainActivity to login, and the
        // preferences get cleared.
        preferences.putString("country", "ma")
        val main = launch<MainActivity>()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
        assertEquals("", preferences.getString("country"))
    }

    @Test
    fun newUserSendsCountryAndSignsInAgain() {
        // A Facebook user with no country lands on AgreementActivity.
        val agreement = next(signInWithFacebook("facebookUser"))
        assertTrue(agreement is AgreementActivity)
        agreement.findViewById<EditText>(R.id.etCountry).setText("fr")
        agreement.findViewById<View>(R.id.btnAgree).performClick()
        assertTrue(next(agreement) is MainActivity)
        val user = Gson().fromJson(preferences.getString("user"), User::class.java)
        assertEquals("fr", user.country)
        // The stored token equals the token inside the stored user.
        assertEquals(user.token, preferences.getString("token"))

        // Signing in again as the same Facebook user now skips the agreement and stores the
        // country.
        LoginManager.getInstance().logOut()
        preferences.clear()
        assertTrue(next(signInWithFacebook("facebookUser")) is MainActivity)
        assertEquals("fr", preferences.getString("country"))
    }

    @Test
    fun failedOrOfflineSignInShowsDialog() {
        // The API's error message appears in the dialog.
        val login = signInWithFacebook("not a token")
        dialogMessage("Invalid Facebook token")
        goOffline()
        login.findViewById<View>(R.id.facebookLogin).performClick()
        // Offline, clicking login shows the no-internet dialog.
        dialogMessage(login.getString(R.string.no_internet_connection))
    }

    @Test
    fun expiredSessionReturnsToLogin() {
        signIn("expired-token")
        val agreement = launch<AgreementActivity>()
        agreement.findViewById<EditText>(R.id.etCountry).setText("fr")
        agreement.findViewById<View>(R.id.btnAgree).performClick()
        dialogMessage(agreement.getString(R.string.session_expired_message)).confirm()
        assertEquals(LoginActivity::class.java.name, shadowOf(agreement).nextStartedActivity.component!!.className)
        // Confirming clears the stored token and returns to login.
        assertEquals("", preferences.getString("token"))
    }
}
