/*
 * Shows one category's article list under a header bar by embedding an HpItemsFragment in the
 * inner_fragment container. newInstance stores the category id, main-screen flag, type and title
 * under the same keys that saveState writes and populateArguments reads, so the fields are set
 * before onActivityCreated builds the view. The main-screen flag decides which header buttons are
 * visible. The category id decides where the title comes from and which group the modify action
 * opens. As TagSliderHost and MyCategoriesHost, it receives slider tags and modify presses from
 * the embedded list.
 */
package com.obvizo.hp.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.obvizo.article.data.interfaces.TagSliderHost
import com.obvizo.article.data.model.helpers.TagHelper
import com.obvizo.article.ui.fragments.HpItemsFragment
import com.obvizo.article.utils.ArticleUtils
import com.obvizo.article.utils.DatabaseUtils
import com.obvizo.base.CommonsBase
import com.obvizo.base.ui.fragments.BaseFragment
import com.obvizo.base.ui.interfaces.InnerCategoryHandler
import com.obvizo.base.ui.interfaces.MyCategoriesHost
import com.obvizo.base.utils.UtilsBase
import com.obvizo.hp.R
import com.obvizo.hp.data.MainAppActivity
import com.obvizo.hp.data.model.enums.SpecialPage

class InnerCategoryFragment : BaseFragment(), TagSliderHost, MyCategoriesHost {

    /**
     * When true, the close button is hidden and the search and magazine entries are shown, as for
     * a main screen rather than a pushed one.
     */
    private var isMainFragment: Boolean = false
    private var categoryId: Long = 0
    private var type: String? = null
    private var title: String? = null
    /**
     * The child list is built in onActivityCreated; the top bar click uses it to scroll back to
     * the top.
     */
    private var fragment: HpItemsFragment? = null

    override fun saveState(outState: Bundle?) {
        outState?.putLong("new_category_id", categoryId)
        outState?.putBoolean("is_main_fragment", isMainFragment)
        outState?.putString("type", type)
        outState?.putString("title", title)
    }

    override fun populateArguments(savedInstanceState: Bundle?) {
        // Missing keys fall back to 0, false or null, so an empty bundle gives category 0 shown as
        // a pushed screen with no type or title.
        categoryId = savedInstanceState?.getLong("new_category_id", 0) ?: 0
        isMainFragment = savedInstanceState?.getBoolean("is_main_fragment") ?: false
        type = savedInstanceState?.getString("type", null)
        title = savedInstanceState?.getString("title", null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_inner_category, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (isMainFragment) {
            view?.findViewById<View>(R.id.close)?.visibility = View.GONE
            // Search shows if either the search feature or the new-search feature is enabled for
            // this version; it is hidden only when both are off.
            view?.findViewById<View>(R.id.search_layout)?.visibility = if (UtilsBase.isFeatureEnable(CommonsBase.configuration.searchEnableFromVersion) || UtilsBase.isFeatureEnable(CommonsBase.configuration.newSearchEnableFromVersion)) View.VISIBLE else View.GONE
            view?.findViewById<View>(R.id.magazine_layout)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<View>(R.id.close)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.search_layout)?.visibility = View.GONE
            view?.findViewById<View>(R.id.magazine_layout)?.visibility = View.GONE
        }
        // Close acts as back even on the main screen, where it is hidden and so cannot be tapped.
        view?.findViewById<View>(R.id.close)?.setOnClickListener { activity?.onBackPressed() }

        // For this category the title comes from the arguments instead of the database
        if (categoryId != 3111711L) {
            view?.findViewById<TextView>(R.id.title)?.text = DatabaseUtils.geCategoryName(activity, categoryId)
        } else {
            view?.findViewById<TextView>(R.id.title)?.text = title
        }


        // Each run builds a new child list, and replace swaps out whatever inner_fragment held, so
        // recreating the view does not stack two lists.
        fragment = HpItemsFragment.newInstance(categoryId, isMainFragment, type)
        view?.findViewById<View>(R.id.search_layout)?.setOnClickListener { (activity as? MainAppActivity)?.openSpecialPage(SpecialPage.SEARCH) }
        view?.findViewById<View>(R.id.magazine_layout)?.setOnClickListener { (activity as? InnerCategoryHandler)?.openMagazine() }

        val ft = childFragmentManager.beginTransaction()
        ft.replace(R.id.inner_fragment, fragment!!)
        // commitAllowingStateLoss lets the transaction run even after the state has been saved;
        // the change is lost if that saved state is later restored.
        ft.commitAllowingStateLoss()
        view?.findViewById<View>(R.id.top_bar)?.setOnClickListener { fragment?.scrollToTop() }
    }

    companion object {
        fun newInstance(categoryId: Long?, isMainFragment : Boolean = false, type: String? = null, title: String? = null): InnerCategoryFragment {
            val fragment = InnerCategoryFragment()
            val args = Bundle()
            // A null category id is stored as 0.
            args.putLong("new_category_id", categoryId ?: 0)
            args.putString("type", type)
            args.putString("title", title)
            args.putBoolean("is_main_fragment", isMainFragment)
            fragment.arguments = args
            return fragment
        }
    }

    override fun setSliderTags(tags: List<TagHelper>?) {
        // A null list and an empty list both hide the slider.
        if (tags?.isNotEmpty() == true) {
            view?.findViewById<View>(R.id.tags_slider_layout)?.visibility = View.VISIBLE
            HpItemsFragment.proceedWithTagsInSlider(view, activity, tags)
        } else {
            view?.findViewById<View>(R.id.tags_slider_layout)?.visibility = View.GONE
        }
    }

    /**
     * The modify card of "my countries" or "my sections" opens the choice of that group over the
     * screen, on the back stack, as NewMyCategoriesFragment does (top_fragment, or the
     * activity's fragment_container when it has no top_fragment).
     */
    override fun modifyPressed() {
        val container = if (activity?.findViewById<View>(R.id.top_fragment) != null) R.id.top_fragment else R.id.fragment_container
        // Only the enter and pop-exit animations are set, and the others are 0; addToBackStack
        // lets back remove the chooser and return to this screen.
        activity?.supportFragmentManager
            ?.beginTransaction()?.setCustomAnimations(
                R.anim.enter_children,
                0,
                0,
                R.anim.exit_children
            )?.add(
                container,
                NewMyCategoriesChooseFragment.newInstance(ArticleUtils.getGroupBasingOnCategoryId(categoryId))
            )?.addToBackStack(null)?.commitAllowingStateLoss()
    }

}
