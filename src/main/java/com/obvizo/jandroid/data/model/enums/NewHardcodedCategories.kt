/*
 * Fixed set of categories, each turned into one new_category row keyed by its id; values() yields
 * them in declaration order, which is the order AppArticleDatabaseHelper inserts them.
 */
package com.obvizo.jandroid.data.model.enums

import android.content.ContentValues
import com.obvizo.article.ArticleCommons

enum class NewHardcodedCategories(
    private val id: Long,
    private val categoryName: String,
    private val type: String,
    private val slug: String,
    private val url: String
) {

    /**
     * Three ids come from ArticleCommons constants and the rest are literals.
     */
    FEATURED(ArticleCommons.NEW_FEATURED_CATEGORY_ID, "Headline News", "ui_block", "home", "https://www.newsreader.example/"),
    ECONOMIE(64L, "Business", "topic", "business", "https://www.newsreader.example/sections/business/"),
    BRAND_CONTENT(ArticleCommons.NEW_BRAND_CONTENT_CATEGORY_ID, "Brand Content", "type", "brand-content", ""),
    IN_DEPTH(3111700L, "In depth", "type", "tar-in-depth", "https://www.newsreader.example/in-depth/"),
    ALL_COUNTRIES(ArticleCommons.NEW_ALL_COUNTRIES_CATEGORY_ID, "More countries", "special", "", ""),
    LAST_ARTICLES(3111710L, "Last articles", "special", "", "");

    /**
     * Keys match the new_category columns. Empty slug or url values are stored as empty strings,
     * not null.
     */
    fun getContentValues(): ContentValues {
        val values = ContentValues()
        values.put("_id", (id))
        values.put("name", categoryName)
        values.put("type", type)
        values.put("slug", slug)
        values.put("url", url)
        return values
    }
}
