package com.obvizo.base.ui.fragments

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.obvizo.base.CommonsBase
import com.obvizo.base.R
import com.obvizo.base.data.workers.LoginWorker
import com.obvizo.jandroid.AppRunner
import com.obvizo.jandroid.AppStart
import com.obvizo.jandroid.Taps
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Manage account, opened from the menu's account row once logged in. */
@RunWith(AppRunner::class)
class NewManageAccountFragmentTest {

    @Before
    @After
    fun logOut() {
        CommonsBase.user = null
    }

    @Test
    fun showsTheUserAndDeletesTheAccountAfterConfirmationAndPassword() {
        // Logs in before the app starts, so the menu's account row opens manage account instead of
        // the login form.
        LoginWorker.scheduleWork("leaving@example.org", "leaving-pass-3", CommonsBase.LOGIN_PLACE_LOGIN)
        Taps.awaitStill { CommonsBase.user != null }
        val main = AppStart.launch().get()
        Taps.tapTab(main, 4)
        AppStart.settle(activity = { main })
        main.findViewById<View>(com.obvizo.hp.R.id.drawer_account_clickable).performClick()
        AppStart.settle(activity = { main })
        // Manage account is shown as a fragment in the main activity's top container, not as a new
        // activity.
        val manage = main.supportFragmentManager.findFragmentById(com.obvizo.jandroid.R.id.top_fragment) as NewManageAccountFragment
        val view = manage.requireView()
        val shown = Taps.texts(view)
        assertTrue(shown.toString(), shown.contains(CommonsBase.user!!.newFullNameForAccount))
        assertTrue(shown.toString(), shown.contains(manage.getString(R.string.new_connected_subscription_not_active)))

        view.findViewById<View>(R.id.manage_delete_account).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val form = view.findViewById<View>(R.id.login_layout)
        // Deleting requires the mail and password to be entered again.
        assertTrue(form.isShown)
        form.findViewById<EditText>(R.id.login_mail).setText("leaving@example.org")
        form.findViewById<EditText>(R.id.login_password).setText("leaving-pass-3")
        form.findViewById<TextView>(R.id.login_button_clickable).performClick()
        // the clock stays still so the snack stays up
        Taps.awaitStill { CommonsBase.user == null }

        // 1003 is this user's id. The delete must carry query parameters.
        assertTrue(AppStart.server.received.any { it.startsWith("DELETE /users/1003?") })
        assertNull(CommonsBase.user)
        assertTrue(AppStart.texts(main).contains(main.getString(R.string.delete_account_account_removed)))
        // The stub no longer knows the account, so a login with the same details gets 401.
        assertEquals(401, com.obvizo.article.communication.AuthRestClient.REST_AUTH!!.loginUser("leaving@example.org", "leaving-pass-3").execute().code())
    }
}
