/*
 * Wraps a search result and unpacks it into domain objects: articles come from contents and
 * special items come from taxonomies. Each getter builds a new list on every call and returns an
 * empty list, never null.
 */
package com.obvizo.article.data.model.helpers

import com.obvizo.article.data.model.ArticleBase
import com.obvizo.article.data.model.SearchSpecialItem

class SearchResponse(val total: Int = 0,
                     val contents: List<ArticleBaseResponseV8?>?,
                     val taxonomies: List<TaxonomyResponse?>?) {

    /**
     * Returns all the article for this search result [contents].
     */
    val articles: List<ArticleBase>
        get() {
            val articles = mutableListOf<ArticleBase>()
            // Null contents, null entries and entries whose articleBase is null are skipped.
            contents?.forEach { article ->
                val articleBase = article?.articleBase
                if (articleBase != null)
                    articles.add(articleBase)
            }
            return articles
        }

    /**
     * Returns a list of [SearchSpecialItem] of type [type]
     */
    fun getSpecialItems(type: String): List<SearchSpecialItem> {
        val items = mutableListOf<SearchSpecialItem>()
        // Each taxonomy decides through getItem whether it matches type and is complete; entries
        // that return null are dropped.
        taxonomies?.forEach { specialItem ->
            val item = specialItem?.getItem(type)
            if (item != null) {
                items.add(item)
            }
        }
        return items
    }
}
