/*
 * Exercises login three ways: the form reached from the menu's account row, a login answered while
 * the form is stopped, and the automatic login run at start for a saved user. Form tests fill the
 * mail and password and click. Because the worker answers off the main thread, they then poll the
 * main looper with real sleeps until the error text shows or the form finishes. Results are read
 * from CommonsBase.user, the shared preferences, the stub server's received requests and the
 * toasts. CommonsBase.user is cleared before and after each test, so a login from one test cannot
 * carry over into the next.
 */
package com.obvizo.base.ui.fragments

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.obvizo.base.CommonsBase
import com.obvizo.base.R
import com.obvizo.base.data.model.User
import com.obvizo.base.data.workers.LoginWorker
import com.obvizo.base.ui.activities.GeneralAccountActivity
import com.obvizo.base.ui.activities.LoginActivity
import com.obvizo.base.utils.EncryptionUtils
import com.obvizo.base.utils.UtilsBase
import com.obvizo.jandroid.AppRunner
import com.obvizo.jandroid.AppStart
import com.obvizo.jandroid.Taps
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Login: the form reached from the menu's account row, and the automatic login at start. */
@RunWith(AppRunner::class)
class NewLoginFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private val settings = app.getSharedPreferences(CommonsBase.PREFS_SAVE, Context.MODE_PRIVATE)

    /**
     * Both annotations run this, so each test starts logged out and leaves no user behind for
     * later tests in the same process.
     */
    @Before
    @After
    fun logOut() {
        CommonsBase.user = null
    }

    /** The activity the given one started last, created and shown. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // nextStartedActivity also removes the intent from the shadow's queue, so each call checks
        // a different start.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Returns the shown error text, or an empty string when the form finished or no error appeared
     * within 20 seconds; a success is therefore confirmed separately through isFinishing.
     */
    private fun submit(login: AppCompatActivity, mail: String, password: String): String {
        login.findViewById<EditText>(R.id.login_mail).setText(mail)
        login.findViewById<EditText>(R.id.login_password).setText(password)
        login.findViewById<View>(R.id.login_button_clickable).performClick()
        // the answer arrives as the worker's broadcast; the clock stays still so the snack stays up
        val error = login.findViewById<TextView>(R.id.login_error)
        val end = System.currentTimeMillis() + 20000
        // Stops at the first of three events: the error becomes visible, the activity finishes
        // after a login, or 20 s of wall time pass. Each round idles the looper and sleeps 50 ms
        // to give the worker's thread time.
        while (!error.isShown && !login.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        return if (error.isShown) error.text.toString() else ""
    }

    @Test
    fun menuAccountRowLeadsToTheFormWhichRefusesBadEntriesAndLogsAKnownUserIn() {
        val main = AppStart.launch().get()
        Taps.tapTab(main, 4)
        AppStart.settle(activity = { main })
        main.findViewById<View>(com.obvizo.hp.R.id.drawer_account_clickable).performClick()
        // Two hops: the account row starts GeneralAccountActivity, whose login_1 view then starts
        // LoginActivity; each hop checks the started class before building it.
        val login = next(next(main, GeneralAccountActivity::class.java).also {
            it.findViewById<View>(R.id.login_1).performClick()
        }, LoginActivity::class.java)

        // refused before any call
        val calls = AppStart.server.received.size
        // drop(calls) skips the requests made before this point, so the check below covers only
        // this form's calls: an empty form may not post a login.
        assertEquals(login.getString(R.string.new_login_error_not_filled), submit(login, "", ""))
        // A mail without an @ gets the same not-filled message as empty fields and must not reach
        // the server either.
        assertEquals(login.getString(R.string.new_login_error_not_filled), submit(login, "reader.example.org", "open-sesame-1"))
        assertTrue(AppStart.server.received.drop(calls).none { it == "POST /login" })

        // refused by the server
        assertEquals(login.getString(R.string.new_login_error_wrong_data), submit(login, "reader@example.org", "wrong"))
        assertNull(CommonsBase.user)

        // accepted: the user is logged in, named, saved with the password encrypted, and synced
        assertEquals("", submit(login, "reader@example.org", "open-sesame-1"))
        // The empty result above only means no error showed; these lines confirm the user is set
        // and the form finished.
        assertEquals("Alex Reader", CommonsBase.user?.fullName)
        assertTrue(AppStart.texts(login).toString(), AppStart.texts(login).contains(login.getString(R.string.connected_snack, "Alex Reader")))
        assertTrue(login.isFinishing)
        AppStart.settle()
        // The password is saved encrypted with the mail as key input, so decrypting with the same
        // mail must give back the plain text.
        val stored = settings.getString(CommonsBase.PREFS_SAVE_USER_ENCRYPTED_PASSWORD, null)!!
        assertNotEquals("open-sesame-1", stored)
        assertEquals("open-sesame-1", EncryptionUtils.decrypt(stored, "reader@example.org"))
        assertTrue(app.getSharedPreferences(CommonsBase.PREFS_DATA_SAVE, Context.MODE_PRIVATE)
            .getString(CommonsBase.PREFS_DATA_SAVE_USER_DATA, null)!!.contains("reader@example.org"))
        // The known user's id is 1001, so the bookmark and history syncs appear as these request
        // prefixes after the login.
        for (sync in listOf("GET /users/1001/bookmarks", "GET /users/1001/history")) {
            assertTrue(sync, AppStart.server.received.drop(calls).any { it.startsWith(sync) })
        }
    }

    /** A login answered while the form is in the background is applied when the form comes back. */
    @Test
    fun aLoginAnsweredWhileTheFormIsAwayClosesItOnReturn() {
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val login = controller.get()
        login.findViewById<EditText>(R.id.login_mail).setText("reader@example.org")
        login.findViewById<EditText>(R.id.login_password).setText("open-sesame-1")
        login.findViewById<View>(R.id.login_button_clickable).performClick()
        // Pausing and stopping right after the click makes the worker's answer arrive while the
        // form is not in front.
        controller.pause().stop()
        val end = System.currentTimeMillis() + 20000
        // the worker's result is delivered while the form is stopped
        while (CommonsBase.user == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        // The pending answer may only be applied on start and resume, and applying it must finish
        // the form.
        controller.start().resume()
        assertEquals("Alex Reader", CommonsBase.user?.fullName)
        assertTrue(login.isFinishing)
    }

    /** A saved login due for refresh logs in again at start; a refused one logs out. */
    @Test
    fun savedLoginIsRefreshedAtStartAndARefusedOneLogsOut() {
        // Unlike submit, this advances the looper clock 100 ms per round, so delayed main-thread
        // tasks also run.
        fun waitFor(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 20000
            while (!done() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(100)
            }
        }
        // the login worker's last step saves the user
        fun savedLogin() = CommonsBase.GSON.fromJson(app.getSharedPreferences(CommonsBase.PREFS_DATA_SAVE, Context.MODE_PRIVATE)
            .getString(CommonsBase.PREFS_DATA_SAVE_USER_DATA, null), User::class.java)?.lastLoginTimestamp ?: 0L
        // The first login is scheduled directly and leaves a saved user with a real
        // lastLoginTimestamp for the copies below.
        LoginWorker.scheduleWork("reader@example.org", "open-sesame-1", CommonsBase.LOGIN_PLACE_LOGIN)
        waitFor { savedLogin() > 0 }
        val user = CommonsBase.user!!
        // Saves a copy of the user with lastLoginTimestamp 0 and empty optional fields, clears the
        // in-memory user and runs start initialization. Initialization must load that stale user
        // back, and the 0 makes it due for a refresh.
        fun restartWithStaleLogin() {
            CommonsBase.user = User(user.id, user.mail, "Alex", "Reader", null, user.authToken, null, null, null, 0)
            UtilsBase.saveUserData(app)
            CommonsBase.user = null
            UtilsBase.makeInitialization(app)
            assertEquals(0L, CommonsBase.user!!.lastLoginTimestamp)
        }

        restartWithStaleLogin()
        // The refresh must save a new timestamp; being under a minute old shows it came from this
        // run and not from the first login.
        waitFor { savedLogin() > 0 }
        assertTrue(System.currentTimeMillis() - CommonsBase.user!!.lastLoginTimestamp < 60_000)

        // With a saved password that no longer matches the server, the refresh is refused and must
        // log out, clear the stored password and show the logout message.
        settings.edit().putString(CommonsBase.PREFS_SAVE_USER_ENCRYPTED_PASSWORD, EncryptionUtils.encrypt("changed-since", user.mail)).commit()
        restartWithStaleLogin()
        // A toast is the signal waited for, as CommonsBase.user was just set by initialization and
        // only turns null once the refusal is handled.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertNull(CommonsBase.user)
        assertNull(settings.getString(CommonsBase.PREFS_SAVE_USER_ENCRYPTED_PASSWORD, null))
        assertEquals(app.getString(R.string.connected_subscription_logout_snack), ShadowToast.getTextOfLatestToast())
    }
}
