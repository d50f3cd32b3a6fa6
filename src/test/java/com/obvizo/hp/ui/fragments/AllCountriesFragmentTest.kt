/*
 * Opens the countries tab of the main activity and checks that AllCountriesFragment lists the stub
 * server's tar-country taxonomy names in order. It also checks that a row's flag image gets a
 * drawable, and that tapping a row opens InnerCategoryFragment in top_fragment with that country's
 * title and first article. The geozone term must be stored and the flags base URL set before the
 * tab is tapped.
 */
package com.obvizo.hp.ui.fragments

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.article.communication.RestClientV8
import com.obvizo.base.CommonsBase
import com.obvizo.article.utils.DatabaseUtils
import com.obvizo.hp.R
import com.obvizo.jandroid.AppRunner
import com.obvizo.jandroid.AppStart
import com.obvizo.jandroid.Taps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AllCountriesFragmentTest {

    /** The countries tab shows the server's countries with flags; a tap opens that country's feed. */
    @Test
    fun countriesTabListsCountriesAndOpensOne() {
        val activity = AppStart.launch().get()
        Taps.await { DatabaseUtils.geCategoryId(activity, "south-africa", "geozone") > 0 }
        // the flags' address, as the remote configuration gives it
        CommonsBase.configuration.flagsBaseUrl = RestClientV8.DATA_SERVER + "images/flag-"
        // Tab index 1 is the countries tab. The flags URL is already set at this point, so the
        // rows are bound after it changes.
        Taps.tapTab(activity, 1)
        AppStart.settle(activity = { activity })

        val countries = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as AllCountriesFragment
        val grid = countries.requireView().findViewById<RecyclerView>(R.id.recyclerview)
        // The grid's texts must equal the taxonomy names in the same order, so an extra label or a
        // reordering fails.
        assertEquals(AppStart.server.content.taxonomies.getValue("tar-country").map { it.name }, Taps.texts(grid))
        Taps.await(activity) { Taps.row(grid, "Kenya").findViewById<ImageView>(R.id.gfx).drawable != null }
        // Repeats the drawable check after the wait so that a missing flag is reported as "flag
        // loaded".
        assertNotNull("flag loaded", Taps.row(grid, "Kenya").findViewById<ImageView>(R.id.gfx).drawable)

        Taps.tapRow(grid, "Kenya")
        // The feed assertions run only once category 70201's articles are stored.
        Taps.await(activity) { Taps.storedArticleIds(70201L).isNotEmpty() }
        val feed = activity.supportFragmentManager.findFragmentById(R.id.top_fragment) as InnerCategoryFragment
        assertEquals("Kenya", feed.requireView().findViewById<TextView>(R.id.title).text.toString())
        assertTrue(Taps.texts(feed.view).contains(AppStart.server.content.ofCategory(70201L).first().title))
    }
}
