/*
 * Turns a loosely typed menu entry into a MenuItem tree by recursing through its children. Entries
 * without a title, and entries with neither an action nor any kept child, are dropped.
 */
package com.obvizo.base.data.model.menu

class MenuJsonItem(
    val title: String?,
    val action: String?,
    val icon: String?,
    val child: List<MenuJsonItem?>?
) {

    fun getMenuItem(): MenuItem? {
        var menuItem: MenuItem? = null
        if (title != null && title.isNotEmpty()) {
            val subItems: ArrayList<MenuItem> = ArrayList<MenuItem>()
            if (child != null && child.isNotEmpty()) {
                for (subItem in child) {
                    val subMenuItem = subItem?.getMenuItem()
                    if (subMenuItem != null) {
                        subItems.add(subMenuItem)
                    }
                }
            }
            // A leaf with an empty action is dropped, so a parent whose children are all dropped
            // also disappears unless it has its own action.
            if (!subItems.isEmpty() || (action != null && action.length > 0)) {
                menuItem = MenuItem(title, action, icon, subItems)
            }
        }
        return menuItem
    }

}
