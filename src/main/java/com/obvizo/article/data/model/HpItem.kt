/*
 * Represents one home page entry, either a single article or a list of articles, stored in a
 * database row whose json_data column holds the whole object as JSON. getContentValues sets each
 * article's read and favourite flags before serializing, and newInstance rebuilds the object from
 * that JSON and the row id. Calling setReadArticle or setFavouriteArticle and then
 * updatedContentValues rewrites only the JSON after flags change.
 */
package com.obvizo.article.data.model

import android.content.ContentValues
import android.database.Cursor
import com.obvizo.article.ArticleCommons
import com.obvizo.article.data.model.enums.HpItemType
import com.obvizo.base.CommonsBase
import com.obvizo.base.utils.UtilsBase

class HpItem(
    var hpItemType: HpItemType,
    val articleBase: ArticleBase?,
    val articles: List<ArticleBase>?,
    val otherHpItemData: OtherHpItemData?
) {
    var id: Long = 0
    var isNotPaginated: Boolean? = false

    companion object {
        fun newInstance(cursor: Cursor): HpItem? {
            var res: HpItem? = null
            val values = UtilsBase.getHashtable(cursor)

            if (values["json_data"] != null) {
                val gson = CommonsBase.GSON
                val data = values["json_data"]
                // The row's _id then replaces whatever id the JSON carries; without json_data the
                // method returns null.
                res = gson.fromJson(data, HpItem::class.java)

                if (values["_id"] != null) {
                    val id = values["_id"]
                    res.id = id?.toLong() ?: 0
                }
            }

            return res
        }
    }

    fun getContentValues(categoryId: Long, updateTimestamp: Long, position: Int, readArticles: List<Long>, favouriteArticles: List<Long>): ContentValues {
        val values = ContentValues()
        values.put("new_category_id", categoryId)
        values.put("update_timestamp", updateTimestamp)
        values.put("position", position)
        // A non-null articleBase takes precedence and articles is ignored; when both are null no
        // article_ids value is put.
        articleBase?.let {
            it.isRead = readArticles.contains(it.id)
            // every article of this category is flagged as favourite
            it.isFavourite = favouriteArticles.contains(it.id) || categoryId == ArticleCommons.NEW_FAVOURITE_CATEGORY_ID
            // Each id is followed by the separator, including the last, so ids 5 and 7 give "5",
            // separator, "7", separator.
            values.put("article_ids", it.id.toString() + ArticleCommons.ARTICLE_IDS_SEPARATOR)
        } ?: run {
            articles?.let {
                val articlesIdList = StringBuilder()
                for (article in articles) {
                    article.isRead = readArticles.contains(article.id)
                    article.isFavourite = favouriteArticles.contains(article.id) || categoryId == ArticleCommons.NEW_FAVOURITE_CATEGORY_ID
                    articlesIdList.append(article.id.toString() + ArticleCommons.ARTICLE_IDS_SEPARATOR)
                }
                values.put("article_ids", articlesIdList.toString())
            }
        }
        // Serialized last so the JSON includes the flags just set above.
        values.put("json_data", CommonsBase.GSON.toJson(this))

        return values
    }

    val updatedContentValues: ContentValues get() {
        val values = ContentValues()
        values.put("json_data", CommonsBase.GSON.toJson(this))

        return values
    }

    fun setReadArticle(articleId: Long) {
        // When articleBase does not match, the list is still searched, and every matching entry is
        // flagged.
        if (articleBase != null && articleBase.id == articleId) {
            articleBase.isRead = true
        } else {
            articles?.let {
                for (article in articles) {
                    if (article.id == articleId) {
                        article.isRead = true
                    }
                }
            }
        }
    }

    fun setFavouriteArticle(articleId: Long, isFavourite: Boolean) {
        if (articleBase != null && articleBase.id == articleId) {
            articleBase.isFavourite = isFavourite
        } else {
            articles?.let {
                for (article in articles) {
                    if (article.id == articleId) {
                        article.isFavourite = isFavourite
                    }
                }
            }
        }
    }
}
