/*
 * Checks how every known link form is routed. The first link is delivered by the launch itself;
 * each later one is delivered as an ACTION_VIEW intent after the screen is reset. Each result is
 * written as the parsed deep-link type, the article or category id (or "-"), and the screen
 * reached, as reported by target(). All rows are compared as one joined string, so a failure shows
 * every mismatch at once. The second test checks that the start link is not replayed when the
 * activity is rebuilt, and that a link to the site root clears overlays back to the home tab.
 */
package com.obvizo.jandroid.ui.activities

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.obvizo.article.data.work.TermsWorker
import com.obvizo.article.utils.ArticleUtils
import com.obvizo.hp.ui.fragments.SettingsFragment
import com.obvizo.hp.ui.fragments.SimpleHomepageFragment
import com.obvizo.jandroid.AppRunner
import com.obvizo.jandroid.AppStart
import com.obvizo.jandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Every link form the app knows, delivered as a VIEW intent: its type and the screen it opens. */
@RunWith(AppRunner::class)
class DeepLinkTest {
    private val site = "https://www.newsreader.example/"

    /**
     * Each value reads "type id screen". A type of null means getDeepLinkData returned no data or
     * no type. A screen of "VIEW market" or "SENDTO mailto" is an outside intent, given as the
     * last segment of its action and its URI scheme.
     */
    private val table = listOf(
        "newsreader://search" to "SEARCH - tab SearchFragment",
        "newsreader://menu" to "MENU - DrawerFragment",
        "newsreader://settings" to "SETTINGS - SettingsFragment",
        "newsreader://help" to "HELP - HelpFragment",
        "newsreader://debugconfig" to "DEBUG - DebugFragment",
        "newsreader://lab-flags" to "LAB - LabFragment",
        "newsreader://abracadabra" to "LAB - LabFragment",
        "newsreader://notification-history" to "NOTIFICATIONS_HISTORY - NotificationHistoryFragment",
        "newsreader://userspace" to "MY_JA_SELECTION - tab MyJAFragment",
        "newsreader://userspace/history" to "MY_JA_HISTORY - MyJAFragment",
        "newsreader://userspace/favorite" to "MY_JA_BOOKMARKS - MyJAFragment",
        "newsreader://subscriptions" to "SUBSCRIPTIONS - NewSubscriptionActivity",
        "newsreader://most-read" to "MOST_READ - tab SimpleHomepageFragment",
        "newsreader://rate-app-internal" to "RATE_APP_INTERNAL - pop-up",
        "newsreader://rate-app-store" to "RATE_APP_STORE - VIEW market",
        "newsreader://rate-app-pop-up" to "RATE_APP_POP_UP - tab SimpleHomepageFragment",
        "newsreader://contact-us" to "CONTACT_US - SENDTO mailto",
        "newsreader://cmp-pref" to "CMP_PREFERENCES - tab SimpleHomepageFragment",
        "newsreader://webapp/https://pages.example.org/form" to "WEB_APP - NewWebViewActivity",
        "newsreader://allow-capture/enable" to "null - tab SimpleHomepageFragment",
        "newsreader://article/101" to "ARTICLE 101 ArticlesActivity",
        "newsreader://list/featured" to "MAIN_HP - tab SimpleHomepageFragment",
        "newsreader://list/topic/politics" to "CATEGORY 70101 InnerCategoryFragment",
        "newsreader://list/geozone/kenya" to "CATEGORY 70201 InnerCategoryFragment",
        "newsreader://list/geozone/all" to "ALL_COUNTRIES - tab AllCountriesFragment",
        "newsreader://list/tag/elections" to "CATEGORY 70304 InnerCategoryFragment",
        "newsreader://list/unknown" to "UNDEFINED - VIEW newsreader",
        "newsreader://somewhere" to "MAIN_HP - tab SimpleHomepageFragment",
        site to "MAIN_HP - tab SimpleHomepageFragment",
        site + "101/business/regional-rail/" to "ARTICLE 101 ArticlesActivity",
        site + "sections/business/" to "CATEGORY 64 InnerCategoryFragment",
        site + "countries/ghana/" to "CATEGORY 70203 InnerCategoryFragment",
        site + "tag/lena-moraes/" to "CATEGORY 70401 InnerCategoryFragment",
        site + "about/team/people/" to "INNER_HTTP - WebViewActivity",
        "https://www.newsdaily.example/pays/kenya" to "CATEGORY 70201 InnerCategoryFragment",
        "https://files.example.org/annual-report.pdf" to "BROWSER - VIEW https",
        "https://other.example.org/page" to "WEB_APP - NewWebViewActivity"
    )

    @Test
    fun eachLinkOpensTheScreenItNames() {
        // This launch already delivers table[0], which is why the loop below delivers only from
        // index 1 on.
        val controller = AppStart.launch(table[0].first)
        val activity = controller.get()
        // the tag taxonomies, which the start fetches a minute later, now
        for (term in listOf("tar-tag", "tar-personality")) {
            // Enqueued now, so these terms are fetched before the tag links of the table are
            // checked.
            WorkManager.getInstance(activity).enqueue(OneTimeWorkRequestBuilder<TermsWorker>().setInputData(workDataOf("term" to term)).build())
        }
        AppStart.settle()

        // A started activity counts first, then a page in top_fragment, then a shown pop-up, and
        // only then the tab in fragment_container.
        fun target(): String {
            shadowOf(activity).nextStartedActivity?.let { intent ->
                return intent.component?.className?.substringAfterLast('.')
                    ?: (intent.action?.substringAfterLast('.') + " " + intent.data?.scheme)
            }
            activity.supportFragmentManager.findFragmentById(R.id.top_fragment)?.let { return it.javaClass.simpleName }
            if (activity.findViewById<ViewGroup>(R.id.top_pop_up).childCount > 0) return "pop-up"
            return "tab " + activity.supportFragmentManager.findFragmentById(R.id.fragment_container)?.javaClass?.simpleName
        }

        val seen = table.mapIndexed { i, (link, _) ->
            if (i > 0) {
                // Each call consumes one started intent; draining them keeps the previous link's
                // launches from being read as this link's.
                while (shadowOf(activity).nextStartedActivity != null) { }
                // Clears the pop-ups, closes the overlays and resets the bar's selection, so every
                // link starts from the same screen state.
                activity.findViewById<ViewGroup>(R.id.top_pop_up).removeAllViews()
                while (activity.isOverlayed()) activity.onBackPressed()
                activity.findViewById<BottomNavigationView>(R.id.bottom_bar).selectedItemId = 0
                // Applies the reset before the next link arrives.
                shadowOf(Looper.getMainLooper()).idle()
                controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                // Advances the main looper's clock, so what the link handling posted with a short
                // delay also runs before target() looks.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            }
            // The link is parsed here on its own, so the type column shows the parser's result
            // while the screen column shows the activity's routing.
            val data = ArticleUtils.getDeepLinkData(activity, link)
            // An article id is preferred; a category link has only a category id.
            val id = data?.articleId ?: data?.categoryId
            val opened = target()
            link to "${data?.deepLinkType} ${id ?: "-"} $opened"
        }
        assertEquals(table.joinToString("\n") { "${it.first} -> ${it.second}" }, seen.joinToString("\n") { "${it.first} -> ${it.second}" })
    }

    /** The start's link is followed once, though the screen is rebuilt; a link to the shown tab closes the pages over it. */
    @Test
    fun aLinkOpensItsPageOnceAndALinkToTheShownTabClosesIt() {
        val controller = AppStart.launch("newsreader://settings")
        AppStart.settle()
        controller.recreate()
        AppStart.settle()
        val activity = controller.get()
        // Exactly one SettingsFragment after recreate shows that the start link was not followed
        // again when the screen was rebuilt.
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is SettingsFragment })

        // The bare site root is expected to route to the home tab, as in the table.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(site)))
        shadowOf(Looper.getMainLooper()).idle()
        // The settings page opened over the tab must be gone, and the home fragment shown in the
        // tab container.
        assertFalse(activity.isOverlayed())
        assertEquals(SimpleHomepageFragment::class.java, activity.supportFragmentManager.findFragmentById(R.id.fragment_container)?.javaClass)
    }
}
