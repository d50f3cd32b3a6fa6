/*
 * Walks the menu tab end to end on the main activity. It waits for MenuWSWorker and the kenya
 * geozone, sets the flags base URL, switches to tab 4, and checks that DrawerFragment's rows match
 * HpCommons.ALL_MENU flattened. It then opens each fixed target in turn: a country feed, settings,
 * notification history, the magazine download layout and the account activity, going back between
 * them. Last, it sends a raw down and up touch to the first bottom-bar tab while a feed is on top.
 * It expects the feed fragment removed and something other than the drawer in fragment_container.
 */
package com.obvizo.hp.ui.fragments

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.obvizo.article.communication.RestClientV8
import com.obvizo.base.CommonsBase
import com.obvizo.base.ui.activities.GeneralAccountActivity
import com.obvizo.hp.HpCommons
import com.obvizo.article.utils.DatabaseUtils
import com.obvizo.hp.R
import com.obvizo.hp.data.work.MenuWSWorker
import com.obvizo.jandroid.AppRunner
import com.obvizo.jandroid.AppStart
import com.obvizo.jandroid.Taps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The menu tab (DrawerFragment). */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrawerFragmentTest {

    /** The menu's items and children on screen, country rows with flags, and the fixed rows each open what they name. */
    @Test
    fun menuTabShowsTheMenuAndItsRowsOpenTheirTargets() {
        val activity = AppStart.launch().get()
        // The rows are compared with HpCommons.ALL_MENU, so the menu worker has to finish before
        // the tab is opened.
        Taps.awaitWork(MenuWSWorker::class.java, activity)
        Taps.await { DatabaseUtils.geCategoryId(activity, "kenya", "geozone") > 0 }
        // the flags' address, as the remote configuration gives it
        CommonsBase.configuration.flagsBaseUrl = RestClientV8.DATA_SERVER + "images/flag-"
        Taps.tapTab(activity, 4)
        AppStart.settle(activity = { activity })

        val drawer = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as DrawerFragment
        val rows = drawer.requireView().findViewById<ViewGroup>(R.id.category_items)
        val shown = Taps.texts(rows)
        val menu = HpCommons.ALL_MENU.menu
        // Each item is followed by its children before the next item; for example, items A with
        // children a1 and a2, then B, give A, a1, a2, B.
        assertEquals(menu.flatMap { listOf(it.title) + it.child.map { c -> c.title } }, shown)
        // the rows and the search field have room on screen
        val onScreen = Rect()
        // The first row needs both a visible rectangle and a positive height.
        assertTrue("rows on screen", Taps.row(rows, shown.first()).getGlobalVisibleRect(onScreen) && onScreen.height() > 0)
        assertTrue("search on screen", drawer.requireView().findViewById<View>(R.id.search_edit_text).getGlobalVisibleRect(onScreen))
        Taps.await(activity) { Taps.row(rows, "Kenya").findViewById<ImageView>(R.id.gfx).drawable != null }
        assertNotNull("flag loaded", Taps.row(rows, "Kenya").findViewById<ImageView>(R.id.gfx).drawable)

        Taps.tapRow(rows, "Kenya")
        Taps.await(activity) { activity.supportFragmentManager.findFragmentById(R.id.top_fragment) != null }
        val feed = activity.supportFragmentManager.findFragmentById(R.id.top_fragment) as InnerCategoryFragment
        assertEquals("Kenya", feed.requireView().findViewById<TextView>(R.id.title).text.toString())
        // Back closes the feed so the drawer is on top again before the next click.
        activity.onBackPressed()
        AppStart.settle(activity = { activity })

        drawer.requireView().findViewById<View>(R.id.drawer_settings_clickable).performClick()
        AppStart.settle(activity = { activity })
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.top_fragment) is SettingsFragment)
        activity.onBackPressed()
        drawer.requireView().findViewById<View>(R.id.drawer_notifications_clickable).performClick()
        AppStart.settle(activity = { activity })
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.top_fragment) is NotificationHistoryFragment)
        activity.onBackPressed()
        drawer.requireView().findViewById<View>(R.id.drawer_magazine_clickable).performClick()
        // The magazine row shows a layout inside the activity rather than putting a fragment in
        // top_fragment.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.download_magazine_layout).visibility)
        activity.onBackPressed()

        // The account row carries the login label, and its click starts GeneralAccountActivity,
        // which Robolectric records but does not run.
        assertEquals(drawer.getString(R.string.new_menu_login), drawer.requireView().findViewById<TextView>(R.id.drawer_account).text.toString())
        drawer.requireView().findViewById<View>(R.id.drawer_account_clickable).performClick()
        assertEquals(GeneralAccountActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // the bottom bar stays usable under a feed opened from the menu: a touch on the home tab shows home, the feed gone
        Taps.tapRow(rows, "Kenya")
        Taps.await(activity) { activity.supportFragmentManager.findFragmentById(R.id.top_fragment) != null }
        // The first child of the first child of bottom_bar is taken as the home tab.
        val home = (activity.findViewById<ViewGroup>(R.id.bottom_bar).getChildAt(0) as ViewGroup).getChildAt(0)
        val at = IntArray(2).also { home.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // The touch goes to the tab's centre in window coordinates through the decor view.
            // Unlike performClick, it must pass hit-testing, so a view drawn over the bar would
            // catch it.
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + home.width / 2f, at[1] + home.height / 2f, 0))
        }
        AppStart.settle(activity = { activity })
        // The touch must both clear top_fragment and replace the drawer in fragment_container.
        assertNull("feed gone", activity.supportFragmentManager.findFragmentById(R.id.top_fragment))
        assertFalse("home tab shown", activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is DrawerFragment)
    }
}
