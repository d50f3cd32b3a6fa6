/*
 * Lets a buyer who is not signed in choose between logging in, creating an account or skipping.
 * Close and skip both use the default back behaviour. Login and create open their screens and then
 * finish this one, so pressing back from them does not return here.
 */
package com.obvizo.hp.ui.activities

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.obvizo.base.utils.BaseActivityHelper
import com.obvizo.base.utils.UtilsBase
import com.obvizo.hp.R

/*
*
* A Activity for choosing login or Create account
*
* */
class AfterBuyingSubscriptionChooseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_after_buying_susbcription_choose)

        findViewById<View>(com.obvizo.hp.R.id.close).setOnClickListener { onBackPressed() }

        // The skip label is built from an HTML-formatted string resource.
        findViewById<TextView>(com.obvizo.hp.R.id.skip).text = Html.fromHtml(getString(com.obvizo.hp.R.string.new_subscription_after_choose_skip))

        findViewById<View>(com.obvizo.hp.R.id.skip).setOnClickListener {
            onBackPressed()
        }
        findViewById<View>(com.obvizo.hp.R.id.login_button_clickable).setOnClickListener {
            BaseActivityHelper.openLoginActivity(this)
            finish()
        }

        // The create button is shown or hidden according to UtilsBase.canShowCreateAccountButton,
        // and it gets a click listener only when shown.
        if (UtilsBase.canShowCreateAccountButton(this)) {
            findViewById<View>(com.obvizo.hp.R.id.create_button).visibility = View.VISIBLE
            findViewById<View>(com.obvizo.hp.R.id.create_button).setOnClickListener {
                BaseActivityHelper.openCreateAccountActivity(this)
                finish()
            }
        } else {
            findViewById<View>(com.obvizo.hp.R.id.create_button).visibility = View.GONE
        }


    }


}
