// Stand-in for the Facebook login screen's answer, which can't be had here: the SDK gets a LoginResult holding an
// AccessToken as the result of the activity that LoginButton started, where the login screen would hand it on.
package stubs

import android.app.Activity
import android.content.Intent
import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import org.robolectric.Shadows.shadowOf

fun answerFacebookLogin(activity: Activity, token: String) {
    val started = shadowOf(activity).nextStartedActivityForResult
    shadowOf(activity).nextStartedActivity
    val request = started.intent.getBundleExtra(LoginFragment.REQUEST_KEY)!!
        .getParcelable<LoginClient.Request>(LoginFragment.EXTRA_REQUEST)!!
    val accessToken = AccessToken(token, FacebookSdk.getApplicationId(), "1", request.permissions, null, null, null, null, null, null)
    val data = Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, accessToken))
    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data)
}
