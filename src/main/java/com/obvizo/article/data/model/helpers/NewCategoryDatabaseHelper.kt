/*
 * Row data for a category record, with widget refresh time defaulting to 0.
 */
package com.obvizo.article.data.model.helpers

class NewCategoryDatabaseHelper(
    val categoryId: Long, val slug: String?,
    val type: String?, val lastDownloadTime: Long, val lastRefreshWidgetTime: Long = 0,
    val lastHashCode: Int, val name: String?, val lastModifiedHeader: String?
)
