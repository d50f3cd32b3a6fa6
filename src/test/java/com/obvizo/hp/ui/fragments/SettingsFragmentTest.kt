/*
 * Checks the settings screen in `MainActivity`, reached by deep links. Each choice is checked in
 * the shared preferences the code reads and in what it sets off: night mode, WorkManager jobs,
 * push opt-in, article text zoom, cache clearing, and the intents or screens that rows open. Night
 * mode and text size are asserted right after the change. Image quality, notifications and
 * remember-user are asserted only after back closes the screen and `AppStart.settle()` runs. The
 * second test sets static premium flags on `CommonsBase` and restores them in `finally`.
 */
package com.obvizo.hp.ui.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.android.material.slider.Slider
import com.obvizo.article.ui.activities.ArticlesActivity
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.database.ArticleDatabaseContract
import com.obvizo.base.data.workers.HandlePushRegistration
import com.obvizo.hp.R
import com.obvizo.jandroid.AppRunner
import com.obvizo.jandroid.AppStart
import com.obvizo.jandroid.ui.activities.MainActivity
import com.onesignal.OneSignal
import com.squareup.picasso.PicassoUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The settings screen as a user reaches it by its link: each choice is stored where the code reads it and takes effect. */
@RunWith(AppRunner::class)
class SettingsFragmentTest {
    /**
     * These are getters, evaluated on each use, so they always follow the current test's
     * application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val settings get() = app.getSharedPreferences(CommonsBase.PREFS_SAVE, Context.MODE_PRIVATE)
    /**
     * `get()` blocks on WorkManager's future and returns all work under that unique name, in any
     * state.
     */
    private fun works(name: String) = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get()

    /**
     * The cast throws if `top_fragment` holds another fragment, and `requireView` throws if the
     * fragment has no view yet.
     */
    private fun settingsView(activity: MainActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.top_fragment) as SettingsFragment).requireView()

    /**
     * Depth first, root before its children, hidden views included, so a WebView is found whether
     * or not it is shown.
     */
    private fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    @Test
    fun choicesAreStoredAndTakeEffect() {
        // the daily most-read notification turned on in the Lab
        val controller = AppStart.launch("newsreader://lab-flags")
        val activity = controller.get()
        activity.findViewById<View>(R.id.lab_flags_most_read_switch).performClick()
        activity.onBackPressed()
        activity.proceedWithDeepLink("newsreader://settings", false)
        AppStart.settle()
        // `single()` fails unless exactly one DailyNotification work exists, so the switch
        // scheduled it once.
        assertEquals(WorkInfo.State.ENQUEUED, works("DailyNotification").single().state)
        val view = settingsView(activity)

        view.findViewById<View>(R.id.settings_preferences_night_mode_clickable).performClick()
        // The default of -1 makes a missing key fail the check instead of matching a default.
        assertEquals(CommonsBase.SETTINGS_NIGHT_MODE_DAY, settings.getInt(CommonsBase.PREFS_SAVE_NIGHT_MODE, -1))
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        // Setting the value fires the slider's listeners, and the value 4 is stored as the int 4.
        view.findViewById<Slider>(R.id.settings_preferences_text_seekbar).value = 4f
        assertEquals(4, settings.getInt(CommonsBase.PREFS_SAVE_TEXT_SIZE, -1))
        // These three taps are asserted only after the screen closes.
        view.findViewById<View>(R.id.settings_preferences_image_quality_clickable).performClick()
        view.findViewById<View>(R.id.settings_preferences_notifications_switch).performClick()
        view.findViewById<View>(R.id.settings_preferences_remember_user_switch).performClick()
        activity.onBackPressed()
        AppStart.settle()

        // stored when the screen closes, and applied
        assertEquals(CommonsBase.SETTINGS_IMAGE_QUALITY_SD, settings.getInt(CommonsBase.PREFS_SAVE_IMAGE_QUALITY, -1))
        assertEquals(CommonsBase.SETTINGS_IMAGE_QUALITY_SD, CommonsBase.imageQualitySettings)
        assertFalse(settings.getBoolean(CommonsBase.PREFS_SAVE_REMEMBER_USER, true))
        assertFalse(settings.getBoolean(CommonsBase.PREFS_SAVE_NOTIFICATIONS, true))
        // Turning notifications off must cancel the daily work scheduled at the start.
        assertTrue(works("DailyNotification").all { it.state == WorkInfo.State.CANCELLED })
        // The notifications change must have run exactly one push-registration work, and that work
        // succeeded.
        assertEquals(listOf(WorkInfo.State.SUCCEEDED), WorkManager.getInstance(app).getWorkInfosByTag(HandlePushRegistration::class.java.name).get().map { it.state })
        assertFalse(OneSignal.User.pushSubscription.optedIn)

        // the article text follows the text size
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("newsreader://article/102")))
        val reader = Robolectric.buildActivity(ArticlesActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        AppStart.settle { reader }
        // For example, a smallest zoom of 80 and a step of 10 would give 120 for text size 4.
        val zoom = app.resources.getInteger(R.integer.smallest_webview_zoom) + 4 * app.resources.getInteger(R.integer.webview_zoom_step)
        assertEquals(zoom, views(reader.window.decorView).filterIsInstance<WebView>().first().settings.textZoom)
    }

    @Test
    fun rowsOpenWhatTheyName() {
        // These are shared static flags, so `finally` resets them even when an assertion fails.
        CommonsBase.isPremiumFromSubscription = true
        CommonsBase.isPremiumFromSubscriptionAutoRenew = true
        try {
            val controller = AppStart.launch("newsreader://settings")
            val activity = controller.get()
            val view = settingsView(activity)
            // Clicks, runs the main looper's pending work, and returns the intent started by the
            // click, or null if there was none.
            fun tap(id: Int): Intent? {
                view.findViewById<View>(id).performClick()
                shadowOf(Looper.getMainLooper()).idle()
                return shadowOf(activity).nextStartedActivity
            }

            // cache: the dialog offers articles, images and all data; all data empties both
            val end = System.currentTimeMillis() + 20000
            // Waits up to 20 s for Picasso to cache the loaded images, so clearing has something
            // to remove.
            while (PicassoUtils.cacheSize == 0L && System.currentTimeMillis() < end) AppStart.settle(500)
            assertTrue(PicassoUtils.cacheSize > 0)
            tap(R.id.settings_cache_remove_clickable)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            // Position 2 is the third entry, "all data".
            assertEquals(3, dialog.listView.adapter.count)
            dialog.listView.performItemClick(null, 2, 2)
            assertEquals(0L, PicassoUtils.cacheSize)
            // The article table read through the content provider must also be empty.
            app.contentResolver.query(ArticleDatabaseContract.ArticleEntry.CONTENT_URI, null, null, null, null)!!.use { assertEquals(0, it.count) }

            assertEquals(Intent.ACTION_CHOOSER, tap(R.id.settings_share_simple_clickable)!!.action)
            assertEquals("mailto", tap(R.id.settings_share_mail_clickable)!!.data!!.scheme)
            tap(R.id.settings_privacy_info_clickable)

            // premium through the store with renewal: the cancel link opens the store's subscriptions, and coming back re-checks them
            val checks = works("SubscriptionWorker").map { it.id }
            assertEquals(CommonsBase.URL_MANAGE_SUBSCRIPTION, tap(R.id.settings_premium_cancel_subscription_clickable)!!.dataString)
            // Pausing and resuming stands in for leaving to the store and coming back.
            controller.pause().resume()
            assertTrue(works("SubscriptionWorker").any { it.id !in checks && it.state != WorkInfo.State.CANCELLED })

            tap(R.id.settings_bookmarks_clickable)
            // The bookmarks row must replace the top fragment with `MyJAFragment`, and back
            // returns to settings.
            assertTrue(activity.supportFragmentManager.findFragmentById(R.id.top_fragment) is MyJAFragment)
            activity.onBackPressed()
            tap(R.id.settings_contact_rate_clickable)
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.view_rate_me_background).visibility)
        } finally {
            CommonsBase.isPremiumFromSubscription = false
            CommonsBase.isPremiumFromSubscriptionAutoRenew = false
        }
    }
}
