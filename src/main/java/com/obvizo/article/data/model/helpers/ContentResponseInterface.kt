/*
 * Contract for responses that append their articles and home page items to caller-supplied lists.
 */
package com.obvizo.article.data.model.helpers

import com.obvizo.article.data.model.Article
import com.obvizo.article.data.model.HpItem

interface ContentResponseInterface {
    fun getItems(articles: ArrayList<Article>, hpItems: ArrayList<HpItem>, categoryId: Long? = null, offset: Int? = 0)
}
