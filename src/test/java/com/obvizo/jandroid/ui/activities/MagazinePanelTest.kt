/*
 * Opens the menu through a link and exercises the magazine entry in both states. Without the
 * magazine app installed, a tap shows the download panel; its button opens the store's details
 * page, and its close button hides the panel. After a launcher activity is registered for the
 * magazine package, a tap starts that activity directly and the panel stays hidden. At start it
 * also checks that, without a store on the device, no in-app update time was saved and no screen
 * was started.
 */
package com.obvizo.jandroid.ui.activities

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import com.obvizo.base.CommonsBase
import com.obvizo.jandroid.AppRunner
import com.obvizo.jandroid.AppStart
import com.obvizo.jandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The magazine entry of the menu, and the start without the store's update service. */
@RunWith(AppRunner::class)
class MagazinePanelTest {

    @Test
    fun theMagazineOpensWhenInstalledElseItsStorePage() {
        val activity = AppStart.launch("newsreader://menu").get()
        // no store on this device: the update check asked nothing and prompted nothing
        assertEquals(0L, activity.getSharedPreferences(CommonsBase.PREFS_DATA_SAVE, Context.MODE_PRIVATE)
            .getLong(CommonsBase.PREFS_DATA_SAVE_LAST_IN_APP_UPDATE, 0L))
        // The menu link opens a page inside this activity, so nothing may have been started yet.
        assertNull(shadowOf(activity).nextStartedActivity)
        val magazine = activity.findViewById<View>(R.id.drawer_magazine_clickable)

        magazine.performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.download_magazine_layout).visibility)
        activity.findViewById<View>(R.id.download_magazine_button).performClick()
        // This consumes the store intent, so the check further down sees only the intent that the
        // second tap starts.
        assertEquals("market://details?id=" + CommonsBase.MAGAZINE_PACKAGE_NAME, shadowOf(activity).nextStartedActivity.dataString)
        activity.findViewById<View>(R.id.download_magazine_close).performClick()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.download_magazine_layout).visibility)

        val app = ComponentName(CommonsBase.MAGAZINE_PACKAGE_NAME, CommonsBase.MAGAZINE_PACKAGE_NAME + ".Main")
        // Both the activity and its MAIN/LAUNCHER filter are registered, so a lookup for the
        // package's launch activity finds it.
        shadowOf(activity.packageManager).addActivityIfNotPresent(app)
        shadowOf(activity.packageManager).addIntentFilterForActivity(app, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        magazine.performClick()
        assertEquals(app, shadowOf(activity).nextStartedActivity.component)
        // With the app present the panel is never shown; it stays hidden from the close above.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.download_magazine_layout).visibility)
    }
}
