/*
 * Builds the open-source screen from HpCommons.OPEN_SOURCE_ITEMS, adding one titled group view per
 * group and one row per item inside it. Each row shows the item's title and info resources, and a
 * tap opens its URL resource in a web view activity. The rows are built in onActivityCreated,
 * after onCreateView has inflated the container.
 */
package com.obvizo.hp.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.obvizo.base.utils.BaseActivityHelper
import com.obvizo.hp.HpCommons
import com.obvizo.hp.R

class OpenSourceFragment : Fragment() {

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

    val view = inflater.inflate(R.layout.fragment_open_source, container, false)
    val close = view.findViewById<View>(R.id.close)
    close.setOnClickListener { v -> activity?.onBackPressed() }
    return view
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    val layoutInflater = LayoutInflater.from(activity)

    // removeAllViews runs before filling, so building again does not duplicate the groups.
    val groups = view?.findViewById<View>(R.id.open_source_items) as ViewGroup?
    groups?.removeAllViews()

    for (group in HpCommons.OPEN_SOURCE_ITEMS) {
      // Inflating with the parent but without attaching gives the view its layout params; addView
      // attaches it afterwards.
      val groupView = layoutInflater.inflate(R.layout.view_open_source_group, groups, false)
      groupView.findViewById<TextView>(R.id.group_title).setText(group.titleId)

      val itemsContainer = groupView.findViewById<ViewGroup>(R.id.group_items)
      for (item in group.items) {
        val itemView = layoutInflater.inflate(R.layout.view_open_source_item, itemsContainer, false)
        itemView.findViewById<TextView>(R.id.item_title).setText(item.titleId)
        itemView.findViewById<TextView>(R.id.item_info).setText(item.infoId)
        // The URL string is resolved only when the row is tapped.
        itemView.findViewById<View>(R.id.item_clickable).setOnClickListener { BaseActivityHelper.openWebViewActivity(activity, getString(item.urlId)) }
        itemsContainer.addView(itemView)
      }

      groups?.addView(groupView)
    }
  }

  companion object {
    fun newInstance() = OpenSourceFragment()
  }
}
