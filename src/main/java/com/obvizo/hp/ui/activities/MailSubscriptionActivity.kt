/*
 * Collects an email address for a mail subscription and passes it, together with an optional data
 * string, to HpUtils.saveUserMailAndSubscriptionInFirestore. The data string comes from the intent
 * extra on a fresh start and from saved state after recreation. The header and info texts come
 * from CommonsBase.configuration. On submit the screen either saves and finishes or shows a dark
 * snackbar.
 */
package com.obvizo.hp.ui.activities

import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.obvizo.base.CommonsBase
import com.obvizo.base.data.model.enums.SnackThemeType
import com.obvizo.base.utils.UtilsBase
import com.obvizo.hp.R
import com.obvizo.hp.utils.HpUtils

/*
*
* A Activity of providing mail
*
* */
class MailSubscriptionActivity : AppCompatActivity() {

    /**
     * Passed unchanged to the save call; it is null when the intent has no "data" extra.
     */
    var data: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mail_susbcription)

        if (savedInstanceState == null) {
            onNewIntent(intent)
        } else {
            getSavedValues(savedInstanceState)
        }


        findViewById<View>(R.id.close).setOnClickListener {
            onBackPressed()
        }


        findViewById<TextView>(R.id.subscription_mail_header).text = CommonsBase.configuration.subscriptionMailDialogTitle
        findViewById<TextView>(R.id.subscription_mail_info).text = CommonsBase.configuration.subscriptionMailDialogMessage


        findViewById<View>(R.id.subscription_mail_submit).setOnClickListener {
            val s = findViewById<EditText>(R.id.subscription_mail_mail).text.toString()
            if (s.isNotEmpty()) {
                if (Patterns.EMAIL_ADDRESS.matcher(s).matches()) {
                    HpUtils.saveUserMailAndSubscriptionInFirestore(s, data)

                    // The screen closes as soon as the save call returns.
                    finish()
                } else {
                    UtilsBase.showSnack(findViewById(R.id.main_view), getString(R.string.subscription_not_correct_mail), SnackThemeType.DARK)
                }
            } else {
                UtilsBase.showSnack(findViewById(R.id.main_view), getString(R.string.subscription_empty_mail), SnackThemeType.DARK)
            }
        }
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        data = intent?.extras?.getString("data", null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("data", data)
    }

    private fun getSavedValues(savedInstanceState: Bundle) {
        data = savedInstanceState.getString("data")
    }
}
