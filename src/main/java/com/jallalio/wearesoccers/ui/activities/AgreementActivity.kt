/*
 * Replaces LoginActivity's layout and initView but inherits its observeViewModel.
 */
package com.jallalio.wearesoccers.ui.activities

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import app.viewmodel.AuthViewModel
import com.jallalio.was.R
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Where a user without a country lands: the country is sent with the stored token, and regionResult is
 * handled by LoginActivity's observers.
 */
class AgreementActivity : LoginActivity() {

    override fun getLayoutId(): Int = R.layout.activity_agreement

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<Button>(R.id.btnAgree).setOnClickListener {
            val country = findViewById<EditText>(R.id.etCountry).text.toString()
            // The view model is looked up on each click. The country goes as typed, and the !!
            // requires a stored token.
            getViewModel<AuthViewModel>().updateRegion(blogPreferences.getString("token")!!, country)
        }
    }
}
