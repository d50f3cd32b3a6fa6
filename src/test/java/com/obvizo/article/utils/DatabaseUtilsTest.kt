package com.obvizo.article.utils

import com.obvizo.article.communication.RestClientV8
import com.obvizo.article.data.model.Article
import com.obvizo.article.data.model.HpItem
import com.obvizo.jandroid.AppRunner
import com.obvizo.jandroid.AppStart
import com.obvizo.jandroid.Taps
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppRunner::class)
class DatabaseUtilsTest {

    /** Articles and list items of one server page, as NewSectionWorker reads them. */
    private fun page(filter: Map<String, String>, categoryId: Long, offset: Int? = null): Pair<ArrayList<Article>, ArrayList<HpItem>> {
        val articles = ArrayList<Article>()
        val items = ArrayList<HpItem>()
        RestClientV8.REST!!.getArticles(filter, 20, null, offset).execute().body()!!.getItems(articles, items, categoryId, offset)
        return articles to items
    }

    /** hp_items are kept per category: a first page replaces only its own category, further pages append without repeats. */
    @Test
    fun storesHpItemsPerCategory() {
        val context = RuntimeEnvironment.getApplication()
        val content = AppStart.server.content
        val business = content.filter(mapOf("topic" to "64")).map { it.id }
        val kenya = content.filter(mapOf("geozone" to "70201")).map { it.id }

        // The first flag after the category marks a first page. Each category's first page must
        // leave the other category's list untouched.
        page(mapOf("topic" to "64"), 64L).let { (a, i) -> DatabaseUtils.proceedWithArticlesResponse(context, a, i, 64L, true, true) }
        page(mapOf("geozone" to "70201"), 70201L).let { (a, i) -> DatabaseUtils.proceedWithArticlesResponse(context, a, i, 70201L, true, true) }
        // The stored ids must keep the server's order, since the lists are compared as they are.
        assertEquals(business, Taps.storedArticleIds(64L))
        assertEquals(kenya, Taps.storedArticleIds(70201L))

        // a further page that repeats stored articles adds none of them again
        page(mapOf("topic" to "64"), 64L, offset = 2).let { (a, i) -> DatabaseUtils.proceedWithArticlesResponse(context, a, i, 64L, false, true) }
        assertEquals(business, Taps.storedArticleIds(64L))

        // a new first page (here the section's last two articles) replaces the section's list only
        val (a, i) = page(mapOf("topic" to "64"), 64L, offset = business.size - 2)
        DatabaseUtils.proceedWithArticlesResponse(context, a, i, 64L, true, true)
        assertEquals(business.takeLast(2), Taps.storedArticleIds(64L))
        assertEquals(kenya, Taps.storedArticleIds(70201L))
    }
}
