/*
 * Exercises the debug-config and lab-flags screens through their deep links. It taps rows and
 * switches, then checks both the shown text and what each tap stored or changed. The server row
 * cycles custom, dev, prod and, through a dialog, custom again. After each step, clientUrls()
 * builds one request on each of the four REST clients and compares the URLs with endpoints() on
 * the expected base, so every client must be repointed together. The lab test taps its rows,
 * leaves with back, and then reads the saved preferences, the helpers gated by them and the
 * DailyNotification work.
 */
package com.obvizo.hp.ui.fragments

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.obvizo.ads.AdsCommons
import com.obvizo.article.communication.AuthRestClient
import com.obvizo.article.communication.PurchaseRestClient
import com.obvizo.article.communication.RestClientV8
import com.obvizo.article.communication.UserRestClient
import com.obvizo.article.data.model.enums.DebugServerType
import com.obvizo.base.CommonsBase
import com.obvizo.base.utils.UtilsBase
import com.obvizo.hp.R
import com.obvizo.jandroid.AppRunner
import com.obvizo.jandroid.AppStart
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The hidden debug and lab screens, reached by their links. */
@RunWith(AppRunner::class)
class DebugFragmentTest {
    /**
     * These are getters, so each use reads the current application and preference files instead of
     * values captured when the class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val settings get() = app.getSharedPreferences(CommonsBase.PREFS_SAVE, Context.MODE_PRIVATE)
    private val deviceData get() = app.getSharedPreferences(CommonsBase.PREFS_DEVICE_DATA_SAVE, Context.MODE_PRIVATE)

    /** The addresses the four REST clients would call now. */
    private fun clientUrls() = listOf(
        RestClientV8.REST!!.getMenu().request().url.toString(),
        AuthRestClient.REST_AUTH!!.loginUser("a@b.example", "pw").request().url.toString(),
        UserRestClient.REST_USER!!.getUserBookmarks("7").request().url.toString(),
        PurchaseRestClient.REST_PURCHASE!!.purchase("{}".toRequestBody()).request().url.toString()
    )

    /**
     * The order matches clientUrls: menu, login, user 7's bookmarks, purchases. base is joined
     * with no separator, so it is expected to end in a slash, as the custom address below does.
     */
    private fun endpoints(base: String) = listOf(base + "menu", base + "login", base + "users/7/bookmarks", base + "purchases")

    @Test
    fun switchingTheServerRepointsEveryClientAndTheSwitchesAreStored() {
        // The finally block points the clients back at the stub server even when an assertion
        // fails, since the server switch changes static client state used by later tests.
        try {
            val activity = AppStart.launch("newsreader://debugconfig").get()
            val view = activity.supportFragmentManager.findFragmentById(R.id.top_fragment)!!.requireView()
            val api = view.findViewById<TextView>(R.id.debug_api)
            // Each tap idles the main looper so click handlers and the work they post finish
            // before the next assertion.
            fun tap(id: Int) { view.findViewById<View>(id).performClick(); shadowOf(Looper.getMainLooper()).idle() }
            assertEquals("custom", api.text.toString())

            tap(R.id.debug_api_clickable)
            assertEquals("dev", api.text.toString())
            // The dev label maps to DebugServerType.STAGING's base URL. No request is executed,
            // because clientUrls only reads the URL of each built call.
            assertEquals(endpoints(DebugServerType.STAGING.baseUrl), clientUrls())
            tap(R.id.debug_api_clickable)
            assertEquals("prod", api.text.toString())
            assertEquals(endpoints(DebugServerType.PRODUCTION.baseUrl), clientUrls())
            // A third tap, from prod, opens an input dialog instead of switching straight away.
            tap(R.id.debug_api_clickable)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            // single() fails if the dialog holds no EditText or more than one.
            val input = (dialog.window!!.decorView as ViewGroup).let { d -> allViews(d).filterIsInstance<EditText>().single() }
            // The field starts out filled with the current production base URL.
            assertEquals(DebugServerType.PRODUCTION.baseUrl, input.text.toString())
            input.setText("http://127.0.0.1:9/api/")
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("custom", api.text.toString())
            assertEquals(endpoints("http://127.0.0.1:9/api/"), clientUrls())
            assertEquals("custom", RestClientV8.DATA_SERVER_TYPE)

            tap(R.id.debug_performance_clickable)
            // A default of -1 makes a missing key fail the assertion instead of matching by
            // chance.
            assertEquals(CommonsBase.SETTINGS_PERFORMANCE_ON, settings.getInt(CommonsBase.PREFS_SAVE_PERFORMANCE, -1))
            tap(R.id.login_api_clickable)
            assertEquals(CommonsBase.SETTINGS_LOGIN_API_WEB, settings.getInt(CommonsBase.PREFS_SAVE_LOGIN_API, -1))
            assertTrue(UtilsBase.shouldOpenWebLogin(activity))
            tap(R.id.debug_secure_screen_switch)
            // The default is true, so this passes only if false was actually written.
            assertFalse(deviceData.getBoolean(CommonsBase.PREFS_DEVICE_DATA_SAVE_SECURE_MODE, true))
            tap(R.id.debug_ads_clickable)
            assertTrue(AdsCommons.IS_TEST)
            tap(R.id.debug_ads_clickable)
            assertFalse(AdsCommons.IS_TEST)
            tap(R.id.debug_debug_analytics_switch)
            // The analytics switch is checked only after leaving the screen and idling, both in
            // the static flag and in device data.
            activity.onBackPressed()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(CommonsBase.isDebugAnalyticsEnabled)
            assertTrue(deviceData.getBoolean(CommonsBase.PREFS_DEVICE_DATA_SAVE_DEBUG_ANALYTICS, false))
        } finally {
            AppStart.pointAtStub()
        }
    }

    @Test
    fun labFlagsAreStoredAndReadByWhatTheyGate() {
        val activity = AppStart.launch("newsreader://lab-flags").get()
        val view = activity.supportFragmentManager.findFragmentById(R.id.top_fragment)!!.requireView()
        fun tap(id: Int) { view.findViewById<View>(id).performClick(); shadowOf(Looper.getMainLooper()).idle() }
        // This is the label at index SETTINGS_BOOKMARKS_OFF. Two taps on the row must cycle it
        // from its starting value to that label.
        val off = app.resources.getStringArray(R.array.lab_flags_bookmarks_options)[CommonsBase.SETTINGS_BOOKMARKS_OFF]
        tap(R.id.lab_flags_favourite_clickable)
        tap(R.id.lab_flags_favourite_clickable)
        assertEquals(off, view.findViewById<TextView>(R.id.lab_flags_favourite).text.toString())
        // Two taps on account deletion are expected to end at SETTINGS_ACCOUNT_DELETION_OFF, which
        // is asserted after leaving.
        tap(R.id.lab_flags_account_deletion_clickable)
        tap(R.id.lab_flags_account_deletion_clickable)
        tap(R.id.lab_flags_most_read_switch)
        tap(R.id.lab_flags_read_ghost_switch)
        activity.onBackPressed()
        // All lab values are read only after back and settle.
        AppStart.settle()

        assertEquals(CommonsBase.SETTINGS_ACCOUNT_DELETION_OFF, deviceData.getInt(CommonsBase.PREFS_DEVICE_DATA_SAVE_LAB_ACCOUNT_DELETION, -1))
        assertFalse(UtilsBase.isAccountDeletionVisible())
        assertTrue(deviceData.getBoolean(CommonsBase.PREFS_DEVICE_DATA_SAVE_LAB_READ_GHOST, false))
        assertTrue(CommonsBase.isGhostReadEnabled)
        assertTrue(deviceData.getBoolean(CommonsBase.PREFS_DEVICE_DATA_SAVE_LAB_MOST_READ, false))
        // Turning most-read on must leave exactly one enqueued unique work named
        // DailyNotification; single() fails on none or on duplicates.
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(app).getWorkInfosForUniqueWork("DailyNotification").get().single().state)
        // bookmarks off: the settings no longer offer the bookmarks row
        activity.proceedWithDeepLink("newsreader://settings", false)
        shadowOf(Looper.getMainLooper()).idle()
        val settingsView = activity.supportFragmentManager.findFragmentById(R.id.top_fragment)!!.requireView()
        // The bookmarks row must be GONE, not merely empty or invisible.
        assertEquals(View.GONE, settingsView.findViewById<View>(R.id.settings_bookmarks_layout).visibility)
    }

    /**
     * Depth-first list of root and all its descendants, root first.
     */
    private fun allViews(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { allViews(root.getChildAt(it)) } else emptyList()
}
