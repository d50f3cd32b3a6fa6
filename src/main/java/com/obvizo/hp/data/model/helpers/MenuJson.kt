/*
 * Wraps parsed menu data and converts it into the app's menu models. menu_items become MenuItem
 * objects, and tabbar_items become MenuEntry objects, which need a Context to resolve deep links.
 * Null data, null lists and null or unconvertible entries are skipped, so both getters return an
 * empty list rather than failing.
 */
package com.obvizo.hp.data.model.helpers

import android.content.Context

import com.obvizo.base.data.model.menu.MenuItem
import com.obvizo.base.data.model.menu.MenuJsonItem
import com.obvizo.hp.data.model.MenuEntry

class MenuJson(val data: MenuJsonData?) {

    // Getting the main menu entries.
    val menuItems : ArrayList<MenuItem> get() {
        val items = ArrayList<MenuItem>()

        // Safeties..
        if(data != null && !data.menu_items.isNullOrEmpty()) {
            for (item in data.menu_items) {
                val menuItem = item?.getMenuItem()
                if(menuItem != null) {
                    items.add(menuItem)
                }
            }
        }

        // Exit.
        return items
    }

    /**
     * Unlike MenuJsonHelper.getMenu, this applies no limit to how many bottom-bar entries are
     * returned.
     */
    fun getBottomBarItems(context: Context) : ArrayList<MenuEntry> {
        val items = ArrayList<MenuEntry>()

        // Safeties..
        if(data != null && !data.tabbar_items.isNullOrEmpty()) {
            for (item in data.tabbar_items) {
                if(item != null) {
                    val menuEntry = item.getMenuEntry(context)
                    if(menuEntry != null) {
                        items.add(menuEntry)
                    }
                }
            }
        }

        // Exit.
        return items
    }

    // Menu data.
    class MenuJsonData( val menu_items: List<MenuJsonItem?>?,
                        val tabbar_items: List<MenuJsonHelper.MenuEntryJson?>?)

}
