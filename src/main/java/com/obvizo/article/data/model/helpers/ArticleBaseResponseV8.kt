/*
 * Maps one article entry from the web service to an ArticleBase, and gives no article when the
 * entry lacks a positive id or a non-empty title.
 */
package com.obvizo.article.data.model.helpers

import com.obvizo.article.data.model.ArticleBase
import com.obvizo.article.data.model.enums.ArticleStyleType
import com.obvizo.base.utils.UtilsBase

class ArticleBaseResponseV8(
    val id: Long,
    val title: String?,
    val url: String?,
    private val strapline: String?,
    private val restriction_pictogram: Boolean,
    private val image: ImageResponseV8?,
    private val created_at: String?,
    val type: String?,
    private val style: String?
) {
    val articleBase: ArticleBase? get() {
        val styleType = ArticleStyleType.getType(style)
        // Elvis binds tighter than the comparison, so a null title counts as length 0; e.g. id 5
        // with title "" gives null.
        return if (id > 0 && title?.length ?: 0 > 0) {
            // strapline and restriction_pictogram each fill two argument slots; the image is null
            // when ImageResponseV8 has an empty source.
            ArticleBase(
                id,
                title!!,
                url,
                strapline,
                if (image != null) image.image else null,
                strapline,
                null,
                UtilsBase.getTimestamp(created_at),
                restriction_pictogram,
                restriction_pictogram,
                false,
                styleType,
                false
            )
        } else null
    }
}
