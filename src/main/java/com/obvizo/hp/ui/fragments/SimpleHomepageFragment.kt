/*
 * Shows a homepage with a search entry, a magazine entry and a child HpItemsFragment holding the
 * article list. onActivityCreated sets both entries' visibility and click handling, puts the child
 * fragment into the inner container, and lets a tap on the top bar scroll that list back to the
 * top.
 */
package com.obvizo.hp.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.obvizo.article.ui.fragments.HpItemsFragment
import com.obvizo.base.CommonsBase
import com.obvizo.base.ui.interfaces.InnerCategoryHandler
import com.obvizo.base.utils.UtilsBase
import com.obvizo.hp.R
import com.obvizo.hp.data.MainAppActivity
import com.obvizo.hp.data.model.enums.SpecialPage

class SimpleHomepageFragment : Fragment() {

  private lateinit var fragmentLastArticles: HpItemsFragment

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.fragment_simple_homepage, container, false)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // Search is shown when either the old or the new search feature check passes.
    view?.findViewById<View>(R.id.search_layout)?.visibility = when {
      UtilsBase.isFeatureEnable(CommonsBase.configuration.searchEnableFromVersion) ||
          UtilsBase.isFeatureEnable(CommonsBase.configuration.newSearchEnableFromVersion) -> View.VISIBLE
      else -> View.GONE
    }

    view?.findViewById<View>(R.id.magazine_layout)?.visibility = View.VISIBLE

    // The safe cast makes the tap do nothing when the host activity is not MainAppActivity.
    view?.findViewById<View>(R.id.search_layout)?.setOnClickListener {
      (activity as? MainAppActivity)?.openSpecialPage(SpecialPage.SEARCH)
    }

    view?.findViewById<View>(R.id.magazine_layout)?.setOnClickListener {
      (activity as? InnerCategoryHandler)?.openMagazine()
    }

    // The top bar listener below reads this lateinit field, so it is set before that listener is
    // registered.
    fragmentLastArticles = HpItemsFragment.newInstance(3111710L, true)

    val transaction = childFragmentManager.beginTransaction()
    transaction.replace(R.id.inner_fragment, fragmentLastArticles)
    // commitAllowingStateLoss commits even after the state has been saved, at the risk of losing
    // the change if the state is restored.
    transaction.commitAllowingStateLoss()

    view?.findViewById<View>(R.id.top_bar)?.setOnClickListener { fragmentLastArticles.scrollToTop() }
  }

  companion object {
    fun newInstance() = SimpleHomepageFragment()
  }
}
