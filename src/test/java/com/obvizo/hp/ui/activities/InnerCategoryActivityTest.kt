/*
 * Checks that a country deep link opened in its own screen starts InnerCategoryActivity, and that
 * this screen shows the right title and the stub server's articles for category 70201. The test
 * waits for the kenya geozone term before sending the link. It then takes the intent that main
 * started and builds the activity from it, because Robolectric records started activities rather
 * than launching them.
 */
package com.obvizo.hp.ui.activities

import android.widget.TextView
import com.obvizo.article.utils.DatabaseUtils
import com.obvizo.hp.R
import com.obvizo.hp.ui.fragments.InnerCategoryFragment
import com.obvizo.jandroid.AppRunner
import com.obvizo.jandroid.AppStart
import com.obvizo.jandroid.Taps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppRunner::class)
class InnerCategoryActivityTest {

    /** A category link opened in its own screen (as tag chips and search tags do) lists that country. */
    @Test
    fun countryLinkInOwnScreenListsThatCountry() {
        Taps.await { DatabaseUtils.geCategoryId(RuntimeEnvironment.getApplication(), "kenya", "geozone") > 0 }
        val main = AppStart.launch().get()
        AppStart.settle(activity = { main })

        main.proceedWithDeepLink("newsreader://list/geozone/kenya", true)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(InnerCategoryActivity::class.java.name, intent.component?.className)
        val controller = Robolectric.buildActivity(InnerCategoryActivity::class.java, intent).setup()
        val screen = controller.get()
        // The list assertions below run only after this category's articles are stored.
        Taps.await(screen) { Taps.storedArticleIds(70201L).isNotEmpty() }

        assertEquals("Kenya", screen.findViewById<TextView>(R.id.title).text.toString())
        val kenya = AppStart.server.content.ofCategory(70201L)
        assertEquals(kenya.map { it.id }, Taps.storedArticleIds(70201L))
        assertTrue(Taps.texts(screen.findViewById(R.id.recyclerview)).contains(kenya.first().title))

        // rebuilt, as on rotation, the screen keeps its one list
        controller.recreate()
        // Exactly one is required, so a recreate that leaves both a restored and a newly added
        // InnerCategoryFragment fails here.
        assertEquals(1, controller.get().supportFragmentManager.fragments.count { it is InnerCategoryFragment })
    }
}
