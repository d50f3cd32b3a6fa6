/*
 * Shows an account prompt that sends the user to login, account creation or subscription, and
 * closes itself once a user exists. onCreate wires the buttons once, onStart reapplies visibility
 * whenever the screen becomes visible, and onResume finishes when CommonsBase.user is set, as
 * after returning from a successful login.
 */
package com.obvizo.base.ui.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.obvizo.base.CommonsBase
import com.obvizo.base.R
import com.obvizo.base.utils.BaseActivityHelper
import com.obvizo.base.utils.UtilsBase

class GeneralAccountActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_general_account)

        findViewById<View>(R.id.close).setOnClickListener { finish() }

        // Both login buttons open the same screen; onStart shows login_2 only when the create
        // block is hidden.
        findViewById<View>(R.id.login_1).setOnClickListener { BaseActivityHelper.openLoginActivity(this) }

        findViewById<View>(R.id.login_2).setOnClickListener { BaseActivityHelper.openLoginActivity(this) }

        findViewById<View>(R.id.create).setOnClickListener { BaseActivityHelper.openCreateAccountActivity(this) }

        findViewById<View>(R.id.subscribe).setOnClickListener { startActivity(UtilsBase.createSubscriptionActivityIntent(this)) }
    }

    override fun onStart() {
        super.onStart()

        // This runs in onStart rather than onCreate so visibility is recomputed after returning
        // from another screen; create_layout and login_2 are always set opposite to each other.
        if(UtilsBase.canShowCreateAccountButton(this)) {
            findViewById<View>(R.id.create_layout).visibility = View.VISIBLE
            findViewById<View>(R.id.login_2).visibility = View.GONE
        }else{
            findViewById<View>(R.id.create_layout).visibility = View.GONE
            findViewById<View>(R.id.login_2).visibility = View.VISIBLE
        }

        if(UtilsBase.isPremium()) {
            findViewById<View>(R.id.subscribe_layout).visibility = View.GONE
        } else {
            findViewById<View>(R.id.subscribe_layout).visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        if(CommonsBase.user != null){
            finish()
        }
    }
}
