/*
 * Shows the homepage as two tabs in a ViewPager. Tab 0 shows the featured category and tab 1 shows
 * category 3111710L, each as an HpItemsFragment supplied by an inner FragmentPagerAdapter on the
 * child fragment manager. The fields fragmentMain and fragmentLastArticles are shared by
 * onActivityCreated, the adapter and the top-bar listener. The adapter overwrites them with the
 * instances it actually attaches, so the scroll-to-top tap reaches the visible pages. The fragment
 * also shows the search and magazine shortcuts and forwards their taps to the host activity.
 */
package com.obvizo.hp.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.obvizo.article.ArticleCommons
import com.obvizo.article.ui.fragments.HpItemsFragment
import com.obvizo.base.CommonsBase
import com.obvizo.base.ui.interfaces.InnerCategoryHandler
import com.obvizo.base.utils.UtilsBase
import com.obvizo.hp.R
import com.obvizo.hp.data.MainAppActivity
import com.obvizo.hp.data.model.enums.SpecialPage
import com.google.android.material.tabs.TabLayout

class HomepageFragment : Fragment() {
    private lateinit var fragmentMain: HpItemsFragment
    private lateinit var fragmentLastArticles: HpItemsFragment
    /**
     * Stays null if the layout has no pager view; every later use goes through ?..
     */
    private var viewPager: ViewPager? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_homepage, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Same rule as the drawer: the row is shown when either search flag is enabled. Here a tap
        // opens SpecialPage.SEARCH directly instead of a deep link.
        view?.findViewById<View>(R.id.search_layout)?.visibility =
            if (UtilsBase.isFeatureEnable(CommonsBase.configuration.searchEnableFromVersion) || UtilsBase.isFeatureEnable(CommonsBase.configuration.newSearchEnableFromVersion))
                View.VISIBLE
            else
                View.GONE

        view?.findViewById<View>(R.id.magazine_layout)?.visibility = View.VISIBLE

        view?.findViewById<View>(R.id.search_layout)?.setOnClickListener {
            (activity as? MainAppActivity)?.openSpecialPage(SpecialPage.SEARCH)
        }

        view?.findViewById<View>(R.id.magazine_layout)?.setOnClickListener {
            (activity as? InnerCategoryHandler)?.openMagazine()
        }

        // New page fragments are created each time this runs. The adapter swaps in the ones it
        // restores, so the top-bar handler scrolls the attached ones.
        fragmentMain = HpItemsFragment.newInstance(ArticleCommons.NEW_FEATURED_CATEGORY_ID, true)
        fragmentLastArticles = HpItemsFragment.newInstance(3111710L, true)

        viewPager = view?.findViewById(R.id.pager)

        // Set adapter
        val adapter = HomepagePagerAdapter(childFragmentManager)
        viewPager?.adapter = adapter
        // With two pages and a limit of 1, both page fragments stay attached. The adapter
        // behaviour still resumes only the page on screen.
        viewPager?.offscreenPageLimit = 1
        view?.findViewById<TabLayout>(R.id.tab)?.setupWithViewPager(viewPager)

        // A null pager makes currentItem null; null == 0 is false, so the tap then scrolls
        // fragmentLastArticles.
        view?.findViewById<View>(R.id.top_bar)?.setOnClickListener {
            (if (viewPager?.currentItem == 0) fragmentMain else fragmentLastArticles).scrollToTop()
        }
    }

    inner class HomepagePagerAdapter(childFragmentManager: FragmentManager) :
        FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Called only when the child manager has no fragment for that position yet, so it returns
         * the instance created in onActivityCreated.
         */
        override fun getItem(pos: Int) = if (pos == 1) fragmentLastArticles else fragmentMain

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // After recreation, super returns the fragment the manager restored by tag. The cast
            // requires both pages to be HpItemsFragment.
            val fragment = super.instantiateItem(container, position) as HpItemsFragment
            if (position == 1) fragmentLastArticles = fragment else fragmentMain = fragment
            return fragment
        }

        override fun getPageTitle(pos: Int) =
            getString(if (pos == 1) R.string.main_homepage_last_articles else R.string.main_homepage_a_la_une)

        /**
         * Must stay in step with getItem and getPageTitle, which treat position 1 as the
         * latest-articles tab and any other position as the main tab.
         */
        override fun getCount() = 2
        /**
         * Returning null means the adapter adds no saved state of its own to the pager's saved
         * state.
         */
        override fun saveState() = null
    }

    companion object {
        fun newInstance(): HomepageFragment {
            return HomepageFragment()
        }
    }
}
