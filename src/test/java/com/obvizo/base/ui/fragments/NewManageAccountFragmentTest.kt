/*
 * Runs the manage-account screen end to end against the stub server. Each test logs an account in
 * through LoginWorker, opens the screen from the drawer, then deletes the account through the
 * confirmation dialog and the login form that follows it. openManageAccount and confirmDeletion
 * hold these shared steps. The tests then wait for CommonsBase.user to become null before checking
 * the server's recorded requests, the screen and the saved preferences.
 */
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
import java.time.Duration

/** Manage account, opened from the menu's account row once logged in. */
@RunWith(AppRunner::class)
class NewManageAccountFragmentTest {

    /**
     * CommonsBase.user is global, so this runs both before and after each test, and a test starts
     * logged out even if the one before it failed midway.
     */
    @Before
    @After
    fun logOut() {
        CommonsBase.user = null
    }

    @Test
    fun showsTheUserAndDeletesTheAccountAfterConfirmationAndPassword() {
        val manage = openManageAccount("leaving@example.org", "leaving-pass-3")
        val main = manage.requireActivity()
        val view = manage.requireView()
        val shown = Taps.texts(view)
        // The screen must show the logged-in user's name and, for this account, the
        // inactive-subscription text.
        assertTrue(shown.toString(), shown.contains(CommonsBase.user!!.newFullNameForAccount))
        assertTrue(shown.toString(), shown.contains(manage.getString(R.string.new_connected_subscription_not_active)))

        confirmDeletion(view, "leaving@example.org", "leaving-pass-3")
        // the clock stays still so the snack stays up
        Taps.awaitStill { CommonsBase.user == null }

        assertTrue(AppStart.server.received.any { it.startsWith("DELETE /users/1003?") })
        assertNull(CommonsBase.user)
        assertTrue(AppStart.texts(main).contains(main.getString(R.string.delete_account_account_removed)))
        // Logging in again with the same mail and password gets 401, so the account is gone on the
        // server, not just logged out on the device.
        assertEquals(401, com.obvizo.article.communication.AuthRestClient.REST_AUTH!!.loginUser("leaving@example.org", "leaving-pass-3").execute().code())
    }

    @Test
    fun anAccountDeletedAfterTheUserLeftTheScreenIsForgottenOnTheDevice() {
        // the server keeps its removed users for the whole class, so another account is deleted here
        val manage = openManageAccount("second@example.org", "second-pass-2")
        val main = manage.requireActivity()
        // a slow network: the server records each request before it answers, so it waits
        synchronized(AppStart.server.received) {
            confirmDeletion(manage.requireView(), "second@example.org", "second-pass-2")
            // Holding the lock keeps the delete request unanswered, so back leaves the screen
            // while it is pending; the null context shows the fragment was detached before any
            // response.
            main.onBackPressed()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            assertNull(manage.context)
        }
        // Leaving the synchronized block lets the server answer, and the logout must still happen
        // with no screen attached.
        Taps.awaitStill { CommonsBase.user == null }

        assertTrue(AppStart.server.received.any { it.startsWith("DELETE /users/1002?") })
        // The saved mail, encrypted password and user data must all be removed from preferences,
        // not only the in-memory user.
        val settings = main.getSharedPreferences(CommonsBase.PREFS_SAVE, 0)
        assertNull(settings.getString(CommonsBase.PREFS_SAVE_USER_MAIL, null))
        assertNull(settings.getString(CommonsBase.PREFS_SAVE_USER_ENCRYPTED_PASSWORD, null))
        assertNull(main.getSharedPreferences(CommonsBase.PREFS_DATA_SAVE, 0).getString(CommonsBase.PREFS_DATA_SAVE_USER_DATA, null))
    }

    private fun openManageAccount(mail: String, password: String): NewManageAccountFragment {
        // Login runs as background work, so the activity is launched only once it has set the
        // user.
        LoginWorker.scheduleWork(mail, password, CommonsBase.LOGIN_PLACE_LOGIN)
        Taps.awaitStill { CommonsBase.user != null }
        val main = AppStart.launch().get()
        Taps.tapTab(main, 4)
        AppStart.settle(activity = { main })
        main.findViewById<View>(com.obvizo.hp.R.id.drawer_account_clickable).performClick()
        AppStart.settle(activity = { main })
        // The cast fails the test if anything other than the manage screen is the top fragment.
        return main.supportFragmentManager.findFragmentById(com.obvizo.jandroid.R.id.top_fragment) as NewManageAccountFragment
    }

    /** Delete, confirmed in the dialog, then the account's mail and password in the login form. */
    private fun confirmDeletion(view: View, mail: String, password: String) {
        view.findViewById<View>(R.id.manage_delete_account).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the dialog's click handling so the login form is up before it is checked and
        // filled.
        shadowOf(Looper.getMainLooper()).idle()
        val form = view.findViewById<View>(R.id.login_layout)
        assertTrue(form.isShown)
        form.findViewById<EditText>(R.id.login_mail).setText(mail)
        form.findViewById<EditText>(R.id.login_password).setText(password)
        form.findViewById<TextView>(R.id.login_button_clickable).performClick()
    }
}
