/*
 * Describes one block of an article body; only type is required, other fields default to null and
 * isRestricted to false.
 */
package com.obvizo.article.data.model

import com.obvizo.article.data.model.enums.ArticleBodyItemType
import com.obvizo.base.data.model.Image

class ArticleBodyItem(
    val type: ArticleBodyItemType,
    val text: String? = null,
    val image: Image? = null,
    val url: String? = null,
    val data: String? = null,
    val level: Int? = null,
    val listItems: List<String>? = null,
    val isRestricted: Boolean? = false,
    val articleId: Long? = null
)
