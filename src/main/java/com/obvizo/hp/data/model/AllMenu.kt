package com.obvizo.hp.data.model

import com.obvizo.base.data.model.menu.MenuItem

/**
 * Holds the bottom bar and the menu; both lists are changed in place rather than replaced.
 */
class AllMenu {

    // BottomBar menu.
    val bottomBar = ArrayList<MenuEntry>()

    // Menu.
    val menu = ArrayList<MenuItem>()

    // BottomBar menu (an empty list leaves the current items unchanged).
    fun setBottomBarItems(bottomBar: List<MenuEntry>) {
        // An empty list keeps the previous entries, so an empty or failed load never blanks the
        // bar.
        if(bottomBar.isNotEmpty()) {
            this.bottomBar.clear()
            this.bottomBar.addAll(bottomBar)
        }
    }

    // Menu items (an empty list leaves the current items unchanged).
    fun setMenuItems(menu: List<MenuItem>) {
        if(menu.isNotEmpty()) {
            this.menu.clear()
            this.menu.addAll(menu)
        }
    }

    // Filling the menu..
    fun setItems(bottomBar: List<MenuEntry>, menu: List<MenuItem>) {

        // Update bottom bar.
        setBottomBarItems(bottomBar)

        // Update menu.
        setMenuItems(menu)
    }

}
