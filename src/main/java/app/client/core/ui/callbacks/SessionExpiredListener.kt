/*
 * Click handler for the session-expired dialog. It needs only a BaseActivity, for that activity's
 * preferences and for navigation.
 */
package app.client.core.ui.callbacks

import android.content.DialogInterface
import android.content.Intent
import app.client.core.ui.base.BaseActivity
import com.facebook.login.LoginManager
import com.jallalio.wearesoccers.ui.activities.LoginActivity

/**
 * The session-expired dialog's button: logs out, clears the preferences and returns to login.
 */
class SessionExpiredListener(private val baseActivity: BaseActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        LoginManager.getInstance().logOut()
        baseActivity.blogPreferences.clear()
        baseActivity.startActivity(Intent(baseActivity, LoginActivity::class.java))
        // finish removes the current screen, so back does not return to it.
        baseActivity.finish()
    }
}
