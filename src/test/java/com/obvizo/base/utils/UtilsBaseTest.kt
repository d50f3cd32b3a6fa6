/*
 * Checks the login and premium state kept in CommonsBase and the start-up initialization that
 * restores it. Logins go through LoginWorker and are waited on by polling WorkManager for that
 * worker's tag. Premium comes from the stub server granting a user a subscription only for the
 * span of the login. Later checks read UtilsBase's premium and feature gates, the saved
 * preferences, and what makeInitialization loads back after the in-memory state is cleared. The
 * @Before reset puts the user, the store-purchase flag and the bookmark option back to their
 * defaults.
 */
package com.obvizo.base.utils

import android.content.Context
import android.os.Looper
import androidx.work.WorkManager
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.Configuration
import com.obvizo.base.data.workers.LoginWorker
import com.obvizo.jandroid.AppRunner
import com.obvizo.jandroid.AppStart
import com.obvizo.jandroid.BuildConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppRunner::class)
class UtilsBaseTest {
    /**
     * A getter, so each use asks Robolectric for the current test's application rather than
     * keeping one from when the instance was made.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun reset() {
        CommonsBase.user = null
        CommonsBase.isPremiumFromSubscription = false
        CommonsBase.bookmarkVisibilityUserOption = CommonsBase.SETTINGS_BOOKMARKS_DEFAULT
    }

    /** Logs in through the app's login worker (form login) and waits until it has finished. */
    private fun logIn(mail: String, password: String) {
        LoginWorker.scheduleWork(mail, password, CommonsBase.LOGIN_PLACE_LOGIN)
        val end = System.currentTimeMillis() + 20000
        // do-while idles the looper at least once before WorkManager is asked. The loop ends when
        // every work tagged with the worker's class name has finished, or after 20 s; an empty
        // list keeps it waiting, since the work may not be enqueued yet.
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
            val infos = WorkManager.getInstance(app).getWorkInfosByTag(LoginWorker::class.java.name).get()
        } while ((infos.isEmpty() || infos.any { !it.state.isFinished }) && System.currentTimeMillis() < end)
    }

    @Test
    fun premiumAndItsGatesFollowTheUsersSubscriptionAndTheStorePurchase() {
        assertFalse(UtilsBase.isPremium())
        assertFalse(UtilsBase.isBookmarkEnabled())

        logIn("reader@example.org", "open-sesame-1")
        assertEquals("1001", CommonsBase.user?.id)
        assertFalse(UtilsBase.isPremiumUser())
        assertFalse(UtilsBase.isPremium())
        assertFalse(UtilsBase.isBookmarkEnabled())

        AppStart.server.grantSubscription("second@example.org", System.currentTimeMillis() + 86_400_000L)
        try {
            logIn("second@example.org", "second-pass-2")
        } finally {
            // Revoking in finally ends the subscription right after this login, so the checks that
            // follow test the state the login left behind, not the server's.
            AppStart.server.revokeSubscription("second@example.org")
        }
        assertEquals("1002", CommonsBase.user?.id)
        assertTrue(UtilsBase.isPremiumUser())
        assertTrue(UtilsBase.isPremium())
        assertTrue(UtilsBase.isBookmarkEnabled())
        // The user's bookmark option turns bookmarks off even for a premium user.
        CommonsBase.bookmarkVisibilityUserOption = CommonsBase.SETTINGS_BOOKMARKS_OFF
        assertFalse(UtilsBase.isBookmarkEnabled())

        // A store subscription on the device gives access without a user.
        CommonsBase.bookmarkVisibilityUserOption = CommonsBase.SETTINGS_BOOKMARKS_DEFAULT
        CommonsBase.user = null
        // With no user, the store-purchase flag alone makes isPremium true while isPremiumUser
        // stays false.
        CommonsBase.isPremiumFromSubscription = true
        assertFalse(UtilsBase.isPremiumUser())
        assertTrue(UtilsBase.isPremium())
        assertTrue(UtilsBase.isBookmarkEnabled())
    }

    @Test
    fun theLoginIsSavedAndComesBackAtTheNextStart() {
        AppStart.server.grantSubscription("second@example.org", System.currentTimeMillis() + 86_400_000L)
        try {
            logIn("second@example.org", "second-pass-2")
        } finally {
            AppStart.server.revokeSubscription("second@example.org")
        }
        val settings = app.getSharedPreferences(CommonsBase.PREFS_SAVE, Context.MODE_PRIVATE)
        assertEquals("second@example.org", settings.getString(CommonsBase.PREFS_SAVE_USER_MAIL, null))
        val encrypted = settings.getString(CommonsBase.PREFS_SAVE_USER_ENCRYPTED_PASSWORD, null)!!
        assertFalse(encrypted.contains("second-pass-2"))
        assertEquals("second-pass-2", EncryptionUtils.decrypt(encrypted, "second@example.org"))
        // Decrypting with a different mail gives null, so the mail is part of the key.
        assertNull(EncryptionUtils.decrypt(encrypted, "reader@example.org"))

        // Clearing the user and rerunning initialization stands for the next start. The user must
        // come back with the same id and mail and still count as premium, though the server's
        // subscription was already revoked.
        CommonsBase.user = null
        UtilsBase.makeInitialization(app)
        assertEquals("1002", CommonsBase.user?.id)
        assertEquals("second@example.org", CommonsBase.user?.mail)
        assertTrue(UtilsBase.isPremium())
    }

    @Test
    fun theFetchedConfigurationIsSavedComesBackAtTheNextStartAndGatesFeaturesByVersion() {
        // The start fetches the remote configuration, copies it onto CommonsBase.configuration and saves it.
        val data = app.getSharedPreferences(CommonsBase.PREFS_DATA_SAVE, Context.MODE_PRIVATE)
        // Polls for up to 10 s until the start's configuration fetch has been saved.
        val end = System.currentTimeMillis() + 10000
        while (!data.contains(CommonsBase.PREFS_DATA_SAVE_CONFIGURATION_DATA) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        assertEquals(25000000, CommonsBase.configuration.searchEnableFromVersion)

        // With a default Configuration the search gate is closed; makeInitialization must bring
        // the saved values back and reopen it.
        CommonsBase.configuration = Configuration()
        assertFalse(UtilsBase.isFeatureEnable(CommonsBase.configuration.searchEnableFromVersion))
        UtilsBase.makeInitialization(app)
        assertEquals(25000000, CommonsBase.configuration.searchEnableFromVersion)
        assertNotNull(CommonsBase.configuration.subscriptionRestrictionData)
        assertTrue(UtilsBase.isFeatureEnable(CommonsBase.configuration.searchEnableFromVersion))

        // isFeatureEnable accepts a version equal to the app's own version code and refuses one
        // above it, so a feature is on from its stated version onward.
        assertTrue(UtilsBase.isFeatureEnable(BuildConfig.VERSION_CODE))
        assertFalse(UtilsBase.isFeatureEnable(BuildConfig.VERSION_CODE + 1))
    }
}
