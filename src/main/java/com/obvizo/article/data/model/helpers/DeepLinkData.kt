/*
 * Describes a parsed deep link: its type, the URL it came from, and optional article and category
 * ids.
 */
package com.obvizo.article.data.model.helpers

import com.obvizo.article.data.model.enums.DeepLinkType

class DeepLinkData(
    val deepLinkType: DeepLinkType,
    val originalUrl: String,
    val articleId: Long? = null,
    val categoryId: Long? = null
) {
    /**
     * Equal only when all four fields match; null and other types are never equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (this === other) return true
        if (other !is DeepLinkData) return false

        return ((deepLinkType == other.deepLinkType)
                && (originalUrl == other.originalUrl)
                && (articleId == other.articleId)
                && (categoryId == other.categoryId))
    }
}
