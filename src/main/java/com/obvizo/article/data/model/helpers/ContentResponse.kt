/*
 * Turns a list of web service article entries into full articles, home page items, article bases
 * and tag id lists. Each method walks data in order, skips null entries and entries whose
 * conversion yields null, and treats a null list as empty.
 */
package com.obvizo.article.data.model.helpers

import com.obvizo.article.data.model.Article
import com.obvizo.article.data.model.ArticleBase
import com.obvizo.article.data.model.HpItem

/** Object matching WS subset response containing the data for the Articles.  */
class ContentResponse(val data: List<ArticleResponseV8?>?) : ContentResponseInterface {

    override fun getItems(articles: ArrayList<Article>, hpItems: ArrayList<HpItem>, categoryId: Long?, offset: Int?) {

        data?.let {
            var i = offset ?: 0
            // Positions start at offset plus one, with a null offset counted as 0, and advance
            // only when an HpItem is added; e.g. offset 10 with three entries where the second
            // yields no HpItem gives positions 11 and 12.
            i++
            for (responseV8 in it) {
                val article = responseV8?.getArticle()
                if (article != null) articles.add(article)

                val hpItem = responseV8?.getHpItem(categoryId = categoryId, realPosition = i)
                if (hpItem != null) {
                    hpItems.add(hpItem)
                    i++
                }
            }
        }
    }

    val articles: List<Article> get() {
        val articles = ArrayList<Article>()

        data?.let {
            for (responseV8 in it) {
                val article = responseV8?.getArticle()
                if (article != null) articles.add(article)
            }
        }
        return articles
    }

    fun getArticlesBase(): List<ArticleBase> {
        val articlesBase = ArrayList<ArticleBase>()

        data?.let {
            for (responseV8 in it) {
                val articleBase = responseV8?.getArticleBase()
                if (articleBase != null) articlesBase.add(articleBase)
            }
        }
        return articlesBase
    }

    fun getAllTags(): List<List<Long>> {
        val allTags = ArrayList<List<Long>>()

        data?.let {
            for (responseV8 in it) {
                val tags = responseV8?.getTagIds()
                // Null or empty tag lists are dropped, so indexes need not match data.
                if (!tags.isNullOrEmpty()) allTags.add(tags)
            }
        }
        return allTags
    }
}
