// Stand-in for the views that the Kotlin Android Extensions plugin generated from activity_main: a lookup by id each.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jallalio.was.R

/**
 * Each read calls findViewById again, unlike the plugin's properties, which cache views per
 * activity.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.tvToolbarTitle: TextView get() = findViewById(R.id.tvToolbarTitle)
val Activity.imgProfilePicture: ImageView get() = findViewById(R.id.imgProfilePicture)
val Activity.imgNotification: ImageView get() = findViewById(R.id.imgNotification)
val Activity.navigation: BottomNavigationView get() = findViewById(R.id.navigation)
