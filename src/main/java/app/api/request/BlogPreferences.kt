/*
 * Wraps the private "blog" SharedPreferences file as a single process-wide instance.
 */
package app.api.request

import android.content.Context
import android.content.SharedPreferences

class BlogPreferences private constructor(context: Context) {
    val prefs: SharedPreferences =
        context.getSharedPreferences("blog", Context.MODE_PRIVATE)

    fun putString(key: String, value: String) {
        // apply() writes asynchronously, so the change is visible in memory at once but may not be
        // on disk yet.
        prefs.edit().putString(key, value).apply()
    }

    fun getString(key: String): String? {
        // A missing key returns an empty string, not null, despite the nullable return type.
        return prefs.getString(key, "")
    }

    fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }


    fun clear() {
        prefs.edit().clear().apply()
    }

    companion object {
        private var instance: BlogPreferences? = null
        fun getInstance(context: Context): BlogPreferences {
            // Only the first context passed is used; later calls return that same instance.
            return instance ?: synchronized(this) {
                instance ?: BlogPreferences(context).also { instance = it }
            }
        }
    }
}
