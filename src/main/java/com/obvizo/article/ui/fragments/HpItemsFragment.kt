/*
 * Shows one category's homepage as a scrolling list of cards, read from the article content
 * provider through a CursorLoader keyed by categoryId. Background workers download or rebuild the
 * category's data. Local broadcasts tagged with the same category id report errors, progress, new
 * head content and scroll requests back to the fragment. Each load rebuilds the shared items list:
 * it removes rate-me cards that cannot show, inserts ad cards at configured intervals, and adds a
 * trailing loading or modify card. HpItemsAdapter then renders that list and, when binding near
 * its end, bumps page and schedules the next page. The companion holds helpers that fill article
 * views, titles with a premium badge, favourite buttons and tag sliders, and they take the
 * activity and fragment as parameters.
 */
package com.obvizo.article.ui.fragments

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.obvizo.ads.AdsCommons
import com.obvizo.ads.data.LifecycleAdHandler
import com.obvizo.ads.data.enums.BannerType
import com.obvizo.ads.ui.NativeAd
import com.obvizo.ads.utils.AdsUtils
import com.obvizo.article.ArticleCommons
import com.obvizo.article.R
import com.obvizo.article.data.interfaces.TagSliderHost
import com.obvizo.article.data.model.ArticleBase
import com.obvizo.article.data.model.HpItem
import com.obvizo.article.data.model.MyCategory
import com.obvizo.article.data.model.OtherHpItemData
import com.obvizo.article.data.model.enums.FeaturedCard
import com.obvizo.article.data.model.enums.HpItemType
import com.obvizo.article.data.model.enums.OtherApps
import com.obvizo.article.data.model.helpers.TagHelper
import com.obvizo.article.data.work.BuildFavouriteHpWorker
import com.obvizo.article.data.work.BuildLastArticlesHpWorker
import com.obvizo.article.data.work.MakeFavouriteArticleWorker
import com.obvizo.article.data.work.MyCategoriesWorker
import com.obvizo.article.data.work.NewSectionWorker
import com.obvizo.article.data.work.ServerFavouritesSynchronizationWorker
import com.obvizo.article.data.work.SingleArticleWorker
import com.obvizo.article.utils.ArticleActivityHelper
import com.obvizo.article.utils.ArticleUtils
import com.obvizo.article.utils.DatabaseUtils
import com.obvizo.article.utils.RateMeUtils
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.DeepLinkHandler
import com.obvizo.base.data.MarfeelStats
import com.obvizo.base.data.Stats
import com.obvizo.base.data.database.ArticleDatabaseContract
import com.obvizo.base.data.interfaces.MyJAHost
import com.obvizo.base.data.model.enums.SnackThemeType
import com.obvizo.base.ui.fragments.BaseFragment
import com.obvizo.base.ui.interfaces.InnerCategoryHandler
import com.obvizo.base.ui.interfaces.MyCategoriesHost
import com.obvizo.base.ui.interfaces.SnackHost
import com.obvizo.base.ui.interfaces.StatsFragmentHost
import com.obvizo.base.ui.interfaces.StatsSender
import com.obvizo.base.ui.views.MyHorizontalScrollView
import com.obvizo.base.utils.BaseActivityHelper
import com.obvizo.base.utils.FontUtils
import com.obvizo.base.utils.UtilsBase

class HpItemsFragment : BaseFragment(), LoaderManager.LoaderCallbacks<Cursor>, StatsSender {

    /**
     * Created in onActivityCreated and null before that, which is why notifyDataSetChanged in
     * onLoadFinished goes through a null check.
     */
    private var adapter: HpItemsAdapter? = null

    /**
     * Restored in populateArguments. Selects the loader URI and which workers run, and drives the
     * many special cases compared against ArticleCommons ids and literal ids.
     */
    private var categoryId: Long = 0
    /**
     * Set to true in onBindViewHolder when a next page is requested and cleared only at the end of
     * onLoadFinished. While it is true, further page requests are blocked, and onLoadFinished uses
     * it to tell whether the last page brought new articles.
     */
    private var isLoading = false
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Passed through unchanged to NewSectionWorker on refresh, retry and pagination calls.
     */
    private var type: String? = null
    /**
     * Defaults to true when absent. onResume uses it to decide whether the stat waits on the
     * host's overlay state.
     */
    private var isMainFragment= true

    /**
     * The flattened card list that HpItemsAdapter indexes directly. onLoadFinished clears and
     * rebuilds it on every load, and getNumberOfArticles and getAllArticleIds scan it.
     */
    private val items = ArrayList<HpItem>()
    /**
     * Reset to 1 by refresh, retry and the new-content banner, and incremented once per pagination
     * request in onBindViewHolder.
     */
    private var page = 1
    /**
     * Cleared when a page brings no new articles or when the first card is flagged as not
     * paginated. Nothing in this class sets it back to true, so once pagination stops it stays off
     * for this instance.
     */
    private var isTherePossiblyMoreItems = true

    //data to save
    override fun saveState(data: Bundle?) {
        // Uses the same keys that newInstance writes into the arguments bundle, so
        // populateArguments reads both sources the same way.
        data?.putLong("new_category_id", categoryId)
        data?.putBoolean("is_main_fragment", isMainFragment)
        data?.putString("type", type)
    }

    //data to load
    override fun populateArguments(savedInstance: Bundle?) {
        // Missing keys give 0 for the id, true for the main-fragment flag and null for the type.
        categoryId = savedInstance?.getLong("new_category_id", 0) ?: 0
        isMainFragment = savedInstance?.getBoolean("is_main_fragment") ?: true
        type = savedInstance?.getString("type", null)
    }


    /**
     * Wires three entry points that restart loading: pull-to-refresh, the error retry button and
     * the new-content banner. Each of them resets page to 1 when it schedules a section download.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_hp_items, container, false)
        swipeRefreshLayout = rootView.findViewById(R.id.srl_main)

        // Favourites and search have no pull-to-refresh. Disabling the layout also makes
        // displayLoadingS2R a no-op for them.
        if (categoryId != ArticleCommons.NEW_FAVOURITE_CATEGORY_ID && categoryId != ArticleCommons.NEW_SEARCH_CATEGORY_ID) {
            swipeRefreshLayout?.setOnRefreshListener {
                // The two my-categories lists reload through MyCategoriesWorker for their group
                // instead of a section download, and page is not touched in that branch.
                if (categoryId != ArticleCommons.NEW_MY_CATEGORIES_SECTIONS_CATEGORY_ID &&  categoryId != ArticleCommons.NEW_MY_CATEGORIES_COUNTRIES_CATEGORY_ID) {
                    page = 1
                    NewSectionWorker.scheduleWork(categoryId,null, true, type = type)
                } else {
                    //reload my categories list
                    MyCategoriesWorker.scheduleWork(ArticleUtils.getGroupBasingOnCategoryId(categoryId), false)
                }
            }
        } else {
            swipeRefreshLayout?.isEnabled = false
        }

        // Retry first makes the placeholder visible, because handleShimmerAnimation only starts
        // the shimmer when the placeholder is visible. Swapping the two calls would leave the
        // placeholder static.
        if (categoryId != ArticleCommons.NEW_FAVOURITE_CATEGORY_ID) {
            rootView.findViewById<View>(R.id.hp_error).setOnClickListener {
                rootView.findViewById<View>(R.id.hp_placeholder)?.visibility = View.VISIBLE
                rootView.findViewById<View>(R.id.hp_error_layout)?.visibility = View.GONE
                handleShimmerAnimation()
                page = 1
                NewSectionWorker.scheduleWork(categoryId, null, type = type)
            }
        }

        // The banner click reloads from page 1 and hides the banner at once, which also cancels
        // its pending hide timer.
        rootView.findViewById<View>(R.id.new_head_content_clickable).setOnClickListener {
            page = 1
            NewSectionWorker.scheduleWork(categoryId,null, true, type = type)
            hideNewHeadContent()
        }

        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Ads are created before the adapter exists, so ad cards bound later find adsViews already
        // filled.
        initialSetupAds()
        val recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        // Dividers are skipped for the my-categories lists, the featured category and the literal
        // ids 3111698, 3111708 and 3111709. Every other category gets an inset separator.
        if (categoryId != ArticleCommons.NEW_MY_CATEGORIES_SECTIONS_CATEGORY_ID && categoryId != ArticleCommons.NEW_MY_CATEGORIES_COUNTRIES_CATEGORY_ID
                && categoryId != 3111698L && categoryId != 3111708L
                && categoryId != ArticleCommons.NEW_FEATURED_CATEGORY_ID && categoryId != 3111709L) {
            //add decorations for all departments without this ids
            val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            val margin = resources.getDimensionPixelSize(R.dimen.activity_margin)
            // The inset of activity_margin on the left and right keeps the separator from spanning
            // the full width of the list.
            dividerItemDecoration.setDrawable(InsetDrawable(resources.getDrawable(R.drawable.recyclerview_separator, null), margin, 0, margin, 0))
            recyclerView?.addItemDecoration(dividerItemDecoration)
        }
        if (categoryId == ArticleCommons.NEW_FAVOURITE_CATEGORY_ID) {
            // Opening the favourites tab starts a synchronization of favourites with the server
            // before the local list is read.
            ServerFavouritesSynchronizationWorker.scheduleWork(true)
        }

        // Category 3111711 is excluded from the automatic download in onStart, so its only
        // automatic download is scheduled here, with the type and true as the third argument.
        if (categoryId == 3111711L) {
            NewSectionWorker.scheduleWork(categoryId, null, true, type = type)
        }

        adapter = HpItemsAdapter()
        recyclerView?.adapter = adapter
        // The loader id comes from getLoaderId, and onCreateLoader and onLoadFinished compare
        // against the same value to pick out this loader.
        LoaderManager.getInstance(this).initLoader(getLoaderId(), null, this)
    }

    /**
     * The receiver is registered here and unregistered in onStop, so broadcasts sent while the
     * fragment is stopped are not seen.
     */
    override fun onStart() {
        super.onStart()
        val intentFilter = IntentFilter()
        intentFilter.addAction("category_download_error")
        intentFilter.addAction("category_new_head_content")
        intentFilter.addAction("category_download_in_progress")
        intentFilter.addAction("jeuneafrique.action.SCROLL")
        val localBroadcastManager = LocalBroadcastManager.getInstance(requireContext())
        localBroadcastManager.registerReceiver(feedbackReceiver, intentFilter)

        handleShimmerAnimation()

        // Favourites, search, both my-categories lists and 3111711 get no automatic download on
        // start. The others schedule one on every start, with no type and false where manual
        // refresh passes true.
        if (categoryId != ArticleCommons.NEW_FAVOURITE_CATEGORY_ID &&
                categoryId != ArticleCommons.NEW_SEARCH_CATEGORY_ID && categoryId != ArticleCommons.NEW_MY_CATEGORIES_SECTIONS_CATEGORY_ID &&
                categoryId != ArticleCommons.NEW_MY_CATEGORIES_COUNTRIES_CATEGORY_ID && categoryId != 3111711L) {
            NewSectionWorker.scheduleWork(categoryId,null, false)
        }

        lifecycleAdHandler.resume()

        // The favourites and last-read lists are rebuilt locally by their own workers each time
        // the fragment starts.
        if (categoryId == ArticleCommons.NEW_FAVOURITE_CATEGORY_ID) {
            BuildFavouriteHpWorker.scheduleWork()
        } else if (categoryId == ArticleCommons.NEW_LAST_READ_CATEGORY_ID) {
            BuildLastArticlesHpWorker.scheduleWork()
        }
    }

    /**
     * A main fragment hosted by a StatsFragmentHost sends its stat only when the host is not
     * overlayed. In every other case, including an activity that is not a host, the stat is always
     * sent.
     */
    override fun onResume() {
        super.onResume()
        if (activity != null && activity is StatsFragmentHost && isMainFragment) {
            //send stat for display on viewPager
            if ((activity as StatsFragmentHost).isOverlayed() == false) {
                sendStat()
            }
        } else {
            //just send stat
            sendStat()
        }
    }

    /**
     * Mirrors onStart: it stops receiving broadcasts, re-evaluates the shimmer, removes the
     * new-content banner together with its timer, and pauses the ads.
     */
    override fun onStop() {
        super.onStop()
        val localBroadcastManager = LocalBroadcastManager.getInstance(requireContext())
        localBroadcastManager.unregisterReceiver(feedbackReceiver)
        handleShimmerAnimation()
        hideNewHeadContent()
        lifecycleAdHandler.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The ads created in initialSetupAds are destroyed together with the view. The next
        // onActivityCreated builds a new set.
        lifecycleAdHandler.destroy()
    }

    /**
     * Every action carries new_category_id, -1 when absent. Broadcasts for any other category are
     * ignored, so several instances of this fragment can listen at the same time.
     */
    private val feedbackReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val newCategoryId = intent.getLongExtra("new_category_id", -1)
            if (newCategoryId == categoryId) {
                if (intent.action == "category_download_error") {
                    // Error: the placeholder is replaced by the error layout and the refresh
                    // spinner stops. Then the shimmer is re-evaluated, which stops it because the
                    // placeholder is now gone.
                    view?.findViewById<View>(R.id.hp_placeholder)?.visibility = View.GONE
                    view?.findViewById<View>(R.id.hp_error_layout)?.visibility = View.VISIBLE
                    swipeRefreshLayout?.isRefreshing = false
                    handleShimmerAnimation()
                } else if (intent.action == "category_new_head_content") {
                    displayNewHeadContent()
                } else if (intent.action == "category_download_in_progress") {
                    displayLoadingS2R()
                } else if (intent.action == "jeuneafrique.action.SCROLL") {
                    scrollToTop()
                }
            }
        }
    }

    private val lifecycleAdHandler = LifecycleAdHandler()

    private val adsViews = ArrayList<NativeAd>()

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment. The
     * posted runnable therefore touches views on that thread.
     */
    var timerHandler = Handler()
    /**
     * Posted by displayNewHeadContent to hide the banner after HIDE_NEW_CONTENT_TIME (5000 ms).
     */
    var timerRunnable = Runnable {
        hideNewHeadContent()
    }

    /**
     * The selected state mirrors premium status on the banner, its icon and its text, so their
     * selectors can style both cases. Removing the pending runnable before posting it means each
     * new broadcast restarts the full 5000 ms countdown instead of adding a second timer.
     */
    private fun displayNewHeadContent() {
        view?.findViewById<View>(R.id.new_head_content_background)?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.new_head_content_background)?.isSelected = UtilsBase.isPremium()
        view?.findViewById<View>(R.id.new_head_content_refresh)?.isSelected = UtilsBase.isPremium()
        view?.findViewById<View>(R.id.new_head_content_text)?.isSelected = UtilsBase.isPremium()
        timerHandler.removeCallbacks(timerRunnable)
        timerHandler.postDelayed(timerRunnable, HIDE_NEW_CONTENT_TIME)
    }

    /**
     * The spinner only turns on when swipe refresh is enabled, so favourites and search never show
     * it.
     */
    private fun displayLoadingS2R() {
        if (swipeRefreshLayout?.isEnabled == true) {
            swipeRefreshLayout?.isRefreshing = true
        }
    }

    /**
     * Cancelling the timer keeps a stale runnable from firing after the banner is shown again
     * later.
     */
    private fun hideNewHeadContent() {
        view?.findViewById<View>(R.id.new_head_content_background)?.visibility = View.GONE
        timerHandler.removeCallbacks(timerRunnable)
    }

    /**
     * Builds a screen name and a section name and sends them to the two stats calls at the end. By
     * default the screen name is the category's download-info name, or the id as text, and the
     * section name comes from the database. Featured, 3111710 and favourites use fixed names.
     * Other categories get a prefix chosen by their type; for example, a "tag" category named "X"
     * becomes "/tags/X/". An unknown or missing type leaves the plain name.
     */
    override fun sendStat() {
        val category = DatabaseUtils.getDownloadInfo(context, categoryId)
        //default section name and screen name
        var screenName = category?.name ?: categoryId.toString()
        var sectionName = DatabaseUtils.geCategoryName(context, categoryId)
        when (categoryId) {
            ArticleCommons.NEW_FEATURED_CATEGORY_ID ->  {
                sectionName = "À la une"
                screenName = "/a-la-une/"
            }
            3111710L -> {
                // For 3111710 the names depend on ArticleCommons.USE_SIMPLE_MAIN_HOMEPAGE.
                if (!ArticleCommons.USE_SIMPLE_MAIN_HOMEPAGE) {
                    sectionName = "Tous les articles"
                    screenName = "/tous-les-articles/"
                } else {
                    sectionName = "À la une"
                    screenName = "/a-la-une/"
                }
            }
            ArticleCommons.NEW_FAVOURITE_CATEGORY_ID -> {
                sectionName = "Mes Favoris"
                screenName = "/bookmarks/"
            }
            else -> {
                if (category?.type == "topic") {
                    screenName = "/rubriques/$screenName/"
                } else if (category?.type == "tag") {
                    screenName = "/tags/$screenName/"
                } else if (category?.type == "geozone") {
                    screenName = "/pays/$screenName/"
                }
            }
        }

        Stats.logScreenView(screenName)
        MarfeelStats.sendEvent(sectionName)
    }

    /**
     * Long.hashCode equals the id for small positive ids. Kotlin's % keeps the sign, so the result
     * lies between 500001 and 1499999. Example: 3111711 % 500000 = 111711, which gives 1111711.
     */
    private fun getLoaderId(): Int {
        return (1000000 + (categoryId.hashCode() % 500000))
    }

    /**
     * Counts single-article cards plus every article inside multi-article cards; a card with both
     * is counted in both ways. Example: [article card, grid of 3, ad] gives 4. It returns null
     * instead of 0, which disables the no-progress check in onLoadFinished and is passed as is to
     * NewSectionWorker.
     */
    private fun getNumberOfArticles(): Int? {
        var num = 0
        for (item in items) {
            //add at the total cards when this card is an Article
            if (item.articleBase != null) {
                num += 1
            }

            //add all articles in all content in this HpItem
            if (item.articles != null && item.articles?.isNotEmpty() == true) {
                num += item.articles?.size ?: 0
            }
        }

        return if (num == 0) null else num
    }

    /**
     * Called by the scroll broadcast, and public so that other code holding the fragment can call
     * it too.
     */
    fun scrollToTop() {
        view?.let {
            val recyclerView = it.findViewById<RecyclerView>(R.id.recyclerview)
            recyclerView?.smoothScrollToPosition(0)
        }
    }

    /**
     * Old ads are detached from their parents and destroyed before the list is cleared. Then one
     * NativeAd per reserved position is created and loaded with that position's ad unit. Ad cards
     * later pick one by adIndex modulo the list size.
     */
    private fun initialSetupAds() {
        if (adsViews.isNotEmpty()) {
            for (ad in adsViews) {
                ad.parent?.let { (it as ViewGroup).removeView(ad) }
                ad.destroy()
            }
        }
        adsViews.clear()
        val adsReserved = AdsCommons.getMaxAdsNumberPositionInHp()

        for (position in 0 until adsReserved) {
            val view = NativeAd(requireContext())
            view.setup(this, BannerType.SMALL_BANNER, null, lifecycleAdHandler)
            view.loadAd(AdsUtils.buildBannerArticleListAdUnit(position), null, activity)
            adsViews.add(view)
        }
    }

    /**
     * Returns the ids in display order and is passed to the article screen when an article is
     * opened. A card with an articleBase contributes only that id, or 0 if the id is null. Other
     * cards contribute their whole articles list.
     */
    private fun getAllArticleIds(): LongArray {
        val ids = ArrayList<Long>()
        for (item in items) {
            //add article id
            if (item.articleBase != null) {
                ids.add(item.articleBase?.id ?: 0L)
            } else {
                //add all articles in all content in this HpItem
                 if (item.articles != null) {
                    for (article in item.articles ?: ArrayList()) {
                        ids.add(article.id)
                    }
                }
            }
        }

        return ids.toLongArray()
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        return if (id == getLoaderId()) {
            // Queries the category's homepage-items URI, sorted by the "position" column, so rows
            // arrive in display order.
            CursorLoader(requireContext(), ArticleDatabaseContract.HpItemEntry.buildHpItemCategory(categoryId), null, null, null, "position")
        } else {
            null!!
        }
    }

    /**
     * Rebuilds items from the cursor in fixed steps: parse rows, drop hidden rate-me cards, insert
     * ads, check for the end of pagination, add the trailing card, set the placeholder and error
     * visibility, then notify and update the shimmer. A closed or null cursor, or another loader's
     * id, is ignored.
     */
    override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor?) {
        if (loader.id == getLoaderId() && cursor != null && !cursor.isClosed) {

            swipeRefreshLayout?.isRefreshing = false

            // Counted before the list is cleared, so that after the rebuild a page request that
            // brought no new articles can be detected.
            val numPreviousArticles = getNumberOfArticles()

            items.clear()
            // When bookmarks are disabled, favourites rows are not read at all. items stays empty,
            // and the favourites error branch below shows the premium bloc instead.
            if (cursor.moveToFirst() && (categoryId != ArticleCommons.NEW_FAVOURITE_CATEGORY_ID || UtilsBase.isBookmarkEnabled())) {
                // Rows for which HpItem.newInstance returns null are skipped, but the cursor still
                // advances at the end of each pass.
                for (i in 0 until (cursor.count)) {
                    val item = HpItem.newInstance(cursor)
                    if (item != null) {
                        // Only the first row can feed a parent TagSliderHost. A TAGS_SLIDER row
                        // goes to the parent's slider and is not listed. Any other first row
                        // clears the parent's slider and is listed normally.
                        if (i == 0) {
                            //if first item need to be setup on slider
                            if (parentFragment != null && parentFragment is TagSliderHost) {
                                if (item.hpItemType == HpItemType.TAGS_SLIDER) {
                                    //this item must be setup on regular way
                                    (parentFragment as TagSliderHost).setSliderTags(item.otherHpItemData?.tags)
                                    if (item.isNotPaginated == true) {
                                        //no more items
                                        isTherePossiblyMoreItems = false
                                    }
                                } else {
                                    //this item is not for slider but it must be setup
                                    (parentFragment as TagSliderHost).setSliderTags(null)
                                    items.add(item)
                                }
                            } else {
                                items.add(item)
                            }
                        } else {
                            items.add(item)
                        }
                    }
                    cursor.moveToNext()
                }
            }

            //remove rate me items where rate me is not visible
            val rateMeToRemove = ArrayList<Int>()
            var i = 0
            for (item in items) {
                if (item.hpItemType == HpItemType.RATE_ME) {
                    if (!RateMeUtils.canShowRateMeWidget(requireContext(), item.otherHpItemData?.ratingData)) {
                        rateMeToRemove.add(i)
                    }
                }
                i++
            }

            for (position in rateMeToRemove.asReversed()) { //start to remove from last to first
                items.removeAt(position)
            }

            //add all ads
            var firstAdsPosition = CommonsBase.configuration.hpAdsOtherFirstPosition
            var maxAdsNumber = CommonsBase.configuration.hpAdsOtherMax
            if (categoryId == ArticleCommons.NEW_FEATURED_CATEGORY_ID) {
                firstAdsPosition = CommonsBase.configuration.hpAdsFeaturedFirstPosition
                maxAdsNumber = CommonsBase.configuration.hpAdsFeaturedMax
            }

            //0 means no limit
            if (maxAdsNumber == 0 ) {
                maxAdsNumber = Int.MAX_VALUE
            }
            // The configured first position counts from 1, so it is turned into a list index.
            // Example: 3 becomes index 2, which places the ad before the third card, unless
            // getPossibleItemPosition pushes it past a header.
            firstAdsPosition -= 1
            var position = getPossibleItemPosition(firstAdsPosition)
            // Example: hpAdsPeriod 4 gives period 5. With the first ad at index 2, the next lands
            // at index 7, leaving 4 content cards between them unless a header pushes it further.
            val period = CommonsBase.configuration.hpAdsPeriod + 1 //period plus one to count the ad itself
            // The first ad is inserted only at an index strictly inside the list, so it is never
            // appended at the end, and only when ads are allowed in homepages and the maximum is
            // not negative.
            if (position >= 0 && items.size > position && AdsUtils.canDisplayAdsInHP() && maxAdsNumber >= 0) {
                val hpItemAdFirst = HpItem(HpItemType.AD, null, null, OtherHpItemData(adIndex = 0))
                items.add(position, hpItemAdFirst)
                // A period of 1, that is hpAdsPeriod 0, means only the first ad is inserted.
                if (period > 1) {
                    var adIndex = 0
                    position = getPossibleItemPosition(position + period)
                    // adIndex is pre-incremented only after the size check passes, so the first ad
                    // counts toward the maximum. Example: maximum 2 gives indices 0 and 1, and the
                    // loop stops when ++adIndex reaches 2. As with the first ad, ads are never
                    // appended at the end.
                    while (items.size > position && (++adIndex) < maxAdsNumber) {
                        val hpItemAdNext = HpItem(HpItemType.AD, null, null, OtherHpItemData(adIndex = adIndex))
                        items.add(position, hpItemAdNext)

                        //move position to the next one
                        position = getPossibleItemPosition(position + period)
                    }
                }
            }

            // When a page was requested and the article count did not grow, pagination ends. When
            // the count was null before, meaning zero, this check does not apply.
            if (isLoading && numPreviousArticles != null && getNumberOfArticles() == numPreviousArticles) {
                isTherePossiblyMoreItems = false
            }

            if (items.isNotEmpty()) {
                // The loading card is added only for paginated categories, and only while more
                // items may exist. If the first card says it is not paginated, pagination ends
                // instead and no loading card is added.
                if (categoryId != ArticleCommons.NEW_FAVOURITE_CATEGORY_ID && categoryId != ArticleCommons.NEW_SEARCH_CATEGORY_ID
                        && categoryId != ArticleCommons.NEW_MY_CATEGORIES_COUNTRIES_CATEGORY_ID && categoryId != ArticleCommons.NEW_MY_CATEGORIES_SECTIONS_CATEGORY_ID
                        && categoryId != ArticleCommons.NEW_LAST_READ_CATEGORY_ID && isTherePossiblyMoreItems) {
                    //Add loading card
                    if (items[0].isNotPaginated == true) {
                        isTherePossiblyMoreItems = false //there are not more articles
                    } else {
                        items.add(HpItem(HpItemType.LOADING, null, null, null))
                    }
                }
                view?.findViewById<View>(R.id.hp_placeholder)?.visibility = View.GONE
                view?.findViewById<View>(R.id.hp_error_layout)?.visibility = View.GONE
                //Add modify card
                if (categoryId == ArticleCommons.NEW_MY_CATEGORIES_COUNTRIES_CATEGORY_ID || categoryId == ArticleCommons.NEW_MY_CATEGORIES_SECTIONS_CATEGORY_ID) {
                    items.add(HpItem(HpItemType.MODIFY, null, null, null))
                }
            } else if (categoryId == ArticleCommons.NEW_FAVOURITE_CATEGORY_ID && context != null
                        && (!DatabaseUtils.isThereAnyFavouriteArticle(requireContext()) || !UtilsBase.isBookmarkEnabled())) {
                view?.findViewById<View>(R.id.hp_placeholder)?.visibility = View.GONE
                view?.findViewById<View>(R.id.hp_error_layout)?.visibility = View.VISIBLE
                view?.findViewById<View>(R.id.hp_error)?.visibility = View.GONE
                view?.findViewById<View>(R.id.hp_error_favourites)?.visibility = View.VISIBLE
                proceedWithBookmarkRestrictionBloc()
            } else {
                // Any other empty result keeps the placeholder visible, so the shimmer keeps
                // running while data is still expected.
                view?.findViewById<View>(R.id.hp_placeholder)?.visibility = View.VISIBLE
                view?.findViewById<View>(R.id.hp_error_layout)?.visibility = View.GONE
            }
            // isLoading is cleared only after the no-progress check above has used it.
            isLoading = false
            adapter?.notifyDataSetChanged()

            // Runs after every placeholder visibility change above, so the shimmer matches the
            // final state.
            handleShimmerAnimation()
        }
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
    }

    /**
     * Shown only for favourites with bookmarks disabled. It fills the bookmark-specific premium
     * texts and sets the premium button to log a stat and open the subscription screen. With
     * bookmarks enabled the bloc is hidden.
     */
    private fun proceedWithBookmarkRestrictionBloc() {
        if (categoryId == ArticleCommons.NEW_FAVOURITE_CATEGORY_ID) {
            var displayFeature = UtilsBase.isBookmarkEnabled()
            if (displayFeature) {
                view?.findViewById<View>(R.id.article_premium_bloc_layout)?.visibility = View.GONE
            } else {
                FontUtils.handleTextSize(view?.findViewById(R.id.article_premium_bloc))

                view?.findViewById<View>(R.id.article_premium_bloc_layout)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.article_premium_bloc_title)?.text = getString(R.string.article_premium_title_bookmark)
                view?.findViewById<TextView>(R.id.article_premium_bloc_subtitle)?.text = getString(R.string.article_premium_sub_title_bookmark)
                view?.findViewById<TextView>(R.id.premium_button_text)?.text = getString(R.string.article_premium_offers_bookmark)

                // Without a signed-in user, an HTML login link is shown that opens the login
                // screen. A signed-in user sees the no-access text instead.
                if (CommonsBase.user == null) {
                    view?.findViewById<TextView>(R.id.premium_login)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.premium_logged_no_access)?.visibility = View.GONE
                    view?.findViewById<TextView>(R.id.premium_login)?.text = Html.fromHtml(getString(R.string.article_premium_login))
                    view?.findViewById<TextView>(R.id.premium_login)?.setOnClickListener { BaseActivityHelper.openLoginActivity(context) }
                } else {
                    view?.findViewById<TextView>(R.id.premium_login)?.visibility = View.GONE
                    view?.findViewById<TextView>(R.id.premium_logged_no_access)?.visibility = View.VISIBLE
                }

                //proceed premium button click
                view?.findViewById<View>(R.id.premium_button_clickable)?.setOnClickListener {
                    //stats
                    Stats.logActionEvent("subscription_promo_tap", null)
                    //open
                    activity?.let {
                        it.startActivity(UtilsBase.createSubscriptionActivityIntent(it))
                    }
                }
            }
        }
    }

    /**
     * The shimmer runs only while the fragment is started and the placeholder is visible; in every
     * other case it is stopped. Callers change the placeholder's visibility first and then call
     * this.
     */
    private fun handleShimmerAnimation() {
        if (isStarted && view?.findViewById<View>(R.id.hp_placeholder)?.visibility == View.VISIBLE) {
            view?.findViewById<ShimmerFrameLayout>(R.id.hp_placeholder)?.startShimmer()
        } else {
            view?.findViewById<ShimmerFrameLayout>(R.id.hp_placeholder)?.stopShimmer()
        }
    }

    /**
     * Renders the outer items list. Each view type is the card's numeric cardType, and
     * onCreateViewHolder and onBindViewHolder branch on the same numbers.
     */
    inner class HpItemsAdapter: RecyclerView.Adapter<HpItemsAdapter.ViewHolder>() {

        override fun getItemViewType(position: Int): Int {
            val viewType = items[position].hpItemType.cardType

            // folder cards use the card with section outside these categories
            if (viewType == 12 && categoryId != 3111708L && categoryId != 3111698L){
                return 24
            }

            return viewType
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Any view type not listed below falls back to the default article card layout.
            var resource = R.layout.hp_item_default_new
            when (viewType) {
                1 -> {
                    resource = R.layout.hp_item_headline_new
                }
                12 -> {
                    resource = R.layout.hp_item_folder
                }
                3 -> {
                    resource = R.layout.hp_item_loading
                }
                9 -> {
                    resource = R.layout.hp_item_modify
                }
                5 -> {
                    resource = R.layout.hp_item_widget
                }
                8 -> {
                    resource = R.layout.view_rate_me_inside
                }
                10 -> {
                    resource = R.layout.hp_item_reading_history
                }
                4 -> {
                    resource = R.layout.hp_item_magazine
                }
                6 -> {
                    resource = R.layout.hp_item_ad
                }
                14 -> {
                    resource = R.layout.hp_item_tag_slider
                }
                7 -> {
                    resource = R.layout.hp_item_grid
                }
                19 -> {
                    resource = R.layout.new_hp_grid_line
                }
                13 -> {
                    resource = R.layout.hp_item_section_header
                }
                15  -> {
                    resource = R.layout.new_hp_item_landscape_main
                }
                16 -> {
                    resource = R.layout.new_hp_item_portrait_main
                }
                18 -> {
                    resource = R.layout.hp_item_default_new_no_image
                }
                24 -> {
                    resource = R.layout.hp_item_default_new_with_section
                }
                20 -> {
                    resource = R.layout.hp_item_other_apps
                }
                21 -> {
                    resource = R.layout.hp_item_cta_card
                }
                22 -> {
                    resource = R.layout.hp_item_portrait_card
                }
                23 -> {
                    resource = R.layout.hp_item_featured_card
                }
                25 -> {
                    resource = R.layout.hp_item_idea
                }
                26 -> {
                    resource = R.layout.hp_item_new_single_order
                }
                27 -> {
                    resource = R.layout.new_hp_item_order_header
                }
                28 -> {
                    resource = R.layout.new_hp_item_order_button
                }
            }

            val view = LayoutInflater.from(parent.context).inflate(resource, parent, false)
            // Grid holders get their nested horizontal adapter once, here. onBindViewHolder casts
            // the existing adapter and only sets its items, so the two must stay in step.
            when (viewType) {
                7 -> {
                    //NEW GRID
                    val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
                    recyclerView?.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                    val adapter = GridItemsAdapter()
                    recyclerView?.adapter = adapter
                }
                15, 16 -> {
                    //NEW GRID LAYOUTS
                    val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
                    recyclerView?.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                    val adapter = NewGridItemsAdapter()
                    recyclerView?.adapter = adapter
                }
            }
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            // Pagination fires only when the bound position equals itemCount minus
            // hpItemsBeforeNextCall. Example: with 30 items and a setting of 5, binding position
            // 25 triggers it. isLoading blocks duplicate requests until onLoadFinished runs.
            if (position == itemCount - CommonsBase.configuration.hpItemsBeforeNextCall && isTherePossiblyMoreItems && !isLoading) {
                //we had arrived at the last item so are requesting more elements
                isLoading = true
                page++
                //send stat display more articles
                Stats.logActionEvent("display_more_articles", null)
                // Sends the number of articles already shown and the incremented page.
                NewSectionWorker.scheduleWork(categoryId, getNumberOfArticles(), page = page, type = type)
            }

            //Basic contents for all cards
            if (item.hpItemType.isSingleArticleCard) {
                proceedWithArticle(holder.itemView, item.articleBase)
                //if card is FeaturedCard
                if (item.hpItemType == HpItemType.FEATURED_CARD) {
                    //separator
                    holder.itemView.findViewById<View>(R.id.new_big_separator).visibility = if (item.otherHpItemData?.hasSeparator == true) View.VISIBLE else View.GONE

                    //gfx & header
                    var featuredCard = FeaturedCard.fromFormat(item.otherHpItemData?.format)
                    if (featuredCard == null && item.articleBase?.isVideo == true) {
                        featuredCard = FeaturedCard.VIDEO
                    }

                    if (featuredCard != null) {
                        //correct format
                        holder.itemView.findViewById<View>(R.id.gfx).visibility = View.VISIBLE
                        holder.itemView.findViewById<TextView>(R.id.header).setText(featuredCard.titleId)
                        holder.itemView.findViewById<ImageView>(R.id.gfx).setImageResource(featuredCard.gfxId)
                    } else {
                        //no correct format -> load default header and no gfx
                        holder.itemView.findViewById<View>(R.id.gfx).visibility = View.GONE
                        holder.itemView.findViewById<TextView>(R.id.header).setText(R.string.hp_featured_card_default)
                    }
                }
                if (item.hpItemType == HpItemType.ORDER_SINGLE) {
                    holder.itemView.findViewById<TextView>(R.id.number).text = if (item.otherHpItemData == null) "1" else item.otherHpItemData?.number.toString()
                }
            } else {
                //CASE NO ARTICLES LIST

                if (item.hpItemType.cardType == 4) { //MAGAZINE CARD
                    // Magazine fields are set only when non-empty; an empty field leaves the
                    // view's existing content.
                    if (item.otherHpItemData?.magazineData?.imageUrl != null && item.otherHpItemData?.magazineData?.imageUrl?.isNotEmpty() == true) {
                        UtilsBase.setImage(holder.itemView.findViewById(R.id.gfx), item.otherHpItemData?.magazineData?.imageUrl, inSquare = true, force = false)
                    }
                    if (item.otherHpItemData?.magazineData?.title != null && item.otherHpItemData?.magazineData?.title?.isNotEmpty() == true ) {
                        holder.itemView.findViewById<TextView>(R.id.title).text = item.otherHpItemData?.magazineData?.title
                    }
                    if (item.otherHpItemData?.magazineData?.subtitle != null && item.otherHpItemData?.magazineData?.subtitle?.isNotEmpty() == true) {
                        holder.itemView.findViewById<TextView>(R.id.subtitle).text = item.otherHpItemData?.magazineData?.subtitle
                    }
                    holder.itemView.findViewById<View>(R.id.open).setOnClickListener {
                        Stats.logActionEvent("digital_edition_promo_tap", null)
                        if (activity != null && activity is InnerCategoryHandler) {
                            (activity as InnerCategoryHandler).openMagazine()
                        }
                    }
                } else if (item.hpItemType.cardType == 5) { // WIDGET CARD
                    holder.itemView.findViewById<TextView>(R.id.title).text = item.otherHpItemData?.editorBanner?.title
                    holder.itemView.findViewById<TextView>(R.id.header).text = item.otherHpItemData?.editorBanner?.header
                    holder.itemView.findViewById<View>(R.id.clickable).setOnClickListener {
                        if (activity != null && activity is DeepLinkHandler) {
                            (activity as DeepLinkHandler).proceedWithDeepLink(item.otherHpItemData?.editorBanner?.deepLink)
                        }
                    }
                } else if (item.hpItemType.cardType == 9) { //MY CATEGORY CARD
                    holder.itemView.findViewById<AppCompatButton>(R.id.modify).setOnClickListener { _ ->
                        if (parentFragment != null && (parentFragment is MyCategoriesHost)) {
                            (parentFragment as MyCategoriesHost?)?.modifyPressed()
                        }
                    }
                } else if (item.hpItemType.cardType == 13) {
                    //header
                    holder.itemView.findViewById<View>(R.id.new_big_separator).visibility = if (item.otherHpItemData?.hasSeparator == true) View.VISIBLE else View.GONE
                    if (item.otherHpItemData != null && item.otherHpItemData?.title != null && item.otherHpItemData?.title?.isNotEmpty() == true) {
                        holder.itemView.findViewById<View>(R.id.title_layout).visibility = View.VISIBLE
                        holder.itemView.findViewById<TextView>(R.id.title).text = item.otherHpItemData?.title
                        if (item.otherHpItemData?.deeplink != null && item.otherHpItemData?.deeplink?.isNotEmpty() == true) {
                            holder.itemView.findViewById<View>(R.id.clickable).visibility = View.VISIBLE
                            holder.itemView.findViewById<View>(R.id.arrow).visibility = View.VISIBLE
                            holder.itemView.findViewById<View>(R.id.clickable).setOnClickListener {
                                //Stat
                                val bundle = Bundle()
                                if (item.otherHpItemData?.originalBlockType?.isNotEmpty() == true) {
                                    bundle.putString("block_type", item.otherHpItemData?.originalBlockType)
                                }
                                bundle.putString("block_title", item.otherHpItemData?.title)
                                bundle.putString("block_title_link", item.otherHpItemData?.deeplink)
                                Stats.logActionEvent("block_header_tap", bundle)

                                if (activity != null && activity is DeepLinkHandler) {
                                    (activity as DeepLinkHandler).proceedWithDeepLink(item.otherHpItemData?.deeplink)
                                }
                            }
                        } else {
                            holder.itemView.findViewById<View>(R.id.clickable).visibility = View.GONE
                            holder.itemView.findViewById<View>(R.id.arrow).visibility = View.GONE
                        }

                    } else {
                        holder.itemView.findViewById<View>(R.id.title_layout).visibility = View.GONE
                    }
                } else if (item.hpItemType.cardType == 14) {
                    //tags slider card recover
                    proceedWithTagsInSlider(holder.itemView, activity, item.otherHpItemData?.tags)
                } else if (item.hpItemType.cardType == 6) {
                    //ads cards
                    val layout = holder.itemView as ViewGroup
                    // Clears any earlier child first. A NativeAd is then picked by adIndex modulo
                    // adsViews.size and detached from any other card, because a view can have only
                    // one parent. Example: with 2 ads, adIndex 3 uses adsViews[1], so one NativeAd
                    // can move between cards.
                    if (layout.childCount > 0) {
                        layout.removeAllViews()
                    }
                    if (adsViews.size > 0 && item.otherHpItemData?.adIndex != null) {
                        val ad = adsViews[item.otherHpItemData?.adIndex!! % adsViews.size]
                        ad.parent?.let { (it as ViewGroup).removeView(ad) }
                        layout.addView(ad)
                    }
                } else if (item.hpItemType.cardType == 7) {
                    //NEW GRID
                    val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.recyclerview)
                    val adapter = (recyclerView?.adapter as GridItemsAdapter)
                    // A null list or category keeps what the nested adapter already holds. See
                    // GridItemsAdapter.setItems.
                    adapter.setItems(item.articles, item.otherHpItemData?.myCategory)
                    holder.itemView.findViewById<TextView>(R.id.title).text = item.otherHpItemData?.myCategory?.name
                    holder.itemView.findViewById<View>(R.id.read_more).setOnClickListener {
                        if (activity is InnerCategoryHandler) {
                            (activity as InnerCategoryHandler).openInnerCategory(item.otherHpItemData?.myCategory?.id)
                        }
                    }

                    //dots
                    val inflater = LayoutInflater.from(this@HpItemsFragment.requireContext())
                    val dots = holder.itemView.findViewById<ViewGroup>(R.id.dots_layout)
                    dots.removeAllViews()
                    // One dot per article, with the first one selected.
                    for (i in 0 until (item.articles?.size ?: 0)) {
                        val v = inflater.inflate(R.layout.view_new_article_related_dot, dots, false)
                        v.findViewById<View>(R.id.dot).isSelected = (i == 0) //first is active
                        dots.addView(v)
                    }
                    // Clearing before adding keeps a recycled holder from stacking listeners from
                    // earlier bindings.
                    holder.itemView.findViewById<RecyclerView>(R.id.recyclerview).clearOnScrollListeners()
                    holder.itemView.findViewById<RecyclerView>(R.id.recyclerview).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            super.onScrolled(recyclerView, dx, dy)
                            //highlight the dot of the first visible article
                            val firstVisible = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: return
                            for (index in 0 until dots.childCount) {
                                dots.getChildAt(index).findViewById<View>(R.id.dot)?.isSelected = (index == firstVisible)
                            }
                        }
                    })
                } else if (item.hpItemType.cardType == 15 || item.hpItemType.cardType == 16) {

                    //NEW GRID LANDSCAPE AND PORTRAIT
                    val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.recyclerview)
                    val adapter = (recyclerView?.adapter as NewGridItemsAdapter)
                    // Card type 15 uses the landscape item layout, and type 16 the portrait one.
                    adapter.setItems(item.articles, if (item.hpItemType.cardType != 15) NEW_GRID_TYPE_PORTRAIT else NEW_GRID_TYPE_LANDSCAPE)
                    recyclerView.clearOnScrollListeners()
                    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {})
                } else if (item.hpItemType.cardType == 8) { //RATE ME CARD
                    RateMeUtils.handleRateMeView(holder.itemView, false)
                } else if (item.hpItemType.cardType == 27) {
                    //order header
                    holder.itemView.findViewById<View>(R.id.new_big_separator).visibility = if (item.otherHpItemData?.hasSeparator == true) View.VISIBLE else View.GONE
                    if (item.otherHpItemData != null && item.otherHpItemData?.title?.isNotEmpty() == true) {
                        holder.itemView.findViewById<View>(R.id.title).visibility = View.VISIBLE
                        holder.itemView.findViewById<TextView>(R.id.title).text = item.otherHpItemData?.title
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.title).visibility = View.GONE
                    }
                } else if (item.hpItemType.cardType == 19) {
                    //grid line with two articles
                    for (layoutId in GRID_ARTICLES_LAYOUTS_IDS) {
                        holder.itemView.findViewById<View>(layoutId).visibility = View.INVISIBLE
                    }
                    if (item.articles?.isNotEmpty() == true) {
                        for ((index, article) in (item.articles ?: emptyList()).withIndex()) {
                            if (index < GRID_ARTICLES_LAYOUTS_IDS.size) {
                                holder.itemView.findViewById<View>(GRID_ARTICLES_LAYOUTS_IDS[index]).visibility = View.VISIBLE
                                proceedWithArticle(holder.itemView.findViewById<View>(GRID_ARTICLES_LAYOUTS_IDS[index]), article)
                            }
                        }
                    }
                } else if (item.hpItemType.cardType == 20) { //OTHER APPS CARD
                    // The row is rebuilt on every bind, with one entry per OtherApps value. A tap
                    // logs the app's stat name and then opens the app or sends the user to install
                    // it.
                    holder.itemView.findViewById<View>(R.id.new_big_separator).visibility = if (item.otherHpItemData?.hasSeparator == true) View.VISIBLE else View.GONE
                    if (item.otherHpItemData != null && item.otherHpItemData?.title != null && (item.otherHpItemData?.title?.isNotEmpty() == true)) {
                        holder.itemView.findViewById<TextView>(R.id.header).text = item.otherHpItemData?.title
                    }
                    val inflater = LayoutInflater.from(holder.itemView.context)
                    val container = holder.itemView.findViewById<ViewGroup>(R.id.items)
                    container.removeAllViews()
                    for (app in OtherApps.values()) {
                        val v = inflater.inflate(R.layout.view_other_apps_item, container, false)
                        v.findViewById<ImageView>(R.id.gfx).setImageResource(app.gfxId)
                        v.findViewById<TextView>(R.id.title).setText(app.titleId)
                        v.findViewById<View>(R.id.clickable).setOnClickListener {
                            //Stat
                            val bundle = Bundle()
                            bundle.putString("block_type", "our_apps")
                            if (item.otherHpItemData?.title?.isNotEmpty() == true) {
                                bundle.putString("block_title", item.otherHpItemData?.title)
                            }
                            bundle.putString("app_name", app.statName)
                            Stats.logActionEvent("our_app_tap", bundle)

                            UtilsBase.openOrInstallApp(holder.itemView.context, app.packageName)
                        }
                        container.addView(v)
                    }
                } else if (item.hpItemType.cardType == 21) {
                    //CTA CARD
                    item.otherHpItemData?.ctaData?.let {  ctaData ->
                        holder.itemView.findViewById<TextView>(R.id.title).text = ctaData.title
                        holder.itemView.findViewById<TextView>(R.id.subtitle).text = ctaData.subtitle
                        // The button shows only when both the URL and the button text are
                        // non-empty. Without an image URL, a bundled default graphic is used.
                        if (ctaData.ctaUrl?.isNotEmpty() == true && ctaData.buttonText?.isNotEmpty() == true) {
                            holder.itemView.findViewById<View>(R.id.open_layout).visibility = View.VISIBLE
                            holder.itemView.findViewById<TextView>(R.id.open).text = ctaData.buttonText
                            holder.itemView.findViewById<View>(R.id.open).setOnClickListener {
                                if (activity != null && activity is DeepLinkHandler) {
                                    (activity as DeepLinkHandler).proceedWithDeepLink(ctaData.ctaUrl)
                                }
                            }
                        } else {
                            holder.itemView.findViewById<View>(R.id.open_layout).visibility = View.GONE
                        }

                        if (ctaData.imageUrl?.isNotEmpty() == true) {
                            UtilsBase.setImage(holder.itemView.findViewById(R.id.gfx), ctaData.imageUrl, inSquare = true, force = false)
                        } else {
                            holder.itemView.findViewById<ImageView>(R.id.gfx).setImageResource(R.drawable.cta_card_default_gfx)
                        }
                    }
                } else if (item.hpItemType.cardType == 28) {
                    // The button opens a single-category screen with the fixed id 3111711 and the
                    // card's URL and title. Because of the as? cast, the call happens only when
                    // the activity implements DeepLinkHandler.
                    holder.itemView.findViewById<TextView>(R.id.order_more).text = item.otherHpItemData?.ctaData?.buttonText
                    holder.itemView.findViewById<View>(R.id.order_more).setOnClickListener {
                        //stats
                        val bundle = Bundle()
                        bundle.putString("block_type", "order_list")
                        if (item.otherHpItemData?.ctaData?.title?.isNotEmpty() == true) {
                            bundle.putString("block_title", item.otherHpItemData?.ctaData?.title)
                        }
                        Stats.logActionEvent("see_more_tap", bundle)
                        //open
                        var fakeItemId: Long = 3111711L
                        if (activity == null || (activity is DeepLinkHandler)) {
                            (activity as? DeepLinkHandler)?.openSingleCategoryActivity(fakeItemId, item.otherHpItemData?.ctaData?.ctaUrl, item.otherHpItemData?.ctaData?.title)
                        }
                    }
                }
            }

            // Applies the text-size preference to every card after it is bound.
            FontUtils.handleTextSize(holder.itemView)
        }

        override fun onViewDetachedFromWindow(holder: ViewHolder) {
            super.onViewDetachedFromWindow(holder)
            // When an ad card leaves the window, its NativeAd, the first child, is asked to
            // reload.
            if (holder.itemViewType == 6 && holder.itemView is ViewGroup && (holder.itemView as ViewGroup).childCount > 0 && (holder.itemView as ViewGroup).getChildAt(0) is NativeAd) {
                ((holder.itemView as ViewGroup).getChildAt(0) as NativeAd).reloadAd()
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view)
    }

    /**
     * Holds the articles and category of one type-7 card. Positions equal to the list size get the
     * "more" layout, whose click opens the stored category.
     */
    inner class GridItemsAdapter: RecyclerView.Adapter<GridItemsAdapter.ViewHolder>() {

        private val innerItems = ArrayList<ArticleBase>()
        private var myCategory: MyCategory? = null

        /**
         * A null list or null category leaves the previous value in place. Either way the adapter
         * is notified.
         */
        fun setItems(items: List<ArticleBase>?, myCategory: MyCategory?) {
            if (items != null) {
                innerItems.clear()
                innerItems.addAll(items)
            }
            if (myCategory != null) {
                this.myCategory  = myCategory
            }
            notifyDataSetChanged()
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == innerItems.size) GRID_ITEM_MORE else GRID_ITEM_NORMAL
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val resource = if (viewType == GRID_ITEM_NORMAL) R.layout.hp_grid_single_item else R.layout.hp_grid_more_item
            val view = LayoutInflater.from(parent.context).inflate(resource, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (getItemViewType(position) == GRID_ITEM_NORMAL) {
                proceedWithArticle(holder.itemView, innerItems[position])
            } else {
                //more
                FontUtils.handleTextSize(holder.itemView)
                //activate clickable
                holder.itemView.findViewById<View>(R.id.clickable).setOnClickListener {
                    if (activity is InnerCategoryHandler) {
                        (activity as InnerCategoryHandler).openInnerCategory(myCategory?.id)
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return innerItems.size
        }

        inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view)
    }

    /**
     * Draws one horizontal strip of articles. Each outer holder has a single view type (15 or 16),
     * so the type set on its adapter stays the same, and the item layout chosen at creation stays
     * consistent.
     */
    inner class NewGridItemsAdapter: RecyclerView.Adapter<NewGridItemsAdapter.ViewHolder>() {

        private val innerItems = ArrayList<ArticleBase>()
        private var type = NEW_GRID_TYPE_LANDSCAPE

        fun setItems(items: List<ArticleBase>?, type: Int) {
            if (items != null) {
                innerItems.clear()
                innerItems.addAll(items)
            }
            this.type = type
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val resource =  if (type == NEW_GRID_TYPE_LANDSCAPE) R.layout.new_hp_landscape_single_item else R.layout.hp_item_folder_portrait_card
            val view = LayoutInflater.from(parent.context).inflate(resource, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            //set left margin
            if (position == 0) {
                val params = holder.itemView.findViewById<View>(R.id.clickable).layoutParams as ViewGroup.MarginLayoutParams
                params.leftMargin = resources.getDimensionPixelSize(R.dimen.default_items_padding)
            } else  {
                val params = holder.itemView.findViewById<View>(R.id.clickable).layoutParams as ViewGroup.MarginLayoutParams
                params.leftMargin = 0
            }

            //set right margin
            if (position == itemCount - 1) {
                val params = holder.itemView.findViewById<View>(R.id.clickable).layoutParams as ViewGroup.MarginLayoutParams
                params.rightMargin = resources.getDimensionPixelSize(R.dimen.default_items_padding)
            } else  {
                val params = holder.itemView.findViewById<View>(R.id.clickable).layoutParams as ViewGroup.MarginLayoutParams
                params.rightMargin = 0
            }

            // Taps in these strips are logged as slider taps instead of list taps.
            proceedWithArticle(holder.itemView, innerItems[position], ARTICLE_TAP_TYPE_SLIDER)
        }

        override fun getItemCount(): Int {
            return innerItems.size
        }

        inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view)
    }

    /**
     * Does nothing for a null article. Otherwise it fills the view, applies the text size, and
     * sets a click that logs a stat chosen by statTapType and opens the article together with
     * every article id now in items.
     */
    private fun proceedWithArticle(view: View, article: ArticleBase?, statTapType: Int = ARTICLE_TAP_TYPE_STANDARD) {
        if (article != null) {
            fillNewArticleView(activity, this, view, article, false, categoryId)
            FontUtils.handleTextSize(view)
            view.findViewById<View>(R.id.clickable).setOnClickListener {
                //Stat
                if (statTapType ==  ARTICLE_TAP_TYPE_SLIDER) {
                    Stats.logActionEvent("card_slider_item_tap", article.statBundle)
                } else {
                    Stats.logActionEvent("article_list_tap", article.statBundle)
                }

                ArticleActivityHelper.openArticlesActivity(activity, article.id, getAllArticleIds(), categoryId,false)
            }
        }
    }

    /**
     * Moves the insertion point forward while the card just before it is a section header or an
     * order header, so an ad never sits right after a header. Position 0 or below is returned
     * unchanged, and the result never passes items.size. Example: [header, header, article] and
     * position 1 gives 2, then 3, and the loop stops at the limit of 3. The caller's size check
     * then inserts no ad.
     */
    private fun getPossibleItemPosition(initialPosition: Int): Int {
        var position = initialPosition
        if (position > 0) {
            //fix if previous item cannot divide
            val limit = items.size
            while (position < limit && ITEMS_AFTER_NOT_DIVIDING.contains(items[position - 1].hpItemType)){
                position++
            }
        }

        return position
    }

    companion object {

        private const val GRID_ITEM_NORMAL = 1
        private const val GRID_ITEM_MORE = 2
        private const val NEW_GRID_TYPE_LANDSCAPE = 1
        private const val NEW_GRID_TYPE_PORTRAIT = 2
        private const val ARTICLE_TAP_TYPE_STANDARD = 1
        private const val ARTICLE_TAP_TYPE_SLIDER = 2

        /**
         * Writes the same keys that saveState uses and populateArguments reads.
         */
        fun newInstance(newCategoryId: Long, isMainFragment: Boolean, type: String? = null) : HpItemsFragment {
            return HpItemsFragment().apply {
                arguments = Bundle().apply {
                    putLong("new_category_id", newCategoryId)
                    putBoolean("is_main_fragment", isMainFragment)
                    putString("type", type)
                }
            }
        }

        private const val HIDE_NEW_CONTENT_TIME = 5000L

        /**
         * The two article slots inside a grid-line card, in display order.
         */
        val GRID_ARTICLES_LAYOUTS_IDS = arrayOf(R.id.article_1, R.id.article_2)

        val ITEMS_AFTER_NOT_DIVIDING = arrayOf(HpItemType.NEW_SECTION_HEADER, HpItemType.ORDER_HEADER)

        /**
         * Fills an article card by view id. Views that are optional in some layouts are
         * null-checked, so one function serves many layouts. The image counts as round only when
         * its layout width equals its height and is positive; MATCH_PARENT and WRAP_CONTENT are
         * negative, so they never qualify.
         */
        fun fillNewArticleView(activity: Activity?, fragment: Fragment?, view: View, article: ArticleBase, isRelated: Boolean, categoryId: Long?) {
            view.findViewById<TextView>(R.id.title).text = getSpannableTitle(activity, article.title, article.isRestrictionSign)

            val hasRoundImage = view.findViewById<View>(R.id.image) != null && (view.findViewById<View>(R.id.image).layoutParams.width == view.findViewById<View>(R.id.image).layoutParams.height)
                    && view.findViewById<View>(R.id.image).layoutParams.width > 0
            UtilsBase.setImage(view.findViewById<ImageView>(R.id.image), article.image, true, hasRoundImage)

            view.findViewById<View>(R.id.video)?.visibility = if (article.isVideo) View.VISIBLE else View.GONE

            if (view.findViewById<View>(R.id.section_special) != null) { //case article header card
                if (article.section != null && article.section?.isNotEmpty() == true) {
                    view.findViewById<TextView>(R.id.section_special)?.visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.section_special)?.text = article.section
                } else {
                    view.findViewById<TextView>(R.id.section_special)?.visibility = View.GONE
                }
            }

            var otherInfos = ""
            if (otherInfos.isNotEmpty()) {
                otherInfos += "  \u00b7  "
            }
            // The date is added only for a positive timestamp. With no text, the time view is
            // hidden.
            if (article.timestamp > 0) {
                otherInfos += article.newFormattedDate
            }

            if (view.findViewById<View>(R.id.subtitle) != null) { //case article header card
                if (article.subtitle != null && article.subtitle?.isNotEmpty() == true) {
                    view.findViewById<TextView>(R.id.subtitle)?.visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.subtitle)?.text = Html.fromHtml(article.subtitle)
                } else {
                    view.findViewById<TextView>(R.id.subtitle)?.visibility = View.GONE
                }
            }

            // Series hide the whole time row, whatever the date.
            view.findViewById<View>(R.id.time_layout)?.visibility = if (article.isSerie) View.GONE else View.VISIBLE

            if (otherInfos.isNotEmpty()) {
                view.findViewById<TextView>(R.id.time)?.text = otherInfos
                view.findViewById<TextView>(R.id.time)?.visibility = View.VISIBLE
            } else {
                view.findViewById<TextView>(R.id.time)?.visibility = View.GONE
            }

            if (view.findViewById<View>(R.id.author) != null) { //case article header card
                if (article.author != null && article.author?.isNotEmpty() == true) {
                    view.findViewById<View>(R.id.author)?.visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.author)?.text = article.author
                } else {
                    view.findViewById<View>(R.id.author)?.visibility = View.GONE
                }
            }

            // The favourite button is wired last, with the category id so the worker knows which
            // list it comes from.
            handleFavouriteInArticle(activity, fragment, view, article.id, article.title, article.isFavourite, isRelated, categoryId)
        }

        /**
         * Returns null when the context is missing or the title is null or empty. Otherwise it
         * parses the title as HTML. For restricted articles, when the badge is enabled, it
         * prepends two spaces: the image span covers the first one, and the second one is the gap
         * before the text.
         */
        fun getSpannableTitle(context: Context?, title: String?, isRestricted: Boolean): CharSequence? {
            if (context != null && title != null && title.isNotEmpty()) {
                var spannableTitle: CharSequence = SpannableString(Html.fromHtml(title))

                //premium icon for restricted articles
                if (isRestricted && CommonsBase.configuration.isPremiumBadgeInHPEnable) {
                    val ssb = SpannableStringBuilder("  ")
                    ssb.setSpan(ImageSpan(context, R.drawable.new_premium_sign, 2),
                            0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    spannableTitle = TextUtils.concat(ssb, spannableTitle)
                }

                return spannableTitle
            }

            return null
        }

        /**
         * The selected state shows a favourite only when bookmarks are enabled. On click, the
         * selection is flipped first, and the new state drives the worker calls, the stat name and
         * the snack. When bookmarks are disabled, the click instead navigates to bookmarks through
         * a MyJAHost parent or grandparent, or else through a deep link.
         */
        fun handleFavouriteInArticle(activity: Activity?, fragment: Fragment?, view: View, articleId: Long, articleTitle: String?, isFavourite: Boolean, isComingFromArticle: Boolean, categoryId: Long?) {
            //handle favourite status
            view.findViewById<View>(R.id.item_favourite)?.isSelected = isFavourite && UtilsBase.isBookmarkEnabled()
            view.findViewById<View>(R.id.item_favourite)?.setOnClickListener {
                val displayFeature = UtilsBase.isBookmarkEnabled()
                if (displayFeature) {
                    var textToDisplay = view.context.getString(R.string.article_favourite_added)
                    var snackThemeType = SnackThemeType.DEFAULT
                    it.isSelected = !it.isSelected
                    // From the article screen, an article already in the database is updated by
                    // the worker. A missing article is downloaded only when it is being added;
                    // removing a missing article schedules nothing.
                    if (isComingFromArticle) {
                        //download article if not into the DB
                        if (DatabaseUtils.isArticleExisting(view.context, articleId)) {
                            MakeFavouriteArticleWorker.scheduleWork(articleId, it.isSelected, categoryId == ArticleCommons.NEW_FAVOURITE_CATEGORY_ID)
                        } else {
                            //download article and send a feedback to the activity
                            if (it.isSelected) {
                                SingleArticleWorker.scheduleWork(articleId, true, true)
                            }
                        }
                    } else {
                        // From a list, the third argument is true only for the favourites and
                        // last-read categories.
                        MakeFavouriteArticleWorker.scheduleWork(articleId, it.isSelected, (categoryId == ArticleCommons.NEW_FAVOURITE_CATEGORY_ID || categoryId == ArticleCommons.NEW_LAST_READ_CATEGORY_ID))
                    }

                    //stat event
                    val bundle = Bundle()
                    bundle.putString("item_id", articleId.toString())
                    bundle.putString("content_title", articleTitle)
                    Stats.logActionEvent(if (it.isSelected) "bookmark_add" else "bookmark_delete", bundle)

                    if (!it.isSelected) {
                        //remove
                        textToDisplay = view.context.getString(R.string.article_favourite_removed)
                        // A removal switches the snack to the removed text and the DARK theme. The
                        // snack is shown only when the activity is a SnackHost.
                        snackThemeType = SnackThemeType.DARK
                    }
                    if (activity != null && activity is SnackHost) {
                        activity.showSnack(textToDisplay, snackThemeType)
                    }
                } else {
                    //feature disabled premium
                    if (fragment?.parentFragment is MyJAHost) {
                        (fragment?.parentFragment as MyJAHost).moveToBookmarks()
                    } else if (fragment?.parentFragment?.parentFragment is MyJAHost) {
                        (fragment?.requireParentFragment()?.parentFragment as MyJAHost).moveToBookmarks()
                    } else if (activity != null && activity is DeepLinkHandler) {
                        activity.proceedWithDeepLink(UtilsBase.buildAppDeeplink("userspace/favorite/", activity))
                    }
                }
            }
        }

        /**
         * Does nothing without a tags container and an activity. The container is cleared on every
         * call, then refilled with one tag view per item.
         */
        fun proceedWithTagsInSlider(view: View?, activity: Activity?, items: List<TagHelper>?) {
            //Header
            if (view?.findViewById<View>(R.id.tags_scroll_view) != null && activity != null) {
                val container = view.findViewById<View>(R.id.tags_scroll_view) as ViewGroup
                container.removeAllViews()
                //top layout to handle top Slider
                if (view.findViewById<View>(R.id.tags_scroll_view_top_layout) == null ||
                        (view.findViewById<View>(R.id.tags_scroll_view_top_layout) is MyHorizontalScrollView)) {
                    val hScrollView = view.findViewById<MyHorizontalScrollView>(R.id.tags_scroll_view_top_layout)
                            ?.apply {
                        // On ACTION_UP it starts the scroller task. Returning false lets the
                        // scroll view handle the touch as usual.
                        setOnTouchListener { _, event ->
                            if (event.action == MotionEvent.ACTION_UP) {
                                this.startScrollerTask()
                            }
                            false
                        }
                    }


                    hScrollView?.setOnScrollStoppedListener(object : MyHorizontalScrollView.OnScrollStoppedListener {
                        override fun onScrollStopped() {
                        }
                    })
                }
                if (items != null && items.isNotEmpty()) {
                    val inflater = LayoutInflater.from(activity)
                    for ((i, item) in items.withIndex()) {
                        //tag
                        val v = inflater.inflate(R.layout.hp_item_single_tag, container, false)
                        v.findViewById<TextView>(R.id.tag_text).text = item?.title
                        v.findViewById<View>(R.id.tag_text).setOnClickListener {
                            Stats.logActionEvent("tag_slider_item_tap", item.bundle)

                            if (activity != null && activity is DeepLinkHandler) {
                                activity.proceedWithDeepLink(item?.url, true)
                            }
                        }
                        // The first tag gets the left activity margin and the last tag the right
                        // one; a single tag gets both.
                        if (i == 0) {
                            val params = v.findViewById<View>(R.id.tag_container).layoutParams as ViewGroup.MarginLayoutParams
                            params.leftMargin = activity.resources.getDimensionPixelSize(R.dimen.activity_margin)
                        }
                        if (i == items.size - 1) {
                            val params = v.findViewById<View>(R.id.tag_container).layoutParams as ViewGroup.MarginLayoutParams
                            params.rightMargin = activity.resources.getDimensionPixelSize(R.dimen.activity_margin)
                        }
                        container.addView(v)
                    }
                }
            }
        }
    }
}
