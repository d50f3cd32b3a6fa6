/*
 * Hosts a three-tab pager (for you, bookmarks, reading history) and opens notification history or
 * category settings as fragments stacked on top_fragment through the activity's fragment manager.
 * populateArguments reads the "page" and "is_main_fragment" values, and saveState writes them back
 * under the same keys. onCreateView picks which header buttons show from isMainFragment.
 * onActivityCreated then schedules background workers, builds the pager and applies the starting
 * page. Through MyJAHost, callers can switch the pager to bookmarks.
 */
package com.obvizo.hp.ui.fragments

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.obvizo.article.ArticleCommons
import com.obvizo.article.data.work.MyCategoriesSelectedGetWorker
import com.obvizo.article.data.work.ServerReadingHistorySynchronizationWorker
import com.obvizo.article.ui.fragments.HpItemsMonthlyHeaderFragment
import com.obvizo.article.utils.DatabaseUtils
import com.obvizo.base.data.interfaces.MyJAHost
import com.obvizo.base.ui.fragments.BaseFragment
import com.obvizo.base.utils.UtilsBase
import com.obvizo.hp.R
import com.google.android.material.tabs.TabLayout

class MyJAFragment : BaseFragment(), MyJAHost {

    companion object {
        /**
         * Values 0 to 2 equal the adapter positions handled in getItem.
         */
        const val PAGE_SELECTION = 0
        /**
         * Past the three tabs: pages up to PAGE_HISTORY select a tab, and this one opens
         * notifications over the first tab.
         */
        const val PAGE_NOTIFICATIONS_HISTORY = 3
        const val PAGE_BOOKMARKS = 1
        const val PAGE_HISTORY = 2
        /**
         * With no arguments, it opens on the selection tab as a non-main fragment.
         */
        fun newInstance(page: Int = 0, isMainFragment: Boolean = false): MyJAFragment {
            val fragment = MyJAFragment()
            val b = Bundle()
            b.putInt("page", page)
            b.putBoolean("is_main_fragment", isMainFragment)
            fragment.arguments = b
            return fragment
        }
    }

    /**
     * Reset to PAGE_SELECTION once notifications open, so a later saveState stores 0 and
     * recreation does not reopen notifications.
     */
    private var page = 0
    private var viewPager: ViewPager? = null
    private var isMainFragment = false

    override fun saveState(outState: Bundle?) {
        outState?.putInt("page", page)
        outState?.putBoolean("is_main_fragment", isMainFragment)
    }

    override fun populateArguments(savedInstanceState: Bundle?) {
        // A null bundle falls back to page 0 and false; a missing key also reads as 0 or false.
        page = savedInstanceState?.getInt("page") ?: PAGE_SELECTION
        isMainFragment = savedInstanceState?.getBoolean("is_main_fragment") ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_my_ja, container, false)

        // A main fragment shows the left notifications button and no close button; otherwise close
        // and the right-side notifications button show. Both buttons run openNotifications.
        if (isMainFragment) {
            view.findViewById<View>(R.id.notifications).visibility = View.VISIBLE
            view.findViewById<View>(R.id.close).visibility = View.GONE
            view.findViewById<View>(R.id.notifications_right).visibility = View.GONE
        } else {
            view.findViewById<View>(R.id.notifications).visibility = View.GONE
            view.findViewById<View>(R.id.close).visibility = View.VISIBLE
            view.findViewById<View>(R.id.notifications_right).visibility = View.VISIBLE
        }

        view.findViewById<View>(R.id.notifications).setOnClickListener {
            openNotifications()
        }

        view.findViewById<View>(R.id.close).setOnClickListener {
            activity?.onBackPressed()
        }

        view.findViewById<View>(R.id.notifications_right).setOnClickListener {
            openNotifications()
        }

        // Selected state marks unread notifications on whichever button is visible.
        view.findViewById<View>(R.id.notifications).isSelected = DatabaseUtils.isThereAnyNewNotifications(context)
        view.findViewById<View>(R.id.notifications_right).isSelected = DatabaseUtils.isThereAnyNewNotifications(context)

        view.findViewById<View>(R.id.settings).setOnClickListener {
            // For non-premium users, the settings click does nothing.
            if (UtilsBase.isPremiumUser()) {
                activity?.supportFragmentManager
                    ?.beginTransaction()
                    ?.setCustomAnimations(R.anim.enter_children, 0, 0, R.anim.exit_children)
                    ?.add(R.id.top_fragment, NewMyCategoriesChosenFragment.newInstance())
                    ?.addToBackStack(null)
                    ?.commitAllowingStateLoss()
            }
        }
        return view
    }


    private fun openNotifications() {
        // Clears the unread marker on both buttons before the history is shown.
        view?.findViewById<View>(R.id.notifications)?.isSelected = false
        view?.findViewById<View>(R.id.notifications_right)?.isSelected = false

        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.setCustomAnimations(R.anim.enter_children, 0, 0, R.anim.exit_children)
            ?.add(R.id.top_fragment, NotificationHistoryFragment.newInstance())
            ?.addToBackStack(null)
            ?.commitAllowingStateLoss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        MyCategoriesSelectedGetWorker.scheduleWork(true, false)
        ServerReadingHistorySynchronizationWorker.scheduleWork(ServerReadingHistorySynchronizationWorker.TYPE_ONLY_GET)

        viewPager = view?.findViewById(R.id.pager) as ViewPager?
        viewPager?.adapter = MyCategoriesPagerAdapter(childFragmentManager)
        // Keeps one neighbouring page alive on each side of the current one.
        viewPager?.offscreenPageLimit = 1
        view?.findViewById<TabLayout>(R.id.tab)?.setupWithViewPager(viewPager)
        // For example, page 1 selects bookmarks, while page 4 matches no branch and the pager
        // stays on tab 0.
        when {
            // For example, page 1 selects the bookmarks tab, while page 3 keeps tab 0 showing and
            // stacks the notification history on top of it.
            page <= PAGE_HISTORY -> viewPager?.setCurrentItem(page)
            page == PAGE_NOTIFICATIONS_HISTORY -> {
                page = PAGE_SELECTION
                openNotifications()
            }
        }
    }

    override fun moveToBookmarks() {
        // Position 1 is PAGE_BOOKMARKS.
        viewPager?.setCurrentItem(1)
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed; the other
     * pages stay at most started.
     */
    inner class MyCategoriesPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            // Any position other than 1 or 2 falls back to the categories fragment.
            return when (position) {
                1 -> HpItemsMonthlyHeaderFragment.newInstance(ArticleCommons.NEW_FAVOURITE_CATEGORY_ID)
                2 -> HpItemsMonthlyHeaderFragment.newInstance(ArticleCommons.NEW_LAST_READ_CATEGORY_ID)
                else -> NewMyCategoriesFragment.newInstance()
            }
        }

        override fun getCount(): Int {
            // Must stay equal to the number of cases in getItem and getPageTitle.
            return 3
        }

        /**
         * setupWithViewPager reads these titles for the tab labels.
         */
        override fun getPageTitle(position: Int): CharSequence =
            getString(
                when (position) {
                    1 -> R.string.my_ja_bookmarks
                    2 -> R.string.my_ja_reading_history
                    else -> R.string.my_ja_for_you
                }
            )


        /**
         * The adapter saves no state of its own.
         */
        override fun saveState(): Parcelable? = null

    }
}
