// Stand-in for the views that the Kotlin Android Extensions plugin generated from activity_login: a lookup by id each.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.Button
import com.facebook.login.widget.LoginButton
import com.jallalio.was.R

/**
 * Each read calls findViewById again, unlike the plugin's properties, which cache views.
 */
val Activity.facebookLogin: Button get() = findViewById(R.id.facebookLogin)
val Activity.loginButton: LoginButton get() = findViewById(R.id.loginButton)
