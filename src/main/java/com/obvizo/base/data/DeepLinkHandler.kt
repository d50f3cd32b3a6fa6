/*
 * Declares the callbacks used to open a category listing or follow a deep-link URL.
 */
package com.obvizo.base.data

interface DeepLinkHandler {
    fun openSingleCategoryActivity(
        categoryId: Long?,
        type: String? = null,
        title: String? = null
    )

    fun proceedWithDeepLink(url: String?, openNewActivity: Boolean = false)
}
