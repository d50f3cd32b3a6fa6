/*
 * Shows a swipeable pager of articles from one section, with inner articles and the login screen
 * stacked over it in fragment_container. The id list comes from the launch intent or saved state.
 * When the section can grow, a trailing 0 id acts as a placeholder page, and creating that page
 * schedules NewSectionWorker. A local broadcast carrying the same category id then reloads the
 * list from the database and refreshes the adapter. Page changes update currentArticleId, mark the
 * article read and send the visible fragment's stats, and back presses and resume send stats for
 * whichever screen is on top.
 */
package com.obvizo.article.ui.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.obvizo.article.ArticleCommons
import com.obvizo.article.R
import com.obvizo.article.data.database.ArticleDatabaseHelper
import com.obvizo.article.data.model.enums.DeepLinkType
import com.obvizo.article.data.work.MakeReadArticleWorker
import com.obvizo.article.data.work.NewSectionWorker
import com.obvizo.article.data.work.ServerReadingHistorySynchronizationWorker
import com.obvizo.article.data.work.SingleArticleWorker
import com.obvizo.article.ui.fragments.ArticleFragment
import com.obvizo.article.utils.ArticleUtils
import com.obvizo.article.utils.DatabaseUtils
import com.obvizo.base.data.DeepLinkHandler
import com.obvizo.base.data.Stats
import com.obvizo.base.data.database.ArticleDatabaseContract
import com.obvizo.base.data.model.enums.SnackThemeType
import com.obvizo.base.ui.fragments.NewLoginFragment
import com.obvizo.base.ui.interfaces.SnackHost
import com.obvizo.base.ui.interfaces.StatsSender
import com.obvizo.base.utils.BaseActivityHelper
import com.obvizo.base.utils.UtilsBase

class ArticlesActivity : AppCompatActivity(), SnackHost, DeepLinkHandler {

    /**
     * Ordered ids behind the pager. The adapter reads this list directly, so each change needs
     * notifyDataSetChanged. When possiblyAddLoading applies, the list ends with a 0 placeholder
     * id.
     */
    private val articleIds = ArrayList<Long>()
    /**
     * -1 means no article, and onCreate then finishes the activity. Updated on each page
     * selection.
     */
    private var currentArticleId: Long = -1
    /**
     * Section the list comes from. Only positive values enable load-more and the content change
     * notification in onDestroy.
     */
    private var categoryId: Long = 0
    private var isFromPushDeepLink = false

    /**
     * Set when a section load is scheduled and cleared when the matching broadcast arrives, so
     * repeated creation of the placeholder page schedules at most one load at a time.
     */
    private var isLoadingMoreArticles = false

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // A fresh launch reads its extras through onNewIntent. A recreation restores the same four
        // values from the bundle instead.
        if (savedInstanceState == null)
            onNewIntent(intent)
        else
            getSavedValues(savedInstanceState)
        // There is nothing to show without an article, so the activity closes before inflating any
        // layout.
        if (currentArticleId == -1L || articleIds.isEmpty()) {
            finish()
            return
        }
        setContentView(R.layout.activity_articles)
        //Widget-stats
        intent?.extras?.let {
            // Widget taps are logged with the stored article's stats bundle, and only when the
            // article is found in the database.
            if (it.getBoolean("is_from_widget")) {
                ArticleDatabaseHelper.getArticleById(this, currentArticleId)?.let {
                    Stats.logActionEvent("widget_item_tap", it.stats?.bundle)
                }
            }
        }

        // Appended before the adapter is built, so the placeholder page is counted from the start.
        possiblyAddLoading()

        val pager = findViewById<ViewPager2>(R.id.pager)
        adapter = ArticleStateAdapter(this)
        pager.adapter = adapter
        pager.offscreenPageLimit = 1
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            private var previousState = 0
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentArticleId = articleIds[position]
                makeReadArticle()
                possiblySendStatOfCurrentFragment()
            }

            override fun onPageScrollStateChanged(state: Int) {
                when {
                    // Only a drag that turns into settling is logged, which is a user swipe. The
                    // setCurrentItem jump below moves to a page without any drag.
                    previousState == ViewPager2.SCROLL_STATE_DRAGGING && state == ViewPager2.SCROLL_STATE_SETTLING -> {
                        Stats.logActionEvent("article_swipe", null)
                    }
                }
                previousState = state
            }
        })
        // Jumps without animation to the opened article. If its id is not in the list,
        // getCurrentPosition falls back to page 0.
        pager.setCurrentItem(getCurrentPosition(), false)
        if (isFromPushDeepLink)
            // An article opened from a push is also scheduled for download by SingleArticleWorker.
            SingleArticleWorker.scheduleWork(currentArticleId, false)
        makeReadArticle()
    }

    /**
     * Kept so the broadcast receiver and possiblySendStatOfCurrentFragment can reach the adapter.
     * It stays null until onCreate passes its early finish check.
     */
    private var adapter: ArticleStateAdapter? = null
    inner class ArticleStateAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(fragmentActivity) {
        /**
         * Item ids equal article ids. FragmentStateAdapter therefore tags each page fragment "f"
         * plus the id. Together with containsItem, this lets it keep existing fragments when the
         * list is replaced after a load.
         */
        override fun getItemId(position: Int): Long {
            return articleIds[position]
        }

        override fun containsItem(itemId: Long): Boolean {
            return articleIds.contains(itemId)
        }

        override fun getItemCount(): Int = articleIds.size
        /**
         * Creating the placeholder page (id 0) is what triggers loading more articles. Every other
         * id just gets its ArticleFragment.
         */
        override fun createFragment(position: Int): Fragment {
            val id = articleIds[position]
            possiblyLoadMoreArticles(id)
            return ArticleFragment.newInstance(id, null)
        }
    }

    /**
     * Opens an article over the pager in fragment_container and puts it on the back stack, so back
     * returns to the pager. The article is also scheduled for download. commitAllowingStateLoss
     * lets this run even after state has been saved.
     */
    fun openInnerArticle(articleId: Long, parentArticleId:Long?) {
        SingleArticleWorker.scheduleWork(articleId, false)
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter_children, 0, 0, R.anim.exit_children)
                .add(R.id.fragment_container, ArticleFragment.newInstance(articleId, parentArticleId))
                .addToBackStack(null)
                .commitAllowingStateLoss()
    }

    /**
     * Uses the web login when UtilsBase says so. Otherwise it stacks NewLoginFragment the same way
     * as inner articles.
     */
    fun openLoginFragment() {
        if (UtilsBase.shouldOpenWebLogin(this)) {
            UtilsBase.handleWebLogin(this)
        } else {
            supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.enter_children, 0, 0, R.anim.exit_children)
                    .add(R.id.fragment_container, NewLoginFragment.newInstance())
                    .addToBackStack(null)
                    .commitAllowingStateLoss()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // The list is rebuilt from scratch from the new intent's extras.
        articleIds.clear()
        intent?.extras?.getLongArray("article_ids")?.let { articleIds.addAll(it.toList()) }
        currentArticleId = intent?.extras?.getLong("article_id") ?: -1
        categoryId = intent?.extras?.getLong("new_category_id", -1) ?: -1
        isFromPushDeepLink = intent?.extras?.getBoolean("is_from_push_deep_link") ?: false
        // With a single article and no list, the pager shows just that article.
        if (currentArticleId != -1.toLong() && articleIds.isEmpty())
            articleIds.add(currentArticleId)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keys match the intent extras, so getSavedValues reads them back the same way onNewIntent
        // does.
        outState.putLongArray("article_ids", articleIds.toLongArray())
        outState.putLong("article_id", currentArticleId)
        outState.putLong("new_category_id", categoryId)
        outState.putBoolean("is_from_push_deep_link", isFromPushDeepLink)
    }

    private fun getSavedValues(savedInstanceState: Bundle) {
        articleIds.clear()
        savedInstanceState.getLongArray("article_ids")?.let { articleIds.addAll(it.toList()) }
        currentArticleId =  savedInstanceState.getLong("article_id")
        categoryId = savedInstanceState.getLong("new_category_id", -1)
        isFromPushDeepLink = savedInstanceState.getBoolean("is_from_push_deep_link")
    }

    override fun onStart() {
        super.onStart()
        val filter = IntentFilter()
        filter.addAction("download_from_article")
        // Registered in onStart and unregistered in onStop, so load results that arrive while the
        // activity is stopped are not received.
        LocalBroadcastManager.getInstance(this).registerReceiver(feedbackReceiver, filter)
    }

    override fun onResume() {
        super.onResume()
        when {
            // An overlay in fragment_container is what the user sees, so it sends its stats.
            // Otherwise the pager's current page does.
            supportFragmentManager.findFragmentById(R.id.fragment_container) != null -> {
                (supportFragmentManager.findFragmentById(R.id.fragment_container) as? StatsSender)?.sendStat()
            }
            else -> {
                possiblySendStatOfCurrentFragment()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(feedbackReceiver)
        // Each stop schedules a patch-only reading history sync with the server.
        ServerReadingHistorySynchronizationWorker.scheduleWork(ServerReadingHistorySynchronizationWorker.TYPE_ONLY_PATCH)
    }

    private val feedbackReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when {
                // Only results for this activity's section are handled.
                intent.action == "download_from_article"
                        && intent.getLongExtra("new_category_id", -1) == categoryId
                -> {
                    // Cleared even when nothing new arrived, so a later creation of the
                    // placeholder page can schedule another load.
                    isLoadingMoreArticles = false
                    val archive = DatabaseUtils.getAllArticlesFromSection(this@ArticlesActivity, categoryId)
                    // Replaces the list only when the section now holds more articles. Example:
                    // the pager holds [5, 8, 9, 0] (size 4) and the archive has 5 ids; the list
                    // becomes those 5 ids, plus a trailing 0 when possiblyAddLoading applies.
                    if (archive.size > articleIds.size) {
                        articleIds.clear()
                        articleIds.addAll(archive)
                        possiblyAddLoading()
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Notifies observers of this section's home-page item URI when a regular section was
        // shown.
        if (categoryId > 0) {
            contentResolver.notifyChange(ArticleDatabaseContract.HpItemEntry.buildHpItemCategory(categoryId), null)
        }
        super.onDestroy()
    }

    override fun onBackPressed() {
        when {
            // When an overlay is on top, back removes it first. Stats then go to whichever screen
            // is now visible: another overlay or the pager page.
            supportFragmentManager.findFragmentById(R.id.fragment_container) != null -> {
                super.onBackPressed()
                when {
                    supportFragmentManager.findFragmentById(R.id.fragment_container) != null -> {
                        (supportFragmentManager.findFragmentById(R.id.fragment_container) as? StatsSender)?.sendStat()
                    }
                    else -> {
                        possiblySendStatOfCurrentFragment()
                    }
                }
            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    /**
     * Finds the visible page through the tag FragmentStateAdapter gives its fragments, "f"
     * followed by the item id. Nothing is sent before the adapter exists or when that fragment is
     * not attached.
     */
    private fun possiblySendStatOfCurrentFragment() {
        adapter?.let {
            supportFragmentManager.findFragmentByTag("f${it.getItemId(findViewById<ViewPager2>(R.id.pager).currentItem)}")?.let { fragment ->
                (fragment as? StatsSender)?.sendStat()
            }
        }
    }

    /**
     * Appends a single 0 id as the load-more placeholder when the list has more than one article
     * and comes from a regular positive section. The last-element check keeps it from being added
     * twice.
     */
    private fun possiblyAddLoading() {
        if (
                articleIds.size > 1 &&
                categoryId > 0 &&
                //These special sections get no load-more placeholder
                categoryId != ArticleCommons.NEW_LAST_READ_CATEGORY_ID &&
                categoryId != ArticleCommons.NEW_FAVOURITE_CATEGORY_ID &&
                categoryId != ArticleCommons.NEW_SEARCH_CATEGORY_ID

        ) {
            if (articleIds.last() != 0L)
                articleIds.add(0)
        }
    }

    /**
     * Linear search for currentArticleId that returns 0 when the id is absent. Example: ids [5, 8,
     * 9] with current 8 give 1.
     */
    private fun getCurrentPosition(): Int {
        var position = 0
        for (i in 0 until articleIds.size) {
            if (articleIds[i] == currentArticleId) {
                position = i
                break
            }
        }
        return position

    }

    /**
     * Returns the last id while ignoring the 0 placeholder: [5, 8, 0] gives 8, [5, 8] gives 8, and
     * a list of one or zero ids gives -1.
     */
    private fun getLastRealArticleId() =
            if (articleIds.size > 1) {
                if (articleIds.last() != 0L) {
                    articleIds.last()
                } else {
                    articleIds[articleIds.size - 2]
                }
            } else {
                -1L
            }

    /**
     * Acts only for the placeholder id. With the placeholder last, the second argument
     * articleIds.size - 1 counts the real articles: [5, 8, 9, 0] passes 3. The list needs more
     * than two entries, so one article plus the placeholder never loads.
     */
    private fun possiblyLoadMoreArticles(innerArticleId: Long) {
        if (innerArticleId == 0L) {
            if (!isLoadingMoreArticles && articleIds.size > 2 && categoryId > 0) {
                isLoadingMoreArticles = true
                Stats.logActionEvent("display_more_articles", null)
                NewSectionWorker.scheduleWork(
                        categoryId,
                        articleIds.size - 1,
                        true,
                        true
                )
            }
        }
    }

    /**
     * Schedules marking currentArticleId as read. Called at creation and on each page selection.
     */
    private fun makeReadArticle() {
        MakeReadArticleWorker.scheduleWork(currentArticleId)
    }

    override fun showSnack(text: String, theme: SnackThemeType) {
        UtilsBase.showSnack(this.findViewById<View>(R.id.main_view), text, theme)
    }

    /**
     * Parses the link after ArticleUtils.possiblyFixUrl. Article links open as an overlay inside
     * this activity, and web, browser and general types go to their BaseActivityHelper screens.
     * Any other type starts the main activity with the URL. Nothing happens when no link data is
     * returned.
     */
    override fun proceedWithDeepLink(url: String?, openNewActivity: Boolean) {
        ArticleUtils.getDeepLinkData(this, ArticleUtils.possiblyFixUrl(url))?.let { deepLinkData ->
            when (deepLinkData.deepLinkType) {
                DeepLinkType.ARTICLE -> {
                    deepLinkData.articleId?.let { aid ->
                        openInnerArticle(aid, null)
                    }
                }
                DeepLinkType.WEB_APP -> {
                    BaseActivityHelper.openNewWebViewActivity(this, deepLinkData.originalUrl)
                }
                DeepLinkType.UNDEFINED_HTTP -> {
                    BaseActivityHelper.openWebViewActivity(this, deepLinkData.originalUrl)
                }
                DeepLinkType.INNER_HTTP -> {
                    BaseActivityHelper.openWebViewActivity(this, deepLinkData.originalUrl)
                }
                DeepLinkType.BROWSER -> {
                    BaseActivityHelper.openBrowserActivity(this, deepLinkData.originalUrl)
                }
                DeepLinkType.UNDEFINED -> {
                    BaseActivityHelper.openGeneralActivity(this, Uri.parse(deepLinkData.originalUrl))
                }
                else -> {
                    startActivity(UtilsBase.createMainActivityIntent(this, deepLinkData.originalUrl))
                }
            }
        }
    }

    override fun openSingleCategoryActivity(categoryId: Long?, type: String?, title: String?) {
    }
}
