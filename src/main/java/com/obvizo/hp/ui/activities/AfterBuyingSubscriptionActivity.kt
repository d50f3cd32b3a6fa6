/*
 * Shows the after-purchase subscription screen and decides where the buyer goes when it is closed.
 * The close button and the back key both go through onBackPressed. That method checks the stored
 * purchase data against the current user before finishing.
 */
package com.obvizo.hp.ui.activities

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.obvizo.base.CommonsBase
import com.obvizo.hp.R
import com.obvizo.hp.utils.HpActivityHelper

/*
*
* A Activity after buying subscription
*
* */
class AfterBuyingSubscriptionActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_after_buying_susbcription)

        // The header string resource holds HTML markup, so Html.fromHtml turns it into styled
        // text.
        findViewById<TextView>(com.obvizo.hp.R.id.subscription_header).text = Html.fromHtml(getString(com.obvizo.hp.R.string.new_subscription_after_header))

        findViewById<View>(com.obvizo.hp.R.id.close).setOnClickListener {
            onBackPressed()
        }

        findViewById<View>(R.id.new_subscription_advantage_4).visibility = View.GONE

    }

    override fun onBackPressed() {
        //If the user didn't login after purchasing
        val sp = getSharedPreferences(
            "com.theafricareport.prod.device_data",
            Context.MODE_PRIVATE
        )
        val userMail = sp.getString(
            "com.theafricareport.prod.device_data.purchase_ws_account_mail",
            null
        )
        val purchaseAccountId = sp.getString(
            "com.theafricareport.prod.device_data.purchase_ws_account_id",
            null
        )
        // A non-empty purchase account id while CommonsBase.user is null means the purchase was
        // made without signing in, so the login-or-create screen opens; a missing or empty id
        // opens nothing.
        if (purchaseAccountId != null && purchaseAccountId.isNotEmpty() && CommonsBase.user == null) {
            HpActivityHelper.openAfterBuyingSubscriptionChooseActivity(this)
        }

        // Finish runs on every path, so this screen leaves the back stack even when the choose
        // screen opens.
        finish()

    }
}
