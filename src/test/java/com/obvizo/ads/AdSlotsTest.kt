/*
 * Robolectric tests, run on a tall 360dp-wide screen, check that the article screen and the home
 * list open with ads turned on. They also check that each ad slot is hidden once its load fails.
 * noSubscriber clears the user and the subscription flag before each test. settleUntilAdsFail
 * keeps settling the activity until the count of "no ad for" lines in the BannerAd log reaches the
 * count of BannerAd views. The tests then walk the view tree through all and views, and check the
 * logs and the shown texts.
 */
package com.obvizo.ads

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.obvizo.ads.ui.BannerAd
import com.obvizo.ads.ui.NativeAd
import com.obvizo.article.ui.activities.ArticlesActivity
import com.obvizo.base.CommonsBase
import com.obvizo.base.utils.UtilsBase
import com.obvizo.jandroid.AppRunner
import com.obvizo.jandroid.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** With ads on (the remote configuration's units and positions) and no subscriber, no ad fills. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h2400dp")
class AdSlotsTest {

    /**
     * Preorder walk: the root first, then each child's subtree in child order; a view that is not
     * a ViewGroup yields a list of just itself.
     */
    private fun all(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { all(root.getChildAt(it)) } else emptyList()

    /**
     * reified lets filterIsInstance keep views of T and its subclasses from the whole tree.
     */
    private inline fun <reified T : View> views(root: View): List<T> = all(root).filterIsInstance<T>()

    @Before
    fun noSubscriber() {
        CommonsBase.user = null
        CommonsBase.isPremiumFromSubscription = false
    }

    /** Settles the screen until every one of its banners has been told there is no ad. */
    private fun settleUntilAdsFail(activity: Activity) {
        // Wall-clock cap of 30 s, so a banner that never logs a failure ends the loop and the test
        // fails on its assertions instead of hanging.
        val end = System.currentTimeMillis() + 30000
        do {
            AppStart.settle(5000) { activity }
            // Recounted on each pass because the tree can change while settling. For example, 2
            // banners and 1 failure line means another 5 s settle.
            val units = views<BannerAd>(activity.window.decorView).size
            val failures = ShadowLog.getLogsForTag("BannerAd").count { it.msg.startsWith("no ad for") }
        } while ((units == 0 || failures < units) && System.currentTimeMillis() < end)
    }

    @Test
    fun articleScreenOpensAndItsAdSlotsCloseOnFailure() {
        val main = AppStart.launch("newsreader://article/101").get()
        val article = Robolectric.buildActivity(ArticlesActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        settleUntilAdsFail(article)
        // Confirms the reset in noSubscriber held, so the slots were exercised without premium
        // status.
        assertFalse(UtilsBase.isPremium())
        val banners = views<BannerAd>(article.window.decorView)
        // the top slot after the second paragraph and the bottom slot
        assertEquals(2, banners.size)
        // In the article it is each banner's parent container that is hidden, not the banner
        // itself.
        banners.forEach { assertEquals(View.GONE, (it.parent as View).visibility) }
        assertTrue(ShadowLog.getLogsForTag("BannerAd").any { it.msg.startsWith("no ad for /1000000/app/article_top") })
        assertTrue(ShadowLog.getLogsForTag("BannerAd").any { it.msg.startsWith("no ad for /1000000/app/article_bottom") })
        // The server's title for article 101 must be on screen, showing the article rendered even
        // though every ad failed.
        assertTrue(AppStart.texts(article).contains(AppStart.server.content.article(101)!!.title))
        assertFalse(article.isFinishing)
    }

    @Test
    fun homeListOpensAndItsAdCardsStayEmpty() {
        // the first start fetches the remote configuration that names the ad units
        AppStart.launch()
        // Only this second start's activity is inspected.
        val main = AppStart.launch().get()
        settleUntilAdsFail(main)
        // Only cards attached to the window count, leaving out NativeAd views that exist but are
        // detached.
        val cards = views<NativeAd>(main.window.decorView).filter { it.isAttachedToWindow }
        assertTrue(cards.isNotEmpty())
        // Inside a card the BannerAd itself is GONE, and single() also requires exactly one banner
        // per card.
        cards.forEach { assertEquals(View.GONE, views<BannerAd>(it).single().visibility) }
        assertTrue(ShadowLog.getLogsForTag("BannerAd").any { it.msg.startsWith("no ad for /1000000/app/list_1") })
        assertTrue(AppStart.texts(main).any { text -> AppStart.server.content.articles.any { it.title == text } })
        assertFalse(main.isFinishing)
    }
}
