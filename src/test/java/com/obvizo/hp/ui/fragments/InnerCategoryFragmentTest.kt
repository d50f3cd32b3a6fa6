package com.obvizo.hp.ui.fragments

import android.widget.TextView
import com.obvizo.article.utils.DatabaseUtils
import com.obvizo.hp.R
import com.obvizo.jandroid.AppRunner
import com.obvizo.jandroid.AppStart
import com.obvizo.jandroid.Taps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** Section, country and tag feeds (InnerCategoryFragment over the current tab). */
@RunWith(AppRunner::class)
class InnerCategoryFragmentTest {

    /** A list/topic/<slug> deep link opens that section's feed with its articles only. */
    @Test
    fun sectionDeepLinkListsThatSectionOnly() {
        // the app's TermsWorker has brought the sections in (a link is resolved against them)
        Taps.await { DatabaseUtils.geCategoryId(RuntimeEnvironment.getApplication(), "politics", "topic") > 0 }
        assertTrue(DatabaseUtils.geCategoryId(RuntimeEnvironment.getApplication(), "politics", "topic") > 0)

        // Launched straight from the link, so the feed is the top fragment.
        val activity = AppStart.launch("newsreader://list/topic/politics").get()
        // The section's articles arrive asynchronously.
        Taps.await(activity) { Taps.storedArticleIds(70101L).isNotEmpty() }

        val feed = activity.supportFragmentManager.findFragmentById(R.id.top_fragment) as InnerCategoryFragment
        assertEquals("Politics", feed.requireView().findViewById<TextView>(R.id.title).text.toString())
        val content = AppStart.server.content
        val politics = content.ofCategory(70101L)
        // The stored ids match the server's section content in the same order.
        assertEquals(politics.map { it.id }, Taps.storedArticleIds(70101L))
        val shown = Taps.texts(feed.view)
        assertTrue(shown.toString(), shown.contains(politics.first().title))
        // No article outside the section may show in its feed.
        assertTrue(shown.toString(), content.articles.filter { 70101L !in it.topics }.none { it.title in shown })
    }
}
