/*
 * Builds a personalised screen from the sections and countries a user has chosen, plus a panel of
 * login, account and subscription prompts. Two cursor loaders read the stored hp items for each
 * choice into sectionItems and countriesItems. After each load, buildItems derives the top-level
 * items list: up to four of the newest distinct articles, then one carousel row for sections and
 * one for countries. MainAdapter draws that list, and each carousel row hosts a horizontal
 * SectionItemsAdapter that reads the two source lists directly. Opening an article passes
 * getAllArticleIds, which gathers ids from all three lists.
 */
package com.obvizo.hp.ui.fragments

import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import android.widget.TextView
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.obvizo.article.ArticleCommons
import com.obvizo.article.data.model.ArticleBase
import com.obvizo.article.data.model.HpItem
import com.obvizo.article.data.model.enums.HpItemType
import com.obvizo.article.ui.fragments.HpItemsFragment
import com.obvizo.article.utils.ArticleActivityHelper
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.MarfeelStats
import com.obvizo.base.data.Stats
import com.obvizo.base.data.database.ArticleDatabaseContract
import com.obvizo.base.ui.fragments.BaseFragment
import com.obvizo.base.ui.interfaces.InnerCategoryHandler
import com.obvizo.base.utils.BaseActivityHelper
import com.obvizo.base.utils.FontUtils
import com.obvizo.base.utils.UtilsBase
import com.obvizo.hp.R
import com.obvizo.hp.utils.HpActivityHelper

class NewMyCategoriesFragment : BaseFragment(), androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor> {

    companion object {
        fun newInstance(): NewMyCategoriesFragment {
            return NewMyCategoriesFragment()
        }

        /**
         * View ids of the three article slots inside one carousel card, so at most three articles
         * of a chosen section or country are shown there.
         */
        val ARTICLE_IDS = intArrayOf(R.id.article_1, R.id.article_2, R.id.article_3)
    }

    /**
     * Created in onActivityCreated and still null before it, so buildItems only notifies it
     * through a safe call.
     */
    private var adapter: MainAdapter? = null
    /**
     * Filled only by the sections loader and read directly by the carousel adapters, so these
     * lists must hold the current data before any rebind.
     */
    private val sectionItems = ArrayList<HpItem>()
    private val countriesItems = ArrayList<HpItem>()
    /**
     * Derived by buildItems from sectionItems and countriesItems and rebuilt in full on every
     * load; MainAdapter shows exactly this list.
     */
    private val items = ArrayList<HpItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_new_my_categories, container, false)

        view.findViewById<View>(R.id.my_categories_login_connect).setOnClickListener(View.OnClickListener { v: View? ->
            BaseActivityHelper.openLoginActivity(
                activity
            )
        })
        view.findViewById<View>(R.id.my_categories_login_create).setOnClickListener(View.OnClickListener { v: View? ->
            BaseActivityHelper.openCreateAccountActivity(
                activity
            )
        })
        // The tap is logged before the subscription screen opens.
        view.findViewById<View>(R.id.my_categories_login_subscribe).setOnClickListener(View.OnClickListener { v: View? ->
            Stats.logActionEvent(
                "subscription_promo_tap",
                null
            )
            HpActivityHelper.openSubscriptionActivity(
                activity
            )
        })

        FontUtils.handleTextSize(view)

        return view
    }


    /**
     * The view exists here because onCreateView has run, so the recycler can be wired before the
     * loaders start.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val recycler = view?.findViewById<RecyclerView>(R.id.recycler)

        recycler?.layoutManager = LinearLayoutManager(requireContext())
        // The adapter is set before the loaders start, so that the notify in buildItems reaches it
        // when load results arrive.
        adapter = MainAdapter()
        recycler?.adapter = adapter


        // Each loader id decides in onLoadFinished which of the two lists it refills.
        androidx.loader.app.LoaderManager.getInstance(this).initLoader(getSectionsLoaderId(), null, this)
        androidx.loader.app.LoaderManager.getInstance(this).initLoader(getCountriesLoaderId(), null, this)

    }


    /**
     * The panel reads global user and premium state, so it is refreshed each time the screen
     * returns, for example after the login screen closes.
     */
    override fun onResume() {
        super.onResume()
        Stats.logScreenView("/userspace/for_you/")
        MarfeelStats.sendEvent(getString(R.string.my_ja_for_you))
        setViewsVisibility()
    }

    override fun populateArguments(savedInstanceState: Bundle?) {}

    override fun saveState(outState: Bundle?) {}

    /**
     * A premium user gets no panel at all. Otherwise the connect row shows only with no logged-in
     * user, the create row follows canShowCreateAccountButton, and subscribe hides when premium
     * comes from a subscription or account creation is off. For example, a logged-in non-premium
     * user with account creation on sees the panel with create as allowed, connect hidden and
     * subscribe shown.
     */
    private fun setViewsVisibility() {
        if (UtilsBase.isPremiumUser()) {
            view?.findViewById<View?>(R.id.my_categories_login_layout)?.visibility = View.GONE
        } else {
            view?.findViewById<View?>(R.id.my_categories_login_layout)?.visibility = View.VISIBLE
            if (CommonsBase.user == null) {
                view?.findViewById<View?>(R.id.my_categories_login_connect_layout)?.visibility =
                    View.VISIBLE
            } else {
                view?.findViewById<View?>(R.id.my_categories_login_connect_layout)?.visibility =
                    View.GONE
            }
            if (UtilsBase.canShowCreateAccountButton(activity)) {
                view?.findViewById<View?>(R.id.my_categories_login_create_layout)?.visibility =
                    View.VISIBLE
            } else {
                view?.findViewById<View?>(R.id.my_categories_login_create_layout)?.visibility =
                    View.GONE
            }
            if (CommonsBase.isPremiumFromSubscription || !UtilsBase.isAccountCreationEnable()) {
                view?.findViewById<View?>(R.id.my_categories_login_subscribe_layout)?.visibility =
                    View.GONE
            } else {
                view?.findViewById<View?>(R.id.my_categories_login_subscribe_layout)?.visibility =
                    View.VISIBLE
            }
        }
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        // the countries and sections chosen by the user are stored under fixed hp item categories
        return if (id == getCountriesLoaderId()) {
            // Sorting by the position column keeps the carousel in the order the user's choices
            // are stored.
            CursorLoader(
                requireContext(),
                ArticleDatabaseContract.HpItemEntry.buildHpItemCategory(ArticleCommons.NEW_MY_CATEGORIES_COUNTRIES_CATEGORY_ID),
                null,
                null,
                null,
                "position"
            )
        } else if (id == getSectionsLoaderId()) {
            CursorLoader(
                requireContext(),
                ArticleDatabaseContract.HpItemEntry.buildHpItemCategory(ArticleCommons.NEW_MY_CATEGORIES_SECTIONS_CATEGORY_ID),
                null,
                null,
                null,
                "position"
            )
        } else {
            null!!
        }
    }

    /**
     * A null or closed cursor is ignored. Only the list belonging to the finishing loader is
     * cleared and refilled, and rows for which HpItem.newInstance returns null are skipped.
     * Because both lists feed the headline articles, every finish rebuilds the whole items list.
     * Until the second loader finishes, only the first loader's articles appear.
     */
    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        if (data != null && !data.isClosed) {
            if (loader.getId() == getSectionsLoaderId() || loader.getId() == getCountriesLoaderId()) {
                if (loader.getId() == getSectionsLoaderId()) {
                    sectionItems.clear()
                } else {
                    countriesItems.clear()
                }
                // On an empty cursor, isAfterLast is already true, so the loop does not run and
                // the list stays empty. Its carousel row then shows the empty state.
                data.moveToFirst()
                while (!data.isAfterLast) {
                    val item: HpItem? = HpItem.newInstance(data)
                    if (item != null) {
                        if (loader.getId() == getSectionsLoaderId()) {
                            sectionItems.add(item)
                        } else {
                            countriesItems.add(item)
                        }
                    }
                    data.moveToNext()
                }

                buildItems()
                setViewsVisibility()
            }
        }
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {}

    /**
     * Articles are merged with sections first, then countries, and contains keeps only the first
     * of any equal articles. They are then sorted newest first by timestamp. Example: sections
     * hold A(5), B(3) and countries hold B, C(9). That merges to A, B, C and sorts to C, A, B, so
     * C becomes the headline, A and B become default rows, and then come the sections row and the
     * countries row.
     */
    private fun buildItems() {
        items.clear()

        val articles = ArrayList<ArticleBase>()
        // collect the distinct articles of all sections and countries
        for (hpItem in sectionItems) {
            if (hpItem.articles != null) {
                for (article in hpItem.articles!!) {
                    if (!articles.contains(article)) {
                        articles.add(article)
                    }
                }
            }
        }

        for (hpItem in countriesItems) {
            if (hpItem.articles != null) {
                for (article in hpItem.articles!!) {
                    if (!articles.contains(article)) {
                        articles.add(article)
                    }
                }
            }
        }

        if (articles.size > 1) {

            articles.sortByDescending { it.timestamp }
        }

        // The range 0..3 is inclusive, so up to four articles are taken. Index 0 is the headline,
        // and fewer articles simply give fewer rows.
        for (i in 0..3) {
            if (articles.size > i) {
                if (i == 0) {
                    items.add(HpItem(HpItemType.HEADLINE, articles[i], null, null))
                } else {
                    items.add(HpItem(HpItemType.DEFAULT, articles[i], null, null))
                }
            }
        }
        // Both carousel rows are added even when there are no articles, so their empty states and
        // configure buttons stay reachable.
        items.add(HpItem(HpItemType.SECTIONS_ITEMS, null, null, null))
        items.add(HpItem(HpItemType.COUNTRIES_ITEMS, null, null, null))
        // Rebinding the carousel rows calls setType on their inner adapters, which is how the
        // nested lists pick up new data.
        adapter?.notifyDataSetChanged()
    }

    /**
     * The two fixed ids only need to differ from each other, so that the callbacks can tell the
     * loaders apart.
     */
    private fun getSectionsLoaderId(): Int {
        return 3845982
    }

    private fun getCountriesLoaderId(): Int {
        return 4526980
    }

    /**
     * Ids are gathered from the shown rows first, then all sections, then all countries, and no
     * duplicates are removed. A headline article that also sits in a section therefore appears
     * twice. An item with an articleBase contributes only that id, and its articles list is
     * skipped.
     */
    private fun getAllArticleIds(): LongArray {
        val articleIds = ArrayList<Long>()

        for (item in items) {
            if (item.articleBase != null) {
                articleIds.add(item.articleBase!!.id)
            } else if (item.articles != null) {
                for (article in item.articles!!) {
                    articleIds.add(article.id)
                }
            }
        }

        for (item in sectionItems) {
            if (item.articleBase != null) {
                articleIds.add(item.articleBase!!.id)
            } else if (item.articles != null) {
                for (article in item.articles!!) {
                    articleIds.add(article.id)
                }
            }
        }

        for (item in countriesItems) {
            if (item.articleBase != null) {
                articleIds.add(item.articleBase!!.id)
            } else if (item.articles != null) {
                for (article in item.articles!!) {
                    articleIds.add(article.id)
                }
            }
        }

        return articleIds.toLongArray()
    }

    inner class MainAdapter : RecyclerView.Adapter<MainAdapter.ViewHolder>() {
        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * The card type of each row's hp item picks both the layout and the binding branch.
         */
        override fun getItemViewType(position: Int): Int {
            return items[position].hpItemType.cardType
        }

        inner class ViewHolder(private val view: View) :
            RecyclerView.ViewHolder(view)

        /**
         * Card type 1 gets the headline layout, 11 gets the carousel layout, and every other type
         * gets the default article layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            var layoutId = R.layout.hp_item_default_new

            if (viewType == 1) {
                layoutId = R.layout.hp_item_headline_new
            } else if (viewType == 11) {
                layoutId = R.layout.view_my_category_all_sections_item
            }

            val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)

            /**
             * The horizontal layout manager and a fresh SectionItemsAdapter are installed once per
             * created holder. Whether it shows sections or countries is decided later, at bind.
             */
            if (viewType == 11) {
                val recycler = view.findViewById<RecyclerView>(R.id.inner_recycler)
                if (recycler != null) {
                    recycler.layoutManager = LinearLayoutManager(
                        requireContext(),
                        RecyclerView.HORIZONTAL,
                        false
                    )
                }
                val adapter = SectionItemsAdapter()

                recycler?.adapter = adapter
            }

            return ViewHolder(view)
        }


        /**
         * Card types 2, 1 and 12 are bound as article rows and need a non-null articleBase. Any
         * other type is treated as a carousel row and needs the inner recycler from the carousel
         * layout. A tap logs the article and opens it at index 0, with the ids of everything on
         * the screen.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (getItemViewType(position) == 2 || getItemViewType(position) == 1 || getItemViewType(position) == 12) {
                HpItemsFragment.fillNewArticleView(
                    activity,
                    this@NewMyCategoriesFragment,
                    holder.itemView,
                    items[position].articleBase!!,
                    false,
                    null
                )

                holder.itemView.findViewById<View>(R.id.clickable)
                    .setOnClickListener { view: View? ->
                        Stats.logActionEvent(
                            "article_list_tap",
                            items[position].articleBase?.statBundle
                        )

                        ArticleActivityHelper.openArticlesActivity(
                            activity, items[position].articleBase!!.id, getAllArticleIds(),
                            0, false
                        )
                    }
            } else {
                // Only COUNTRIES_ITEMS selects countries, and every other carousel type is bound
                // as sections.
                val isCountries: Boolean = items[position].hpItemType === HpItemType.COUNTRIES_ITEMS
                // This relies on onCreateViewHolder having put a SectionItemsAdapter on the inner
                // recycler; otherwise the non-null assertion throws.
                val adapter =
                    holder.itemView.findViewById<RecyclerView>(R.id.inner_recycler).adapter as SectionItemsAdapter?

                adapter!!.setType(isCountries)

                holder.itemView.findViewById<TextView>(R.id.main_header)
                    .setText(if (isCountries) R.string.new_my_ja_countries else R.string.new_my_ja_sections)
                holder.itemView.findViewById<TextView>(R.id.empty_state_text)
                    .setText(if (isCountries) R.string.new_my_ja_countries_empty_state else R.string.new_my_ja_sections_empty_state)
                holder.itemView.findViewById<View>(R.id.configure)
                    .setOnClickListener(View.OnClickListener { v: View? -> openConfigure(isCountries) })

                holder.itemView.findViewById<View>(R.id.empty_state)
                    .setOnClickListener(View.OnClickListener { v: View? -> openConfigure(isCountries) })
                // The empty state replaces the inner list when the matching source list is empty.
                // Both it and the configure button open the same chooser.
                if ((isCountries && countriesItems.isEmpty()) || (!isCountries && sectionItems.isEmpty())) {
                    holder.itemView.findViewById<View>(R.id.empty_state).setVisibility(View.VISIBLE)
                    holder.itemView.findViewById<View>(R.id.inner_recycler).setVisibility(View.GONE)
                } else {
                    holder.itemView.findViewById<View>(R.id.empty_state).setVisibility(View.GONE)
                    holder.itemView.findViewById<View>(R.id.inner_recycler).setVisibility(View.VISIBLE)
                }
            }

            FontUtils.handleTextSize(holder.itemView)
        }

        /**
         * The chooser is added over the top_fragment container with the back stack, so going back
         * removes it. commitAllowingStateLoss lets the commit go ahead even after state is saved.
         * With no activity, nothing happens.
         */
        private fun openConfigure(isCountries: Boolean) {
            val supportFragmentManager = activity?.getSupportFragmentManager()
            supportFragmentManager
                ?.beginTransaction()?.setCustomAnimations(
                    R.anim.enter_children,
                    0,
                    0,
                    R.anim.exit_children
                )?.add(
                    R.id.top_fragment,

                    // 1 opens the countries choice, 2 the sections choice
                    NewMyCategoriesChooseFragment.newInstance(if (isCountries) 1 else 2)
                )?.addToBackStack(null)?.commitAllowingStateLoss()
        }
    }

    /**
     * Shows one card per chosen country or section, reading the fragment's lists directly. It
     * starts in countries mode until setType is called.
     */
    inner class SectionItemsAdapter : RecyclerView.Adapter<SectionItemsAdapter.ViewHolder>() {

        var isCountries:Boolean = true


        /**
         * A recycled carousel holder can be bound to the other row, so switching the type must
         * refresh the whole inner list.
         */
        fun setType(isCountries:Boolean) {
            this.isCountries = isCountries
            notifyDataSetChanged()
        }

        inner class ViewHolder(private val view: View) :
            RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_my_category_section_item, parent, false)

            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item: HpItem = (if (isCountries) countriesItems else sectionItems)[position]
            val view: View = holder.itemView

            FontUtils.handleTextSize(view)

            // The first card gets the wider activity margin on its left and the last card gets it
            // on its right, while inner edges get the item padding. A single card gets the
            // activity margin on both sides. Both branches set the value because recycled views
            // keep old margins.
            if (position == 0) {
                (view.layoutParams as MarginLayoutParams).leftMargin = resources.getDimensionPixelSize(R.dimen.activity_margin)
            } else {
                (view.layoutParams as MarginLayoutParams).leftMargin =
                    resources.getDimensionPixelSize(R.dimen.default_items_padding)
            }

            if (position == getItemCount() - 1) {

                (view.layoutParams as MarginLayoutParams).rightMargin = resources.getDimensionPixelSize(R.dimen.activity_margin)
            } else {
                (view.layoutParams as MarginLayoutParams).rightMargin =
                    resources.getDimensionPixelSize(R.dimen.default_items_padding)
            }


            view.findViewById<TextView>(R.id.header).setText(item.otherHpItemData?.myCategory?.name)

            // Only countries show an image, loaded from the category's flag url.
            if (isCountries) {
                view.findViewById<View>(R.id.gfx).setVisibility(View.VISIBLE)
                UtilsBase.setImage(
                    view.findViewById<ImageView>(R.id.gfx),
                    item.otherHpItemData?.myCategory?.countryFlagUrl,
                    true
                )
            } else {
                view.findViewById<View>(R.id.gfx).setVisibility(View.GONE)
            }

            // All three slots are hidden first, so a recycled card does not keep slots from a
            // previous bind.
            for (i in ARTICLE_IDS) {
                view.findViewById<View>(i).setVisibility(View.GONE)
            }

            // With articles, the list replaces the shimmer placeholder and the animation is
            // stopped. Without articles, the placeholder shows and shimmers. Example: with two
            // articles, slots one and two are filled and slot three stays hidden.
            if (item.articles != null && !item.articles!!.isEmpty()) {
                view.findViewById<View>(R.id.main_items).setVisibility(View.VISIBLE)
                view.findViewById<View>(R.id.hp_placeholder).setVisibility(View.GONE)
                val shimmerFrameLayout = view.findViewById<ShimmerFrameLayout?>(R.id.hp_placeholder)
                if (shimmerFrameLayout != null) {
                    shimmerFrameLayout.stopShimmer()
                }

                for (i in ARTICLE_IDS.indices) {
                    if (item.articles!!.size > i) {
                        // The first slot's separator is hidden so the card does not start with a
                        // divider.
                        if (i == 0) {
                            view.findViewById<View>(ARTICLE_IDS[i]).findViewById<View>(R.id.separator)
                                .setVisibility(View.GONE)
                        }
                        view.findViewById<View>(ARTICLE_IDS[i]).setVisibility(View.VISIBLE)

                        HpItemsFragment.fillNewArticleView(
                            activity,
                            this@NewMyCategoriesFragment,
                            view.findViewById<View>(ARTICLE_IDS[i]),
                            item.articles!!.get(i), false, null
                        )

                        // The listener captures this card's item and slot index, so the tap logs
                        // and opens that exact article.
                        view.findViewById<View>(ARTICLE_IDS[i]).findViewById<View>(R.id.clickable)
                            .setOnClickListener(
                                View.OnClickListener { v: View? ->
                                    Stats.logActionEvent(
                                        "article_list_tap",
                                        item.articles!!.get(i).statBundle
                                    )
                                    ArticleActivityHelper.openArticlesActivity(
                                        activity,
                                        item.articles!!.get(
                                            i
                                        ).id, getAllArticleIds(), 0, false
                                    )
                                })
                    }
                }
            } else {
                view.findViewById<View>(R.id.main_items).setVisibility(View.GONE)
                view.findViewById<View>(R.id.hp_placeholder).setVisibility(View.VISIBLE)
                val shimmerFrameLayout = view.findViewById<ShimmerFrameLayout?>(R.id.hp_placeholder)
                if (shimmerFrameLayout != null) {
                    shimmerFrameLayout.startShimmer()
                }
            }

            // "More" opens the category only when the hosting activity implements
            // InnerCategoryHandler; otherwise the tap does nothing.
            view.findViewById<View>(R.id.more_clickable).setOnClickListener {
                if (this@NewMyCategoriesFragment.activity is InnerCategoryHandler) {
                    (this@NewMyCategoriesFragment.activity as InnerCategoryHandler).openInnerCategory(
                        item.otherHpItemData?.myCategory?.id
                    )
                }
            }
        }

        /**
         * The count follows the current type, so it must match the list that onBindViewHolder
         * indexes.
         */
        override fun getItemCount(): Int {
            return if (isCountries) countriesItems.size else sectionItems.size
        }
    }
}
