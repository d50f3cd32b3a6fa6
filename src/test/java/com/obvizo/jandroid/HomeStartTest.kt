package com.obvizo.jandroid

import com.obvizo.hp.ui.fragments.SimpleHomepageFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppRunner::class)
class HomeStartTest {

    /** The start opens the home tab, which lists the newest articles of the stub data. */
    @Test
    fun startShowsHomeTabWithArticlesFromTheStubData() {
        val activity = AppStart.launch().get()
        // filter(emptyMap()) applies no criteria, so its first two titles are the newest articles
        // the home tab should list.
        val newest = AppStart.server.content.filter(emptyMap()).take(2).map { it.title }
        Taps.await(activity) { AppStart.texts(activity).containsAll(newest) }

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is SimpleHomepageFragment)
        // The visible texts go into the message, so a failure shows what the screen held.
        assertTrue(AppStart.texts(activity).toString(), AppStart.texts(activity).containsAll(newest))
    }
}
