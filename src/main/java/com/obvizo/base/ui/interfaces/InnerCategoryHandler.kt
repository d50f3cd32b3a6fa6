package com.obvizo.base.ui.interfaces

/**
 * An activity that opens a category page or the magazine for its fragments.
 */
interface InnerCategoryHandler {
    fun openMagazine()

    fun openInnerCategory(categoryId: Long?)
}
