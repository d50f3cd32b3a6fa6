/*
 * Checks account creation on CreateAccountActivity when a store purchase is already saved on the
 * device. The test first writes the purchase JSON and account id to device preferences and
 * launches the app. It then types passwords and reads the three condition labels, each counted as
 * met when its text starts with a check mark. Entering a mail and tapping accept must post the
 * purchase registration to the stub server. It must then end in a dialog with the expired-receipt
 * title and message.
 */
package com.obvizo.base.ui.fragments

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.obvizo.base.CommonsBase
import com.obvizo.base.R
import com.obvizo.base.ui.activities.CreateAccountActivity
import com.obvizo.jandroid.AppRunner
import com.obvizo.jandroid.AppStart
import com.obvizo.jandroid.Taps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Account creation from a stored purchase, with the password rules shown while typing. */
@RunWith(AppRunner::class)
class NewCreateAccountFragmentTest {

    @Test
    fun passwordRulesFollowTheTypingAndTheUnpaidReceiptIsRefusedAsExpired() {
        // what an earlier purchase left on the device
        RuntimeEnvironment.getApplication().getSharedPreferences(CommonsBase.PREFS_DEVICE_DATA_SAVE, Context.MODE_PRIVATE).edit()
            .putString(CommonsBase.PREFS_DEVICE_DATA_SAVE_PURCHASE_JSON, """{"orderId":"GPA.1","productId":"monthly","purchaseToken":"t"}""")
            .putString(CommonsBase.PREFS_DEVICE_DATA_SAVE_PURCHASE_WS_ACCOUNT_ID, "account-1").commit()
        AppStart.launch()
        val screen = Robolectric.buildActivity(CreateAccountActivity::class.java).setup().get()
        val password = screen.findViewById<EditText>(R.id.password)
        // A rule counts as met only when its label starts with U+2714, the heavy check mark; any
        // other start counts as unmet.
        fun met() = listOf(R.id.condition_1, R.id.condition_2, R.id.condition_3)
            .map { screen.findViewById<TextView>(it).text.startsWith("\u2714") }

        assertEquals(listOf(false, false, false), met())
        // Eight lowercase letters turn on only the first rule; the next entry adds a digit and a
        // symbol and must turn on all three.
        password.setText("abcdefgh")
        assertEquals(listOf(true, false, false), met())
        password.setText("abcdefg1!")
        assertEquals(listOf(true, true, true), met())

        screen.findViewById<EditText>(R.id.mail).setText("new@example.org")
        screen.findViewById<TextView>(R.id.accept).performClick()
        // The activity lambda points settle at this screen, whose dialog is read once the register
        // call has been answered.
        AppStart.settle(activity = { screen })

        // The stub records each request as method and path, so the register call is found by this
        // exact string.
        assertTrue(AppStart.server.received.contains("POST /purchases/register"))
        val dialog = Taps.texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(dialog.toString(), dialog.containsAll(listOf(
            screen.getString(R.string.new_create_account_error_expire_receipt_title),
            screen.getString(R.string.new_create_account_error_expire_receipt_message))))
    }
}
