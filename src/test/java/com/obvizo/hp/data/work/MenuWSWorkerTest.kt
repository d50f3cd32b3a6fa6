/*
 * Checks that the menu worker replaces the built-in menu with the server's, and that later runs
 * download it again only when its Last-Modified changes. The server's menu text is parsed with its
 * {images} placeholder pointed at the stub's image path. Its titles and icons can then be compared
 * with HpCommons.ALL_MENU and the cached icon files. The first test follows the start, a return to
 * the front and a tap on the Business tab. The second resets the menu to the bundled asset and
 * reruns the worker, first with the same saved Last-Modified and then with a changed one.
 */
package com.obvizo.hp.data.work

import android.content.Context
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obvizo.article.communication.RestClientV8
import com.obvizo.base.CommonsBase
import com.obvizo.base.utils.UtilsBase
import com.obvizo.hp.HpCommons
import com.obvizo.hp.R
import com.obvizo.hp.data.model.helpers.MenuJson
import com.obvizo.hp.ui.fragments.InnerCategoryFragment
import com.obvizo.jandroid.AppRunner
import com.obvizo.jandroid.AppStart
import com.obvizo.jandroid.Taps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(AppRunner::class)
class MenuWSWorkerTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The stub serves the menu with an {images} placeholder; replacing it gives the same icon URLs
     * the app received, so their hashes match the cached file names.
     */
    private fun serverMenu(): MenuJson =
        CommonsBase.GSON.fromJson(AppStart.server.content.menu.replace("{images}", RestClientV8.DATA_SERVER + "images/"), MenuJson::class.java)

    private fun titles() = HpCommons.ALL_MENU.menu.map { it.title }

    /**
     * The start takes the server's menu and downloads its remote bar icons; the next time the app
     * comes to the front the bar is the server's, and its section tab lists that section.
     */
    @Test
    fun startRefreshesMenuAndBarIcons() {
        val controller = AppStart.launch()
        val activity = controller.get()
        Taps.awaitWork(MenuWSWorker::class.java, activity)
        val server = serverMenu()
        assertEquals(server.menuItems.map { it.title }, titles())
        val icon = server.data!!.tabbar_items!!.mapNotNull { it?.icon }.single { it.startsWith("http") }
        // Each remote icon is cached in the bottom_bar_icons directory under the MD5 hash of its
        // URL; single() above requires exactly one icon starting with http.
        assertTrue(File(app.getDir("bottom_bar_icons", Context.MODE_PRIVATE), UtilsBase.getMd5Hash(icon)).exists())

        // Going through stop and back to resume counts as the next coming to the front, when the
        // bar is rebuilt from the server's menu.
        controller.pause().stop().start().resume()
        Taps.awaitWork(MenuWSWorker::class.java, activity)
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottom_bar)
        val business = (0 until bar.menu.size()).map { bar.menu.getItem(it) }.first { it.title == "Business" }
        assertNotNull(business.icon)

        Taps.tapTab(activity, business.itemId)
        // The tab loads its list asynchronously; stored articles for category 64 show that the
        // list has been fetched.
        Taps.await(activity) { Taps.storedArticleIds(64L).isNotEmpty() }
        val tab: Fragment? = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
        assertTrue(tab is InnerCategoryFragment)
        // (a premium title starts with its pictogram's spaces)
        assertTrue(Taps.texts(tab!!.view).any { it.trim() == AppStart.server.content.ofCategory(64L).first().title })
    }

    /** Within 30 minutes a new run downloads the menu only when its Last-Modified changed. */
    @Test
    fun downloadsAgainOnlyWhenLastModifiedChanged() {
        val activity = AppStart.launch().get()
        Taps.awaitWork(MenuWSWorker::class.java, activity)
        // Putting the bundled asset menu back makes a real download visible as a change of titles.
        val asset = CommonsBase.GSON.fromJson(UtilsBase.loadFileFromAssets(app, "all_menu.json"), MenuJson::class.java)
        HpCommons.ALL_MENU.setItems(asset.getBottomBarItems(app), asset.menuItems)

        // A run right after the first, with an unchanged Last-Modified, must leave the asset menu
        // in place.
        MenuWSWorker.scheduleWork()
        Taps.awaitWork(MenuWSWorker::class.java)
        assertEquals(asset.menuItems.map { it.title }, titles())

        // A saved Last-Modified that differs from the server's makes the next run download and
        // apply the server menu again.
        app.getSharedPreferences("com.theafricareport.prod.data", Context.MODE_PRIVATE).edit()
            .putString("com.theafricareport.prod.data.all_menu_last_modified_saved", "Thu, 01 Jan 2026 00:00:00 GMT").commit()
        MenuWSWorker.scheduleWork()
        Taps.awaitWork(MenuWSWorker::class.java)
        assertEquals(serverMenu().menuItems.map { it.title }, titles())
    }
}
