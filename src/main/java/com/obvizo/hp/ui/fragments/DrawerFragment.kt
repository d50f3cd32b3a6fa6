/*
 * Builds the navigation drawer. onCreateView wires the fixed rows: account, search, settings,
 * notifications, magazine and the version label. onActivityCreated then sets the account label and
 * inflates the category list from HpCommons.ALL_MENU.menu. Every tap except search first logs a
 * "menu_item_tap" event through sendMenuItemTapStat, then hands navigation to the host activity as
 * MainAppActivity, DeepLinkHandler or InnerCategoryHandler. formatDrawerTopItems and buildView
 * look up views through the fragment's view, so they only take effect after onCreateView has
 * returned it.
 */
package com.obvizo.hp.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.obvizo.base.CommonsBase
import com.obvizo.base.data.DeepLinkHandler
import com.obvizo.base.data.MarfeelStats
import com.obvizo.base.data.Stats
import com.obvizo.base.data.model.menu.MenuItem
import com.obvizo.base.ui.interfaces.InnerCategoryHandler
import com.obvizo.base.utils.BaseActivityHelper
import com.obvizo.base.utils.UtilsBase
import com.obvizo.hp.HpCommons
import com.obvizo.hp.R
import com.obvizo.hp.data.MainAppActivity
import com.obvizo.hp.data.model.enums.SpecialPage

class DrawerFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_drawer, container, false)

        view.findViewById<View>(R.id.drawer_account_clickable).setOnClickListener {
            // Login state is read at tap time, so the branch follows the current user even if the
            // label set by formatDrawerTopItems no longer matches.
            if (CommonsBase.user == null) {
                sendMenuItemTapStat(getString(R.string.menu_login_connect))
                BaseActivityHelper.openGeneralAccountActivity(activity)
            } else {
                sendMenuItemTapStat(getString(R.string.menu_connected_manage))
                (activity as? MainAppActivity)?.openSpecialPage(SpecialPage.MANAGE_ACCOUNT)
            }
        }

        // The search row is hidden only when both the new and the old search flags are off; either
        // flag alone shows it. Its tap goes through the app deep link built for "search" and logs
        // no stat.
        if (!UtilsBase.isFeatureEnable(CommonsBase.configuration.newSearchEnableFromVersion) && !UtilsBase.isFeatureEnable(
                CommonsBase.configuration.searchEnableFromVersion
            )
        ) {
            view.findViewById<View>(R.id.search_layout).visibility = View.GONE
        } else {
            view.findViewById<View>(R.id.search_layout).visibility = View.VISIBLE
            view.findViewById<View>(R.id.search_clickable).setOnClickListener {
                (activity as? DeepLinkHandler)?.proceedWithDeepLink(
                    UtilsBase.buildAppDeeplink("search", requireActivity())
                )
            }
        }

        view.findViewById<View>(R.id.drawer_settings_clickable).setOnClickListener {
            sendMenuItemTapStat(getString(R.string.new_menu_settings))
            (activity as MainAppActivity).openSpecialPage(SpecialPage.SETTINGS)
        }
        view.findViewById<View>(R.id.drawer_notifications_clickable).setOnClickListener {
            sendMenuItemTapStat(getString(R.string.new_menu_notifications))
            (activity as MainAppActivity).openSpecialPage(SpecialPage.NOTIFICATION_HISTORY)
        }
        view.findViewById<View>(R.id.drawer_magazine_clickable).setOnClickListener {
            sendMenuItemTapStat(getString(R.string.new_menu_magazine))
            if (activity is InnerCategoryHandler?) (activity as InnerCategoryHandler).openMagazine()
        }

        // The version shown is the literal passed as the format argument of new_menu_version; it
        // is not read from the package.
        view.findViewById<TextView>(R.id.drawer_version).text = getString(R.string.new_menu_version, "4.0.4")
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The menu comes from shared state in HpCommons, so rebuilding the drawer shows whatever
        // that list holds at this moment.
        val menu = HpCommons.ALL_MENU.menu
        formatDrawerTopItems()
        buildView(menu)
    }

    override fun onStart() {
        super.onStart()
        Stats.logScreenView("/menu/")
        MarfeelStats.sendEvent(getString(R.string.menu_header))
    }

    /**
     * Picks the login or manage label from the user at this call only; it does nothing if the
     * fragment has no view yet.
     */
    private fun formatDrawerTopItems() {
        if (CommonsBase.user == null) {
            view?.findViewById<TextView>(R.id.drawer_account)?.setText(getString(R.string.new_menu_login))
        } else {
            view?.findViewById<TextView>(R.id.drawer_account)?.setText(getString(R.string.new_menu_manage))
        }
    }

    /**
     * A childless entry becomes one clickable main row that follows item.action. An entry with
     * children becomes a header, and its items container gets one clickable row per child, in list
     * order.
     */
    private fun buildView(menu: List<MenuItem>) {
        val rootContainer = view?.findViewById<ViewGroup>(R.id.category_items)
        val inflater = LayoutInflater.from(activity)

        if (rootContainer != null && inflater != null) {
            // Clearing first makes a repeated call replace the rows instead of appending a second
            // copy.
            rootContainer.removeAllViews()

            var position = 0

            for (item in menu) {

                val mainItemview = inflater.inflate(
                    if (item.child.isEmpty())
                        R.layout.view_new_drawer_main_item
                    else
                        R.layout.view_new_drawer_header,
                    rootContainer,
                    false
                )

                mainItemview.findViewById<TextView>(R.id.text).text = item.title

                // Only a childless first entry loses its separator. For [A (no children), B
                // (children)], A's separator is hidden; for [B, A], none is hidden. The ?.
                // tolerates a layout without a separator view.
                if(position == 0 && item.child.isEmpty()) {
                    mainItemview.findViewById<View>(R.id.separator)?.visibility = View.GONE
                }

                if (item.child.isEmpty()) {
                    mainItemview.findViewById<View>(R.id.clickable).setOnClickListener {
                        sendMenuItemTapStat(item.title)
                        (activity as? DeepLinkHandler)?.proceedWithDeepLink(item.action)
                    }
                } else {
                    val container = mainItemview.findViewById<ViewGroup>(R.id.items)
                    if (item.child.isNotEmpty()) {
                        var subPosition = 0

                        for (subItem in item.child) {
                            // A null or empty icon gives length 0, so the normal row is used. A
                            // non-empty icon selects the country row, whose image is loaded from
                            // countryFlagUrl rather than from icon.
                            val hasFlag = (subItem.icon?.length ?: 0) > 0

                            val subItemView = inflater.inflate(
                                if (hasFlag)
                                    R.layout.view_new_drawer_country_item
                                else
                                    R.layout.view_new_drawer_normal_item,
                                container,
                                false
                            )
                            subItemView.findViewById<TextView>(R.id.text).text = subItem.title
                            if (hasFlag) {
                                val imageUrl = subItem.countryFlagUrl
                                UtilsBase.setImage(
                                    subItemView.findViewById<ImageView>(R.id.gfx),
                                    imageUrl,
                                    true
                                )
                            }

                            // subPosition restarts at 0 for each header, so the first child row
                            // under every header hides its separator. Here the lookup has no ?.,
                            // so both child layouts need a separator view.
                            if (subPosition == 0) {
                                subItemView.findViewById<View>(R.id.separator).visibility = View.GONE
                            }

                            subItemView.findViewById<View>(R.id.clickable).setOnClickListener {
                                sendMenuItemTapStat(subItem.title)
                                (activity as? DeepLinkHandler)?.proceedWithDeepLink(subItem.action)
                            }
                            container.addView(subItemView)
                            subPosition += 1
                        }
                    }
                }

                rootContainer.addView(mainItemview)
                position += 1
            }
        }
    }

    /**
     * The label may be null; it is stored under "menu_label" either way and sent with the event.
     */
    private fun sendMenuItemTapStat(categoryName: String?) {
        val bundle = Bundle()
        bundle.putString("menu_label", categoryName)

        Stats.logActionEvent("menu_item_tap", bundle)
    }

    companion object {
        fun newInstance(): DrawerFragment {
            return DrawerFragment()
        }
    }
}
