/*
 * Shows one category's articles, bookmarks or reading history, as a list grouped under sticky
 * month headers. A CursorLoader keyed by the category id reads that category's home-page item rows
 * ordered by position. onLoadFinished copies their articles into items, has the inner ItemsAdapter
 * rebuild its month groups, then lets setViewVisibility pick between list, shimmer placeholder,
 * empty message and login/subscription block. The adapter reads the fragment's items list
 * directly, so both share it. Lifecycle callbacks schedule the background workers tied to each
 * category and log screen views.
 */
package com.obvizo.article.ui.fragments

import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration
import com.facebook.shimmer.ShimmerFrameLayout
import com.obvizo.article.ArticleCommons
import com.obvizo.article.R
import com.obvizo.article.data.model.ArticleBase
import com.obvizo.article.data.model.HpItem
import com.obvizo.article.data.work.BuildFavouriteHpWorker
import com.obvizo.article.data.work.BuildLastArticlesHpWorker
import com.obvizo.article.data.work.ServerFavouritesSynchronizationWorker
import com.obvizo.article.utils.ArticleActivityHelper
import com.obvizo.article.utils.ArticleUtils
import com.obvizo.article.utils.DatabaseUtils
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.MarfeelStats
import com.obvizo.base.data.Stats
import com.obvizo.base.data.database.ArticleDatabaseContract
import com.obvizo.base.ui.fragments.BaseFragment
import com.obvizo.base.utils.BaseActivityHelper
import com.obvizo.base.utils.FontUtils
import com.obvizo.base.utils.UtilsBase
import org.apache.commons.lang3.time.FastDateFormat

class HpItemsMonthlyHeaderFragment : BaseFragment(), LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loaded articles in cursor order. The inner adapter reads this list directly, so itemsChanged
     * must run after every change to it, or headers and offsets fall out of step with the rows.
     */
    private val items = ArrayList<ArticleBase>()
    private var adapter: ItemsAdapter? = null

    /**
     * Category id; -1 until populateArguments supplies one. The loader id, the query URI and every
     * category branch below depend on it.
     */
    private var categoryId: Long = -1

    /**
     * Stores the id under the same key that newInstance and populateArguments use, so it survives
     * recreation.
     */
    override fun saveState(outState: Bundle?) {
        if (outState != null) {
            outState.putLong("new_category_id", categoryId)
        }
    }

    override fun populateArguments(savedInstanceState: Bundle?) {
        // A missing bundle or missing key both give -1.
        categoryId = savedInstanceState?.getLong("new_category_id", -1) ?: -1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_hp_items_monthly_header, container, false)
        // The subscribe button logs a tap event before opening the subscription screen.
        v?.findViewById<View>(R.id.my_categories_login_subscribe)?.setOnClickListener {
            Stats.logActionEvent("subscription_promo_tap", null)
            activity?.startActivity(UtilsBase.createSubscriptionActivityIntent(activity))
        }
        v?.findViewById<View>(R.id.my_categories_login_create_layout)?.visibility = View.GONE
        v?.findViewById<View>(R.id.my_categories_login_connect)?.setOnClickListener { BaseActivityHelper.openLoginActivity(activity) }
        FontUtils.handleTextSize(v)
        return v
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The RecyclerView needs a layout manager before it can lay out any rows.
        view?.findViewById<RecyclerView>(R.id.recyclerview)?.layoutManager = LinearLayoutManager(requireContext())

        // Only the favourites category triggers a server favourites synchronisation.
        if (categoryId == ArticleCommons.NEW_FAVOURITE_CATEGORY_ID) {
            ServerFavouritesSynchronizationWorker.scheduleWork(true)
        }

        adapter = ItemsAdapter()

        view?.findViewById<RecyclerView>(R.id.recyclerview)?.adapter = adapter
        // The sticky-header decoration asks this adapter for header ids and header views, which
        // come from the groups built by itemsChanged.
        view?.findViewById<RecyclerView>(R.id.recyclerview)?.addItemDecoration(StickyHeaderDecoration(adapter as StickyHeaderAdapter<*>))

        // Runs after populateArguments, because loaderId is derived from categoryId.
        LoaderManager.getInstance(this).initLoader(loaderId, null, this)
    }

    /**
     * Gives each category its own loader id. Long.hashCode folds the value to an Int, and the
     * remainder lies strictly between -500000 and 500000, so ids fall in 500001..1499999. Example:
     * categoryId 7 hashes to 7, giving 1000007.
     */
    private val loaderId: Int
        get() = (categoryId.hashCode() % 500000) + 1000000

    override fun onStart() {
        super.onStart()

        // Each start schedules the worker for the current category. Other categories schedule
        // nothing and only refresh visibility.
        when (categoryId) {
            ArticleCommons.NEW_FAVOURITE_CATEGORY_ID -> {
                BuildFavouriteHpWorker.scheduleWork()
                ArticleUtils.proceedWithRestrictionBlock(view, false)
            }
            ArticleCommons.NEW_LAST_READ_CATEGORY_ID -> BuildLastArticlesHpWorker.scheduleWork()
        }

        setViewVisibility()
    }

    override fun onResume() {
        super.onResume()

        // Any category other than favourites is logged as reading history.
        if (categoryId == ArticleCommons.NEW_FAVOURITE_CATEGORY_ID) {
            Stats.logScreenView("/bookmarks/")
            MarfeelStats.sendEvent(getString(R.string.favourite_header))
        } else { // Construction page fausse vue Reading History
            Stats.logScreenView("/userspace/reading_history/")
            MarfeelStats.sendEvent(getString(R.string.reading_history_header))
        }
    }

    override fun onStop() {
        super.onStop()

        // Re-checks the shimmer when the fragment stops, so the animation follows isStarted and
        // the placeholder's visibility.
        handleShimmerAnimation()
    }

    /**
     * The shimmer runs only while isStarted is true and the placeholder is visible; in every other
     * case it is stopped.
     */
    private fun handleShimmerAnimation() {
        if (isStarted && view?.findViewById<View>(R.id.hp_placeholder)?.visibility == View.VISIBLE) {
            view?.findViewById<ShimmerFrameLayout>(R.id.hp_placeholder)?.startShimmer()
        } else {
            view?.findViewById<ShimmerFrameLayout>(R.id.hp_placeholder)?.stopShimmer()
        }
    }

    /**
     * Chooses which of list, placeholder, empty message or login block is shown, based on
     * category, premium status and loaded items. Called from onStart and after every load.
     */
    private fun setViewVisibility() {
        when (categoryId) {
            ArticleCommons.NEW_FAVOURITE_CATEGORY_ID -> {
                // Non-premium users see the login/subscription block instead of the list or any
                // empty state. The connect button appears only when no user is set.
                if (!UtilsBase.isPremium()) {
                    view?.findViewById<View>(R.id.my_categories_login_layout)?.visibility = View.VISIBLE
                    view?.findViewById<View>(R.id.favourite_no_articles)?.visibility = View.GONE
                    view?.findViewById<View>(R.id.hp_placeholder)?.visibility = View.GONE
                    if (CommonsBase.user == null) {
                        view?.findViewById<View>(R.id.my_categories_login_connect)?.visibility = View.VISIBLE
                    } else {
                        view?.findViewById<View>(R.id.my_categories_login_connect)?.visibility = View.GONE
                    }
                } else {
                    view?.findViewById<View>(R.id.my_categories_login_layout)?.visibility = View.GONE
                    if (items.isNotEmpty()) {
                        view?.findViewById<View>(R.id.hp_placeholder)?.visibility = View.GONE
                        view?.findViewById<View>(R.id.favourite_no_articles)?.visibility = View.GONE
                    } else {
                        // No rows are loaded, but the database holds favourites, so the shimmer
                        // placeholder is shown instead of the empty message.
                        if (DatabaseUtils.isThereAnyFavouriteArticle(context)) {
                            view?.findViewById<View>(R.id.hp_placeholder)?.visibility = View.VISIBLE
                            view?.findViewById<View>(R.id.favourite_no_articles)?.visibility = View.GONE
                        } else {
                            view?.findViewById<View>(R.id.hp_placeholder)?.visibility = View.GONE
                            view?.findViewById<View>(R.id.favourite_no_articles)?.visibility = View.VISIBLE
                        }
                    }
                }
            }

            ArticleCommons.NEW_LAST_READ_CATEGORY_ID -> {
                // The premium block is always hidden for reading history, whatever the premium
                // status.
                view?.findViewById<View>(R.id.article_premium_bloc_layout)?.visibility = View.GONE
                if (items.isNotEmpty()) {
                    view?.findViewById<View>(R.id.history_no_articles)?.visibility = View.GONE
                    view?.findViewById<View>(R.id.hp_placeholder)?.visibility = View.GONE
                } else {
                    // Same choice as for favourites: placeholder if history rows exist in the
                    // database, otherwise the empty message.
                    if (DatabaseUtils.isThereAnyReadHistoryArticle(context)) {
                        view?.findViewById<View>(R.id.history_no_articles)?.visibility = View.GONE
                        view?.findViewById<View>(R.id.hp_placeholder)?.visibility = View.VISIBLE
                    } else {
                        view?.findViewById<View>(R.id.history_no_articles)?.visibility = View.VISIBLE
                        view?.findViewById<View>(R.id.hp_placeholder)?.visibility = View.GONE
                    }
                }
            }
        }

        // Visibility may have just changed, so the shimmer is started or stopped to match.
        handleShimmerAnimation()
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        return when (id) {
            // Only this fragment's loader id is handled; any other id throws a
            // NullPointerException from the not-null assertion.
            loaderId -> CursorLoader(requireContext(), ArticleDatabaseContract.HpItemEntry.buildHpItemCategory(categoryId), null, null, null, "position")
            else -> null!!
        }
    }

    override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor?) {
        // Results from another loader, or a null or closed cursor, leave items and views
        // untouched.
        if (loader.id == loaderId && cursor != null && !cursor.isClosed) {
            items.clear()

            // For favourites with bookmarks disabled, items stays empty even when the cursor has
            // rows.
            if (cursor.moveToFirst() && (categoryId != ArticleCommons.NEW_FAVOURITE_CATEGORY_ID || UtilsBase.isBookmarkEnabled())) {
                while (!cursor.isAfterLast) {
                    // Rows that yield no HpItem, or an HpItem without an article, are skipped, so
                    // items can be shorter than the cursor.
                    HpItem.newInstance(cursor)?.let {
                        if (it.articleBase != null) {
                            items.add(it.articleBase)
                        }
                    }
                    cursor.moveToNext()
                }
            }

            // Rebuilds the month groups before visibility is decided, so the list and the empty
            // states reflect the same items.
            adapter?.itemsChanged()

            setViewVisibility()
        }
    }

    /**
     * Ids of all loaded articles in list order, handed to the article screen so it can move
     * between them.
     */
    private val allArticleIds: LongArray
        get() {
            val articlesIds = items.mapTo(mutableListOf()) { it.id }
            return articlesIds.toLongArray()
        }

    override fun onLoaderReset(loader: Loader<Cursor>) {}

    inner class ItemsAdapter : RecyclerView.Adapter<ItemsAdapter.ViewHolder>(), StickyHeaderAdapter<ItemsAdapter.HeaderHolder> {

        /**
         * Uppercased month labels, one per group, in list order.
         */
        private val headers = ArrayList<String>()
        /**
         * Exclusive end index of each group in items, parallel to headers. The last entry is
         * always items.size.
         */
        private val offset = ArrayList<Int>()

        /**
         * Groups consecutive items whose month labels match. Example: labels A, A, B give headers
         * [A, B] and offset [2, 3]. A label that returns after another month starts a new group,
         * so the grouping relies on the cursor order.
         */
        fun itemsChanged() {
            headers.clear()
            offset.clear()

            if (items.isNotEmpty()) {
                var index = 0
                var last = ""

                for (item in items) {
                    val current = HEADER_MONTH_FORMATTER.format(item.lastActionTimestamp)

                    if (current != last) {
                        // The first group has no predecessor to close, so nothing is recorded for
                        // it.
                        if (last != "") {
                            offset.add(index)
                        }

                        headers.add(current.uppercase())

                        last = current
                    }

                    index++
                }

                // Closes the last group. An empty list leaves both headers and offset empty.
                offset.add(items.size)
            }

            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.hp_item_default_new, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            HpItemsFragment.fillNewArticleView(activity, this@HpItemsMonthlyHeaderFragment, holder.itemView, items[position], false, categoryId)
            FontUtils.handleTextSize(holder.itemView)
            // The separator is hidden on the first row of each month group. Offset values other
            // than the last mark group starts, and items.size never matches a row.
            holder.itemView.findViewById<View>(R.id.separator).visibility = if (offset.contains(position) || position == 0) View.GONE else View.VISIBLE

            if (categoryId == ArticleCommons.NEW_LAST_READ_CATEGORY_ID) { // Reading History => masquer la date et afficher la progress bar
                holder.itemView.findViewById<View>(R.id.time).visibility = View.GONE

                // Progress is only shown for values 1 to 100. A value of 0, a negative value or
                // one above 100 hides the layout.
                if (items[position].scrollReadPosition in 1..100) {
                    holder.itemView.findViewById<View>(R.id.reading_progress_layout).visibility = View.VISIBLE
                    // Picks the largest step not above the read position, starting from 25.
                    // Example: 60 shows 50, 10 shows 25, and 100 shows the full-read layout. This
                    // relies on READING_PROGRESS being in ascending order.
                    var readPositionValue = READING_PROGRESS[0]
                    READING_PROGRESS.forEach { progressStep ->
                        if (items[position].scrollReadPosition >= progressStep) {
                            readPositionValue = progressStep
                        }
                    }
                    if (readPositionValue == 100) { // affichage unique de la coche : on a la date à cet endroit
                        holder.itemView.findViewById<View>(R.id.reading_progress_full_layout).visibility = View.VISIBLE
                        holder.itemView.findViewById<View>(R.id.reading_progress_part_layout).visibility = View.GONE
                    } else {
                        holder.itemView.findViewById<View>(R.id.reading_progress_full_layout).visibility = View.GONE
                        holder.itemView.findViewById<View>(R.id.reading_progress_part_layout).visibility = View.VISIBLE
                        holder.itemView.findViewById<TextView>(R.id.reading_progress_part_text).text = getString(R.string.new_hp_reading_progress, readPositionValue)
                        holder.itemView.findViewById<ProgressBar>(R.id.reading_progress_part_fill).progress = readPositionValue
                    }
                } else {
                    holder.itemView.findViewById<View>(R.id.reading_progress_layout).visibility = View.GONE
                }
            }

            // The click logs the article's stats, then opens the article with every loaded id so
            // the user can move through the list.
            holder.itemView.findViewById<View>(R.id.clickable).setOnClickListener {
                Stats.logActionEvent("article_list_tap", items[position].statBundle)
                ArticleActivityHelper.openArticlesActivity(activity, items[position].id, allArticleIds, categoryId, false)
            }
        }

        override fun onCreateHeaderViewHolder(parent: ViewGroup?): HeaderHolder {
            return HeaderHolder(LayoutInflater.from(parent?.context).inflate(R.layout.hp_item_header_new, parent, false))
        }

        override fun onBindHeaderViewHolder(viewholder: HeaderHolder, position: Int) {
            // The header id is used as an index into headers. Valid positions map to
            // 0..headers.size-1.
            viewholder.view.findViewById<TextView>(R.id.header).text = headers[getHeaderId(position).toInt()]
        }

        /**
         * Returns the index of the first offset greater than position, which is that position's
         * group. With offset [2, 3], positions 0 and 1 give 0 and position 2 gives 1. An empty
         * list gives -1.
         */
        override fun getHeaderId(position: Int): Long {
            if (itemCount != 0) {
                var itemGap: Long = 0
                offset.forEach {
                    if (position < it) {
                        return itemGap
                    }
                    itemGap++
                }
                return itemGap
            }
            return -1
        }

        override fun getItemCount(): Int {
            return items.size
        }

        inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view)
        inner class HeaderHolder(val view: View) : RecyclerView.ViewHolder(view)
    }

    companion object {
        /**
         * FastDateFormat is thread-safe, so one shared instance formats every label using the
         * default locale and time zone.
         */
        private val HEADER_MONTH_FORMATTER = FastDateFormat.getInstance("MMMM yyyy")
        /**
         * Ascending progress steps used to bucket reading positions.
         */
        private val READING_PROGRESS = arrayOf(25, 50, 75, 100)

        /**
         * Puts the category id into the arguments under the key that populateArguments and
         * saveState use.
         */
        fun newInstance(categoryId: Long): HpItemsMonthlyHeaderFragment {
            val fragment = HpItemsMonthlyHeaderFragment()
            val bundle = Bundle()
            bundle.putLong("new_category_id", categoryId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
