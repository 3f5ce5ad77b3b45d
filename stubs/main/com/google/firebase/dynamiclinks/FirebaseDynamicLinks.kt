// Stand-in for Firebase Dynamic Links, which no registry serves: the link is the one that the intent carries.
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseDynamicLinks private constructor() {

    /**
     * Firebase gives a pending task of PendingDynamicLinkData; this task is already complete and
     * holds the intent's raw data Uri.
     */
    fun getDynamicLink(intent: Intent): Task<Uri?> = Tasks.forResult(intent.data)

    companion object {
        @JvmStatic
        fun getInstance() = FirebaseDynamicLinks()
    }
}
