package com.obvizo.base.ui.interfaces

/**
 * The parent of a "my categories" list, which opens the choice of categories when the modify card
 * is pressed.
 */
interface MyCategoriesHost {
    fun modifyPressed()
}
