/*
 * Keeps the local SQLite article store in step with server responses and user actions. It upserts
 * articles and categories, rebuilds the ordered home-page item rows ("hp_items") for each
 * category, and tracks favourites, reading history, search results and per-group category
 * selections. Writes go straight to the helper's writable database, most of them inside a
 * transaction. Many reads go through the content resolver with contract URIs, and change
 * notifications on those URIs tell observers to reload. For a list response the articles are
 * upserted first, and the ids the user already opened are handed on to the hp item insert together
 * with the favourite ids. The favourite, last-read and search sections are rebuilt by inserting
 * rows stamped with one fresh timestamp and then deleting that category's rows whose stamp
 * differs.
 */
package com.obvizo.article.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.obvizo.article.ArticleCommons
import com.obvizo.article.data.database.ArticleDatabaseHelper
import com.obvizo.article.data.model.Article
import com.obvizo.article.data.model.HpItem
import com.obvizo.article.data.model.MyCategory
import com.obvizo.article.data.model.Term
import com.obvizo.article.data.model.enums.HpItemType
import com.obvizo.article.data.model.helpers.NewCategoryDatabaseHelper
import com.obvizo.article.data.model.helpers.TagHelper
import com.obvizo.base.data.database.ArticleDatabaseContract
import com.obvizo.base.data.model.helpers.MyCategorySelected
import com.obvizo.base.data.model.helpers.ReadingHistoryItem
import com.obvizo.base.utils.UtilsBase

import java.util.Locale
import java.util.StringTokenizer

/**
 * Holds no fields. Each call fetches the helper singleton or the content resolver from the passed
 * Context, so nothing carries from one call to the next except what is stored in the database.
 * Most methods catch exceptions and pass them to UtilsBase.handleException instead of throwing, so
 * callers usually get a default result such as false, 0, -1, null or an empty list.
 */
object DatabaseUtils {
    /* ---------------------------------------------------------
      *
      *                    ARTICLE
      *
      * ---------------------------------------------------------*/

    fun proceedWithArticlesResponse(
        context: Context,
        articles: ArrayList<Article>,
        hpItems: ArrayList<HpItem>,
        categoryId: Long,
        isFromStart: Boolean,
        isContentResponse: Boolean,
    ) {
        // Articles are upserted first so that their rows exist, and so that the ids the user has
        // already opened (non-zero last_access_timestamp) are known. Passing zero favourite and
        // read values means stored rows keep their own values, while articles not yet stored start
        // at zero.
        val readArticles = proceedWithArticles(context, articles, 0, 0, 0)
        // Only the first page of a content response promotes its leading item. Later pages
        // (isFromStart false) keep the type sent by the server, so a headline can only appear at
        // the top of a section.
        if (!hpItems.isNullOrEmpty() && isFromStart && isContentResponse) {
            // A DEFAULT first item becomes a HEADLINE unless the category id is 3111710L; for that
            // id the flag MAKE_FIRST_ARTICLE_BIG_IN_LAST_ARTICLES decides. Example: category 5
            // with a DEFAULT first item gets HEADLINE, while category 3111710 with the flag false
            // stays DEFAULT. Items already of another type are never changed.
            if (hpItems[0].hpItemType == HpItemType.DEFAULT && (categoryId != 3111710L || ArticleCommons.MAKE_FIRST_ARTICLE_BIG_IN_LAST_ARTICLES)) {
                hpItems[0].hpItemType = HpItemType.HEADLINE
            }
        }
        // The favourite id list is read after the article upsert, so it matches the
        // favourite_timestamp values now stored. Both the read list and the favourite list are
        // passed to HpItem.getContentValues for each inserted row.
        proceedWithHpItems(
            context,
            hpItems,
            categoryId,
            isFromStart,
            readArticles,
            getAllFavouritesArticles(context)
        )
        // The notification is sent only after the hp items are written, so observers of this
        // category's item URI reload the new list. The article upsert only notifies for batches of
        // exactly one article.
        context.contentResolver.notifyChange(
            ArticleDatabaseContract.HpItemEntry.buildHpItemCategory(
                categoryId
            ), null
        )
    }

    fun proceedWithSingleArticleResponse(
        context: Context,
        articles: List<Article>?,
        favouriteTimestamp: Long,
        readTimestamp: Long,
        readPosition: Int
    ) {
        // A null list is ignored and no hp items are touched. For articles not yet stored, the
        // given favourite, read and scroll values are used. Stored rows still replace all of them
        // with their own columns. The list of already-read ids returned by proceedWithArticles is
        // discarded here.
        articles?.let { proceedWithArticles(context, it, favouriteTimestamp, readTimestamp, readPosition) }
    }

    /* ---------------------------------------------------------
       *
       *                    CATEGORY
       *
       * ---------------------------------------------------------*/
    fun proceedWithCategories(
        context: Context,
        terms: List<Term>,
        type: String,
        specialType: String,
        timestamp: Long,
        removeOldCategories: Boolean,
    ) {
        // Upserts category terms and can drop stale categories of the same special type. Before
        // writing, it reads these stored columns for each term: download time, group, list and
        // user positions, and last modified header. They are passed into term.getContentValues, so
        // the row written on replace can carry them over instead of losing them.
        val articleDatabaseHelper = ArticleDatabaseHelper.getInstance(context)
        val database = articleDatabaseHelper?.writableDatabase
        // An empty term list does nothing at all. Because of this, removeOldCategories cannot
        // clear a special type when the batch has no terms.
        if (terms.isNotEmpty()) {
            var values: ContentValues
            val list = ArrayList<ContentValues>()
            // If the helper or its writable database is null, nothing is written and the per-term
            // lookups are skipped as well.
            database?.let { db ->
                for (term in terms) {
                    var cursor: Cursor? = null
                    // Defaults for a term with no stored row: zero download time, group and
                    // positions, and an empty header string.
                    var lastDownloadTimestamp = 0L
                    var myListPosition = 0
                    var myUserPosition = 0
                    var modifiedHeader: String? = ""
                    var myGroup = 0
                    try {
                        // One resolver query runs per term before the transaction starts, so a
                        // batch of n terms makes n reads followed by one write transaction.
                        cursor = context.contentResolver?.query(
                            ArticleDatabaseContract.NewCategoryEntry.buildCategoryUri(term.id),
                            arrayOf(
                                "last_download_timestamp",
                                "my_categories_group",
                                "my_categories_list_position",
                                "my_categories_user_position",
                                "last_modified_header"
                            ), null, null, null
                        )
                        // A closed cursor or a missing row leaves the defaults in place. Inside
                        // the row, a column absent from the map also keeps its default because of
                        // the ?.let calls.
                        if (cursor != null && !cursor.isClosed && cursor.moveToFirst()) {
                            // getHashtable gives the current row as a map of column name to
                            // string, and each value is parsed back to a number here. A
                            // non-numeric value throws, and the catch below logs it. Fields
                            // already set keep their values, and later fields keep their defaults.
                            val mCursorValues = UtilsBase.getHashtable(cursor)
                            mCursorValues["last_download_timestamp"]?.let {
                                lastDownloadTimestamp = it.toLong()
                            }
                            mCursorValues["my_categories_group"]?.let {
                                myGroup = it.toInt()
                            }
                            mCursorValues["my_categories_list_position"]?.let {
                                myListPosition = it.toInt()
                            }
                            mCursorValues["my_categories_user_position"]?.let {
                                myUserPosition = it.toInt()
                            }
                            // Assigned without ?.let, so a missing header replaces the
                            // empty-string default with null.
                            modifiedHeader = mCursorValues["last_modified_header"]
                        }
                    } catch (e: Exception) {
                        UtilsBase.handleException(e)
                    } finally {
                        cursor?.close()
                    }
                    // The same timestamp is passed for every term in the batch. The delete below
                    // keeps only rows whose update_timestamp equals it, so a term row has to carry
                    // this value in that column to survive.
                    values = term.getContentValues(timestamp, lastDownloadTimestamp, myGroup, myListPosition, myUserPosition, modifiedHeader,type, specialType)
                    list.add(values)
                }
                try {
                    // All inserts, the optional delete and the notification share one transaction.
                    // If any step throws, setTransactionSuccessful is skipped, and endTransaction
                    // then rolls back the whole batch.
                    db.beginTransaction()
                    for (value in list) {
                        // CONFLICT_REPLACE removes the existing row with the same key and inserts
                        // the new one. Any column not present in the values therefore falls back
                        // to its default.
                        db.insertWithOnConflict(
                            "new_category",
                            "_id",
                            value,
                            SQLiteDatabase.CONFLICT_REPLACE
                        )
                    }
                    // Example: with timestamp 1000 and specialType "x", a stored "x" category
                    // stamped 900 is deleted and one stamped 1000 stays. Categories of other
                    // special types are never touched.
                    if (removeOldCategories) {
                        val deleteWhere =
                            "update_timestamp  != ? AND special_type = ?"
                        val deleteArg = arrayOf(timestamp.toString(), specialType)
                        db.delete("new_category", deleteWhere, deleteArg)
                    }
                    // Notifies observers of the whole category table, not a single category URI.
                    // The call runs inside the open transaction.
                    context.contentResolver.notifyChange(
                        ArticleDatabaseContract.NewCategoryEntry.CONTENT_URI,
                        null
                    )
                    db.setTransactionSuccessful()
                } catch (e: Exception) {
                    UtilsBase.handleException(e)
                } finally {
                    db.endTransaction()
                }
            }
        }
    }

    /**
     * Upserts a batch of articles and returns the ids of those the user had already opened. For
     * each article, the stored favourite, read and scroll columns are read first and written back
     * together with the new data, so a refresh keeps this local state. The parameters only seed
     * articles that are not stored yet. The same currentTimestamp is passed for each article of
     * the batch.
     */
    fun proceedWithArticles(
        context: Context,
        articles: List<Article>?, favouriteTimestamp: Long, readTimestamp: Long, readPosition: Int
    ): List<Long> {
        // Collects the ids whose stored last_access_timestamp is above zero. It stays empty when
        // the article list or the database is null.
        val alreadyReadArticles: MutableList<Long> = ArrayList()
        val articleDatabaseHelper = ArticleDatabaseHelper.getInstance(context)
        val database = articleDatabaseHelper?.writableDatabase
        if (articles != null && database != null) {
            // Read once, so every row of the batch gets the same value.
            val currentTimestamp = System.currentTimeMillis()
            val contentValues: MutableList<ContentValues> = ArrayList()
            for (article in articles) {
                // lastAccessTimestamp has no parameter counterpart. A new article therefore starts
                // at zero and is never reported as already read.
                var lastAccessTimestamp: Long = 0
                // The local and server copies of each value start from the same parameter. An
                // existing row replaces all six values with its stored columns.
                var _serverFavTimestamp = favouriteTimestamp
                var _favTimestamp = favouriteTimestamp
                var _readTimestamp = readTimestamp
                var _serverReadTimestamp = readTimestamp
                var _readPosition = readPosition
                var cursor: Cursor? = null
                try {
                    cursor = context.contentResolver?.query(
                        ArticleDatabaseContract.ArticleEntry.buildArticleUri(article.id),
                        arrayOf(
                            "last_access_timestamp",
                            "favourite_timestamp",
                            "server_favourite_timestamp",
                            "proof_read_timestamp",
                            "server_proof_read_timestamp",
                            "scroll_read_position"
                        ), null, null, null
                    )
                    // Each stored column that is missing or null becomes 0 through the elvis
                    // operator, so an existing row with empty columns resets the seeds to zero
                    // instead of keeping them.
                    if (cursor != null && !cursor.isClosed && cursor.moveToFirst()) {
                        val mCursorValues = UtilsBase.getHashtable(cursor)
                        _favTimestamp =
                            mCursorValues["favourite_timestamp"]?.toLong()
                                ?: 0
                        _serverFavTimestamp =
                            mCursorValues["server_favourite_timestamp"]?.toLong()
                                ?: 0
                        lastAccessTimestamp =
                            mCursorValues["last_access_timestamp"]?.toLong()
                                ?: 0
                        _readTimestamp =
                            mCursorValues["proof_read_timestamp"]?.toLong()
                                ?: 0
                        _serverReadTimestamp =
                            mCursorValues["server_proof_read_timestamp"]?.toLong()
                                ?: 0
                        _readPosition =
                            mCursorValues["scroll_read_position"]?.toInt()
                                ?: 0
                    }
                } catch (e: Exception) {
                    UtilsBase.handleException(e)
                } finally {
                    cursor?.close()
                }
                // Sets the flag on the passed Article object, so callers holding the list see the
                // stored local favourite state. The server favourite column does not affect this
                // flag.
                article.isFavourite = _favTimestamp > 0
                contentValues.add(
                    article.getContentValues(
                        _favTimestamp,
                        _serverFavTimestamp,
                        lastAccessTimestamp,
                        currentTimestamp,
                        _readTimestamp,
                        _serverReadTimestamp,
                        _readPosition
                    )
                )
                // Example: a stored last_access_timestamp of 1700 adds the id, while 0 or no
                // stored row does not.
                if (lastAccessTimestamp > 0) alreadyReadArticles.add(article.id)
            }
            try {
                // All inserts and the optional notification share one transaction. A failure rolls
                // back the whole batch, but the returned list and the isFavourite flags still
                // reflect what was read.
                database.beginTransaction()
                for (value in contentValues) {
                    database.insertWithOnConflict(
                        "article",
                        "_id",
                        value,
                        SQLiteDatabase.CONFLICT_REPLACE
                    )
                }
                // Only a batch of one article notifies its article URI. Larger batches notify
                // nothing here; proceedWithArticlesResponse, for example, notifies the category
                // item URI instead.
                if (articles.size == 1) {
                    context.contentResolver.notifyChange(
                        ArticleDatabaseContract.ArticleEntry.buildArticleUri(
                            articles[0].id
                        ), null
                    )
                }
                database.setTransactionSuccessful()
            } catch (e: Exception) {
                UtilsBase.handleException(e)
            } finally {
                database.endTransaction()
            }
        }
        return alreadyReadArticles
    }

    /* ---------------------------------------------------------
    *
    *                    HP Item
    *
    * ---------------------------------------------------------*/

    fun proceedWithHpItems(
        context: Context,
        hpItems: List<HpItem>?,
        categoryId: Long,
        isFromStart: Boolean,
        readArticles: List<Long>,
        favouriteArticles: List<Long>
    ) {
        // Writes a page of home-page items for a category. A first page (isFromStart) numbers
        // items from 1 and then deletes every older item of the category. A later page continues
        // after the current highest position and skips items whose article is already in the
        // section.
        val articleDatabaseHelper = ArticleDatabaseHelper.getInstance(context)
        val database = articleDatabaseHelper?.writableDatabase
        if (hpItems != null && database != null) {
            val currentTimestamp = System.currentTimeMillis()
            val alreadyExistArticles: MutableList<Long> = ArrayList()
            // Positions are 1-based. Example: with a stored maximum of 20, a later page of five
            // new items gets positions 21 to 25. A first page of five items gets positions 1 to 5.
            var position = 1
            if (!isFromStart) {
                // getLastHpItemPositionForCategory returns 0 when the category has no items or the
                // read fails, so position then stays at 1.
                position += getLastHpItemPositionForCategory(context, categoryId)
                if (categoryId != ArticleCommons.NEW_MY_CATEGORIES_SECTIONS_CATEGORY_ID && categoryId != ArticleCommons.NEW_MY_CATEGORIES_SECTIONS_CATEGORY_ID) {
                    // Collects the article ids of every stored item of this section, read from
                    // their article_ids text. These ids are used to drop articles repeated from
                    // earlier pages.
                    alreadyExistArticles.addAll(getAllArticlesFromSection(context, categoryId))
                }
            }
            try {
                database.beginTransaction()
                for (hpItem in hpItems) {
                    // An item without an articleBase is inserted in every case; an item is skipped
                    // only when its article id is already in the section list. Skipped items do
                    // not use up a position, so the positions of the inserted rows stay
                    // contiguous.
                    if (hpItem.articleBase?.let { alreadyExistArticles.contains(it.id) } != true) {
                        // Plain insert with no conflict handling, so each item becomes a new row.
                        // currentTimestamp is passed so that the delete below can tell this run's
                        // rows from older ones.
                        database.insert(
                            "hp_items", null,
                            hpItem.getContentValues(
                                categoryId,
                                currentTimestamp,
                                position,
                                readArticles,
                                favouriteArticles
                            )
                        )
                        position++
                    }
                }
                // On a first page, rows of this category whose update_timestamp differs from this
                // run's value are removed. The new page thus replaces the old list within the same
                // transaction. Later pages only append and delete nothing.
                if (isFromStart) {
                    database.delete(
                        "hp_items",
                        "update_timestamp != ? AND new_category_id = ?",
                        arrayOf(currentTimestamp.toString(), categoryId.toString())
                    )
                }
                database.setTransactionSuccessful()
            } catch (e: Exception) {
                UtilsBase.handleException(e)
            } finally {
                database.endTransaction()
            }
        }
    }

    /**
     * Returns the highest stored position among the category's hp items. It returns 0 when the
     * cursor is null or closed, has no row, or the query throws.
     */
    private fun getLastHpItemPositionForCategory(context: Context, categoryId: Long): Int {
        var position = 0
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver?.query(
                ArticleDatabaseContract.HpItemEntry.buildHpItemCategory(categoryId),
                arrayOf("MAX(position)"),
                null,
                null,
                null
            )
            if (cursor != null && !cursor.isClosed && cursor.moveToFirst()) {
                position = cursor.getInt(0)
            }
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        } finally {
            cursor?.close()
        }
        return position
    }

    /**
     * True when at least one article is a favourite, either locally or on the server. A null
     * context or a failing query gives false. Only the presence of a first row is checked.
     */
    fun isThereAnyFavouriteArticle(context: Context?): Boolean {
        var cursor: Cursor? = null
        var isThere = false
        try {
            cursor = context?.contentResolver?.query(
                ArticleDatabaseContract.ArticleEntry.CONTENT_URI,
                arrayOf("_id"),
                "favourite_timestamp > ? OR server_favourite_timestamp > ?",
                arrayOf("0", "0"),
                null
            )
            if (cursor != null && !cursor.isClosed && cursor.moveToFirst()) {
                isThere = true
            }
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        } finally {
            cursor?.close()
        }
        return isThere
    }

    /**
     * True when at least one article has a local or server read time above zero. A null context or
     * a failing query gives false.
     */
    fun isThereAnyReadHistoryArticle(context: Context?): Boolean {
        var cursor: Cursor? = null
        var isThere = false
        try {
            cursor = context?.contentResolver?.query(
                ArticleDatabaseContract.ArticleEntry.CONTENT_URI,
                arrayOf("_id"),
                "proof_read_timestamp > ? OR server_proof_read_timestamp > ?",
                arrayOf("0", "0"),
                null
            )
            if (cursor != null && !cursor.isClosed && cursor.moveToFirst()) {
                isThere = true
            }
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        } finally {
            cursor?.close()
        }
        return isThere
    }

    /**
     * Checks by id through the article item URI. Any failure gives false.
     */
    fun isArticleExisting(context: Context, articleId: Long): Boolean {
        var cursor: Cursor? = null
        var isExisting = false
        try {
            cursor = context.contentResolver?.query(
                ArticleDatabaseContract.ArticleEntry.buildArticleUri(articleId),
                arrayOf("_id"),
                null,
                null,
                null
            )
            if (cursor != null && !cursor.isClosed) {
                if (cursor.moveToFirst()) {
                    isExisting = true
                }
            }
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        } finally {
            cursor?.close()
        }
        return isExisting
    }

    /**
     * True when the category's hp item URI returns at least one row. Any failure gives false.
     */
    fun isCategoryHaveItems(context: Context, categoryId: Long): Boolean {
        var cursor: Cursor? = null
        var isExisting = false
        try {
            cursor = context.contentResolver?.query(
                ArticleDatabaseContract.HpItemEntry.buildHpItemCategory(categoryId),
                arrayOf("_id"),
                null,
                null,
                null
            )
            if (cursor != null && !cursor.isClosed) {
                if (cursor.moveToFirst()) {
                    isExisting = true
                }
            }
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        } finally {
            cursor?.close()
        }
        return isExisting
    }

    /* ---------------------------------------------------------
    *
    *                   Category
    *
    * ---------------------------------------------------------*/

    fun areCategoriesDownloaded(context: Context?): Boolean {
        // True when any category row has a positive update_timestamp. A null context or a failed
        // query gives false.
        var cursor: Cursor? = null
        var isExisting = false
        try {
            cursor = context?.contentResolver?.query(
                ArticleDatabaseContract.NewCategoryEntry.CONTENT_URI,
                arrayOf("_id"),
                "update_timestamp > ?",
                arrayOf("0"),
                null
            )
            if (cursor != null && !cursor.isClosed) {
                if (cursor.moveToFirst()) {
                    isExisting = true
                }
            }
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        } finally {
            cursor?.close()
        }
        return isExisting
    }

    /**
     * Builds a NewCategoryDatabaseHelper from the stored category row. It returns null for a null
     * context, a missing row or a failed read. Missing numeric columns become 0, and missing text
     * columns stay null.
     */
    fun getDownloadInfo(context: Context?, categoryId: Long): NewCategoryDatabaseHelper? {
        var downloadInfo: NewCategoryDatabaseHelper? = null
       if(context  != null) {
           var cursor: Cursor? = null
           try {
               cursor = context.contentResolver?.query(
                   ArticleDatabaseContract.NewCategoryEntry.buildCategoryUri(categoryId),
                   arrayOf(
                       "type",
                       "slug",
                       "last_download_timestamp",
                       "last_refresh_widget_timestamp",
                       "name",
                       "last_modified_header",
                       "full_page_last_hashcode"
                   ),
                   null,
                   null,
                   null
               )
               if (cursor != null && !cursor.isClosed && cursor.moveToFirst()) {
                   val pair = UtilsBase.getHashtable(cursor)
                   downloadInfo = NewCategoryDatabaseHelper(
                       categoryId,
                       pair["slug"],
                       pair["type"],
                       pair["last_download_timestamp"]?.toLong()
                           ?: 0,
                       pair["last_refresh_widget_timestamp"]?.toLong()
                           ?: 0,
                       pair["full_page_last_hashcode"]?.toInt()
                           ?: 0,
                       pair["name"],
                       pair["last_modified_header"]
                   )
               }
           } catch (e: Exception) {
               UtilsBase.handleException(e)
           } finally {
               cursor?.close()
           }
       }
        return downloadInfo
    }

    /**
     * Creates a TagHelper only when both name and url are non-empty; special_type may be null.
     * Otherwise it returns null, and it also returns null for a null context or a failed query.
     */
    fun getTagHelper(context: Context?, categoryId: Long): TagHelper? {
        var tagHelper: TagHelper? = null
        if(context  != null) {
            var cursor: Cursor? = null
            try {
                cursor = context.contentResolver?.query(
                    ArticleDatabaseContract.NewCategoryEntry.buildCategoryUri(categoryId),
                    arrayOf(
                        "url",
                        "name",
                        "special_type"
                    ),
                    null,
                    null,
                    null
                )
                if (cursor != null && !cursor.isClosed && cursor.moveToFirst()) {
                    val pair = UtilsBase.getHashtable(cursor)
                    val name = pair["name"]
                    val url = pair["url"]
                    val specialType = pair["special_type"]
                    if (!name.isNullOrEmpty() && !url.isNullOrEmpty()) {
                        tagHelper = TagHelper(name, url, specialType, categoryId)
                    }
                }
            } catch (e: Exception) {
                UtilsBase.handleException(e)
            } finally {
                cursor?.close()
            }
        }
        return tagHelper
    }

    /**
     * Returns an empty string both when the row is missing and when the stored name is null. A
     * null context or an exception also gives an empty string. Although the declared result is
     * nullable, this code never returns null.
     */
    fun geCategoryName(context: Context?, categoryId: Long): String? {
        var cursor: Cursor? = null
        var name: String? = ""
        try {
            cursor = context?.contentResolver?.query(
                ArticleDatabaseContract.NewCategoryEntry.buildCategoryUri(categoryId),
                arrayOf("name"),
                null,
                null,
                null
            )
            if (cursor != null && !cursor.isClosed) {
                if (cursor.moveToFirst()) {
                    name = cursor.getString(0)
                    if (name == null) {
                        name = ""
                    }
                }
            }
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        } finally {
            cursor?.close()
        }
        return name
    }

    /**
     * Returns the slug, or an empty string for a missing row, a null column, a null context or a
     * failure. slug is reset to an empty string whenever getString yields null, so it is never
     * null by the time it reaches the !! operator.
     */
    fun geCategorySlug(context: Context?, categoryId: Long): String {
        var cursor: Cursor? = null
        var slug: String? = ""
        try {
            cursor = context?.contentResolver?.query(
                ArticleDatabaseContract.NewCategoryEntry.buildCategoryUri(categoryId),
                arrayOf("slug"),
                null,
                null,
                null
            )
            if (cursor != null && !cursor.isClosed) {
                if (cursor.moveToFirst()) {
                    slug = cursor.getString(0)
                    if (slug == null) {
                        slug = ""
                    }
                }
            }
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        } finally {
            cursor?.close()
        }
        return slug!!
    }

    /**
     * Returns -1 when the context is null, when slug or type is empty, when no row matches, or
     * when the query fails. If several rows share the same slug and type, the id of the first
     * returned row wins.
     */
    fun geCategoryId(context: Context?, slug: String?, type: String?): Long {
        var cursor: Cursor? = null
        var catId: Long = -1
        if (context != null && !TextUtils.isEmpty(slug) && !TextUtils.isEmpty(type)) {
            try {
                cursor = context.contentResolver?.query(
                    ArticleDatabaseContract.NewCategoryEntry.CONTENT_URI,
                    arrayOf("_id"),
                    "slug = ? AND type = ?",
                    arrayOf(slug, type),
                    null
                )
                if (cursor != null && !cursor.isClosed) {
                    if (cursor.moveToFirst()) {
                        catId = cursor.getLong(0)
                    }
                }
            } catch (e: Exception) {
                UtilsBase.handleException(e)
            } finally {
                cursor?.close()
            }
        }
        return catId
    }

    /**
     * Same lookup as geCategoryId, but matched on the url column alone. It returns -1 for an empty
     * url, a null context, no match or a failure.
     */
    fun geCategoryIdByUrl(context: Context?, url: String?): Long {
        var cursor: Cursor? = null
        var catId: Long = -1
        if (context != null && !TextUtils.isEmpty(url)) {
            try {
                cursor = context.contentResolver?.query(
                    ArticleDatabaseContract.NewCategoryEntry.CONTENT_URI,
                    arrayOf("_id"),
                    "url = ?",
                    arrayOf(url),
                    null
                )
                if (cursor != null && !cursor.isClosed) {
                    if (cursor.moveToFirst()) {
                        catId = cursor.getLong(0)
                    }
                }
            } catch (e: Exception) {
                UtilsBase.handleException(e)
            } finally {
                cursor?.close()
            }
        }
        return catId
    }

    /**
     * Returns the stored update_timestamp of the article. It returns 0 when the article is not
     * stored or the read fails.
     */
    fun getLastDownloadOfArticle(context: Context, articleId: Long): Long {
        var lastDownload: Long = 0
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver?.query(
                ArticleDatabaseContract.ArticleEntry.buildArticleUri(articleId),
                arrayOf("update_timestamp"),
                null,
                null,
                null
            )
            if (cursor != null && !cursor.isClosed && cursor.moveToFirst()) {
                lastDownload = cursor.getLong(0)
            }
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        } finally {
            cursor?.close()
        }
        return lastDownload
    }

    /**
     * CONFLICT_IGNORE leaves an existing row with the same key untouched, so this call only adds a
     * category that is not stored yet. No transaction is opened and no change notification is
     * sent.
     */
    fun putCategoryIfNeeded(context: Context, contentValues: ContentValues) {
        val articleDatabaseHelper = ArticleDatabaseHelper.getInstance(context)
        val database = articleDatabaseHelper?.writableDatabase
        if (database != null) {
            try {
                database.insertWithOnConflict(
                    "new_category",
                    "_id",
                    contentValues,
                    SQLiteDatabase.CONFLICT_IGNORE
                )
            } catch (e: Exception) {
                UtilsBase.handleException(e)
            }
        }
    }

    /**
     * Null or empty values and a null context do nothing. The update matches the row by _id and
     * sends no content notification.
     */
    fun updateCategory(context: Context?, contentValues: ContentValues?, categoryId: Long) {
        if (contentValues != null && contentValues.size() > 0 && context != null) {
            val articleDatabaseHelper = ArticleDatabaseHelper.getInstance(context)
            val database = articleDatabaseHelper?.writableDatabase
            try {
                database?.update(
                    "new_category",
                    contentValues,
                    "_id = ?",
                    arrayOf(categoryId.toString())
                )
                // ContentValues.get gives null both for an absent key and for a stored null. The
                // broadcast is therefore sent only when a non-null name is part of the update,
                // whether or not any row matched.
                if (contentValues["name"] != null) {
                    val localBroadcastManager = LocalBroadcastManager.getInstance(context)
                    val intent = Intent()
                    // Receivers registered for this action through LocalBroadcastManager in the
                    // same process get the event. The intent carries no extras, so they must read
                    // the new name themselves.
                    intent.action = "category.name.changed"
                    localBroadcastManager.sendBroadcast(intent)
                }
            } catch (e: Exception) {
                UtilsBase.handleException(e)
            }
        }
    }

    /* ---------------------------------------------------------
    *
    *                   Read History
    *
    * ---------------------------------------------------------*/
    fun makeReadArticle(context: Context, articleId: Long) {
        // Marks an article as opened now, then rewrites every hp item whose article_ids contains
        // it so that the stored item reflects the read state. Both steps use the database directly
        // and send no change notification.
        val articleDatabaseHelper = ArticleDatabaseHelper.getInstance(context)
        val database = articleDatabaseHelper?.writableDatabase
        var cursor: Cursor? = null
        try {
            val values = ContentValues()
            values.put(
                "last_access_timestamp",
                System.currentTimeMillis()
            )
            database?.update(
                "article",
                values,
                "_id = ?",
                arrayOf(articleId.toString())
            )
            // hp items keep their article ids joined by the separator
            val searchId = "%$articleId${ArticleCommons.ARTICLE_IDS_SEPARATOR}%"
            // Example: for id 42 the pattern is %, then 42, then the separator, then %. It matches
            // any row whose article_ids text contains that sequence anywhere.
            cursor = database?.query(
                "hp_items",
                null,
                "article_ids LIKE ?",
                arrayOf(searchId),
                null,
                null,
                null
            )
            if (cursor != null && !cursor.isClosed && cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    // HpItem.newInstance may return null for a row; such a row is skipped, but the
                    // cursor still moves on to the next row.
                    val item = HpItem.newInstance(cursor)
                    if (item != null) {
                        // setReadArticle changes the item in memory, and its updatedContentValues
                        // are then written back to the same row by _id.
                        item.setReadArticle(articleId)
                        database?.update(
                            "hp_items",
                            item.updatedContentValues,
                            "_id = ?",
                            arrayOf(item.id.toString())
                        )
                    }
                    cursor.moveToNext()
                }
            }
        } catch (e: Exception) {
            // No transaction is used here. An exception partway through leaves the article update
            // and any items already rewritten in place.
            UtilsBase.handleException(e)
        } finally {
            cursor?.close()
        }
    }
    /* ---------------------------------------------------------
       *
       *                   Favorites
       *
       * ---------------------------------------------------------*/

    private fun makeFavouriteArticleInHpItems(
        context: Context,
        articleId: Long,
        isFavourite: Boolean
    ) {
        // Applies a favourite change to every hp item that lists the article. Only items that
        // belong to NEW_FEATURED_CATEGORY_ID trigger a change notification, one for each matching
        // item. Items in other sections are updated silently.
        val articleDatabaseHelper = ArticleDatabaseHelper.getInstance(context)
        val database = articleDatabaseHelper?.writableDatabase
        var cursor: Cursor? = null
        try {
            val searchId = "%$articleId${ArticleCommons.ARTICLE_IDS_SEPARATOR}%"
            cursor = database?.query(
                "hp_items",
                null,
                "article_ids LIKE ?",
                arrayOf(searchId),
                null,
                null,
                null
            )
            if (cursor != null && !cursor.isClosed && cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val item = HpItem.newInstance(cursor)
                    // The owning category is read from the raw row, next to the parsed item, to
                    // decide whether to notify. It is read even when the item turns out to be
                    // null.
                    val catId = cursor.getLong(cursor.getColumnIndex("new_category_id"))
                    if (item != null) {
                        item.setFavouriteArticle(articleId, isFavourite)
                        database?.update(
                            "hp_items",
                            item.updatedContentValues,
                            "_id = ?",
                            arrayOf(item.id.toString())
                        )
                        if (catId == ArticleCommons.NEW_FEATURED_CATEGORY_ID) context.contentResolver.notifyChange(ArticleDatabaseContract.HpItemEntry.buildHpItemCategory(catId), null)
                    }
                    cursor.moveToNext()
                }
            }
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        } finally {
            cursor?.close()
        }
    }

    /**
     * Sets the local and server favourite timestamps to the same value, then updates the hp items
     * that list the article. Example: timestamp 0 clears both columns and passes false to the item
     * update, while any positive value passes true.
     */
    fun handleFullyFavouritesArticle(context: Context, articleId: Long, timestamp: Long) {
        val articleDatabaseHelper = ArticleDatabaseHelper.getInstance(context)
        val database = articleDatabaseHelper?.writableDatabase
        try {
            val values = ContentValues()
            values.put("favourite_timestamp", timestamp)
            values.put(
                "server_favourite_timestamp",
                timestamp
            )
            database?.update(
                "article",
                values,
                "_id = ?",
                arrayOf(articleId.toString())
            )

            makeFavouriteArticleInHpItems(context, articleId, timestamp > 0)
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        }
    }

    /**
     * Only the local favourite column counts here. isThereAnyFavouriteArticle, by contrast, also
     * checks the server column. The ids are collected in the order the provider returns them.
     */
    fun getAllFavouritesArticles(context: Context): List<Long> {
        var cursor: Cursor? = null
        val articles: MutableList<Long> = ArrayList()
        try {
            cursor = context.contentResolver?.query(
                ArticleDatabaseContract.ArticleEntry.CONTENT_URI,
                arrayOf("_id"),
                "favourite_timestamp > ?",
                arrayOf("0"),
                null
            )
            if (cursor != null && !cursor.isClosed && cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val articleId = cursor.getLong(0)
                    articles.add(articleId)
                    cursor.moveToNext()
                }
            }
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        } finally {
            cursor?.close()
        }
        return articles
    }

    /**
     * Checks only the local favourite column. A null context or a failed query gives false.
     */
    fun isArticleFavourite(context: Context?, articleId: Long): Boolean {
        var isFavourite = false
        if (context != null) {
            var cursor: Cursor? = null
            try {
                cursor = context.contentResolver?.query(
                    ArticleDatabaseContract.ArticleEntry.CONTENT_URI,
                    arrayOf("_id"),
                    "_id = ? AND favourite_timestamp > ?",
                    arrayOf(articleId.toString(), "0"),
                    null
                )
                if (cursor != null && !cursor.isClosed) {
                    if (cursor.moveToFirst()) {
                        isFavourite = true
                    }
                }

            } catch (e: Exception) {
                UtilsBase.handleException(e)
            } finally {
                cursor?.close()
            }
        }
        return isFavourite
    }

    /**
     * Writes the current time, or 0, to the local favourite column only and leaves
     * server_favourite_timestamp unchanged. The article then appears in
     * getNotAddedToServerFavouritesArticles or getNotRemovedFromServerFavouritesArticles until
     * makeServerFavouriteArticle brings the server column into the same zero or non-zero state.
     */
    fun makeFavouriteArticle(context: Context, articleId: Long, isFavourite: Boolean) {
        val articleDatabaseHelper = ArticleDatabaseHelper.getInstance(context)
        val database = articleDatabaseHelper?.writableDatabase
        try {
            val values = ContentValues()
            val timestamp = if (isFavourite) System.currentTimeMillis() else 0L
            values.put("favourite_timestamp", timestamp)
            database?.update(
                "article",
                values,
                "_id = ?",
                arrayOf(articleId.toString())
            )
            makeFavouriteArticleInHpItems(context, articleId, isFavourite)
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        }
    }

    /**
     * Updates only the server column. It writes the current time rather than the local favourite
     * time, does not touch hp items, and sends no notification.
     */
    fun makeServerFavouriteArticle(context: Context, articleId: Long, isFavourite: Boolean) {
        val articleDatabaseHelper = ArticleDatabaseHelper.getInstance(context)
        val database = articleDatabaseHelper?.writableDatabase
        try {
            val values = ContentValues()
            val timestamp = if (isFavourite) System.currentTimeMillis() else 0L
            values.put(
                "server_favourite_timestamp",
                timestamp
            )
            database?.update(
                "article",
                values,
                "_id = ?",
                arrayOf(articleId.toString())
            )
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        }
    }

    /**
     * Rows favourited locally whose server column is still 0. Example: local 500 with server 0 is
     * included, local 500 with server 400 is not.
     */
    fun getNotAddedToServerFavouritesArticles(context: Context): List<Long> {
        var cursor: Cursor? = null
        val articles: MutableList<Long> = ArrayList()
        try {
            cursor = context.contentResolver?.query(
                ArticleDatabaseContract.ArticleEntry.CONTENT_URI,
                arrayOf("_id"),
                "favourite_timestamp != ? AND server_favourite_timestamp = ?",
                arrayOf("0", "0"),
                null
            )
            if (cursor != null && !cursor.isClosed && cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val articleId = cursor.getLong(0)
                    articles.add(articleId)
                    cursor.moveToNext()
                }
            }
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        } finally {
            cursor?.close()
        }
        return articles
    }

    /**
     * Rows no longer favourited locally whose server column is still non-zero. Example: local 0
     * with server 400 is included, local 0 with server 0 is not.
     */
    fun getNotRemovedFromServerFavouritesArticles(context: Context): List<Long> {
        var cursor: Cursor? = null
        val articles: MutableList<Long> = ArrayList()
        try {
            cursor = context.contentResolver?.query(
                ArticleDatabaseContract.ArticleEntry.CONTENT_URI,
                arrayOf("_id"),
                "favourite_timestamp = ? AND server_favourite_timestamp != ?",
                arrayOf("0", "0"),
                null
            )
            if (cursor != null && !cursor.isClosed && cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val articleId = cursor.getLong(0)
                    articles.add(articleId)
                    cursor.moveToNext()
                }
            }
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        } finally {
            cursor?.close()
        }
        return articles
    }

    /**
     * Rebuilds the favourites section. Each locally favourited article, newest favourite first,
     * becomes a DEFAULT item at positions 1, 2, 3 and so on. Then this section's older rows are
     * deleted, all in one transaction, and the section URI is notified.
     */
    fun buildFavouriteHp(context: Context) {
        val articleDatabaseHelper = ArticleDatabaseHelper.getInstance(context)
        var cursor: Cursor? = null
        val database = articleDatabaseHelper?.writableDatabase
        val timestamp = System.currentTimeMillis()
        val contentValues: MutableList<ContentValues> = ArrayList()
        try {
            database?.beginTransaction()
            cursor = database?.query(
                "article",
                arrayOf(
                    "json_data",
                    "favourite_timestamp"
                ),
                "favourite_timestamp > ?",
                arrayOf("0"),
                null,
                null,
                "favourite_timestamp DESC"
            )
            // Positions start at 1 and advance only for articles that produce an article base.
            // Rows that fail to parse therefore leave no gap.
            var articlesCount = 1
            if (cursor != null && !cursor.isClosed && cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    // getHashtable reads the whole current row in order to fetch one column. An
                    // unparsable value falls back to 0 and is logged without stopping the loop.
                    val stringTimestamp = UtilsBase.getHashtable(cursor)["favourite_timestamp"]
                    val articleTimestamp: Long = if (stringTimestamp != null) {
                        try {
                            stringTimestamp.toLong()
                        } catch (e: Exception) {
                            UtilsBase.handleException(e)
                            0
                        }
                    } else 0
                    // Article.newInstance builds the article from the current row, which includes
                    // json_data. When it or getArticleBase returns null, no item is added for that
                    // row.
                    val article = cursor.let {
                        Article.newInstance(it)
                    }
                    // The favourite time is passed to getArticleBase for each article.
                    val articleBase = article?.getArticleBase(articleTimestamp)
                    if (articleBase != null) {
                        val hpItem = HpItem(HpItemType.DEFAULT, articleBase, null, null)
                        // Empty read and favourite id lists are passed here. buildLastReadHp, by
                        // contrast, passes the stored favourite ids.
                        val tempValues = hpItem.getContentValues(
                            ArticleCommons.NEW_FAVOURITE_CATEGORY_ID,
                            timestamp,
                            articlesCount,
                            ArrayList(),
                            ArrayList()
                        )
                        contentValues.add(tempValues)
                        articlesCount++
                    }
                    cursor.moveToNext()
                }
            }
            // Inserts run only after the cursor loop ends, still inside the open transaction.
            for (value in contentValues) {
                database?.insert("hp_items", null, value)
            }
            // If no article is a favourite, nothing is inserted, and this delete empties the
            // favourites section.
            database?.delete(
                "hp_items",
                "update_timestamp != ? AND new_category_id = ?",
                arrayOf(timestamp.toString(), ArticleCommons.NEW_FAVOURITE_CATEGORY_ID.toString())
            )

            // Observers are notified after setTransactionSuccessful, while the commit itself
            // happens at endTransaction in the finally block.
            database?.setTransactionSuccessful()
            context.contentResolver.notifyChange(
                ArticleDatabaseContract.HpItemEntry.buildHpItemCategory(
                    ArticleCommons.NEW_FAVOURITE_CATEGORY_ID
                ), null
            )
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        } finally {
            // endTransaction runs before the cursor is closed. Without setTransactionSuccessful,
            // for example after an exception, the inserts and the delete are rolled back.
            database?.endTransaction()
            cursor?.close()
        }

    }

    /* ---------------------------------------------------------
    *
    *                   Read History
    *
    * ---------------------------------------------------------*/

    fun getNotSynchronizedReadingHistory(context: Context): List<ReadingHistoryItem> {
        // Collects up to READING_HISTORY_MAX_ITEM_SYNCHRONIZED articles that have a scroll
        // position and a local read time differing from the server one, newest read first. The
        // LIMIT clause is carried in the sort-order argument.
        var cursor: Cursor? = null
        val readingHistoryItems: ArrayList<ReadingHistoryItem> = ArrayList()
        try {
            // Example: a read time of 900 against a server value of 900 counts as synchronized and
            // is skipped. 900 against 0, or 900 against 800, is returned if the scroll position is
            // above zero.
            cursor = context.contentResolver?.query(
                ArticleDatabaseContract.ArticleEntry.CONTENT_URI,
                arrayOf("_id", "scroll_read_position", "proof_read_timestamp"),
                "scroll_read_position > ? AND proof_read_timestamp > ? AND proof_read_timestamp != server_proof_read_timestamp",
                arrayOf("0", "0"),
                "proof_read_timestamp DESC LIMIT " + ArticleCommons.READING_HISTORY_MAX_ITEM_SYNCHRONIZED
            )
            if (cursor != null && !cursor.isClosed && cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val articleId: Long = cursor.getLong(cursor.getColumnIndex("_id"))
                    val progress: Int = cursor.getInt(cursor.getColumnIndex("scroll_read_position"))
                    val timestamp: Long = cursor.getLong(cursor.getColumnIndex("proof_read_timestamp"))
                    val readingHistory = ReadingHistoryItem(articleId, progress, timestamp)
                    readingHistoryItems.add(readingHistory)
                    cursor.moveToNext()
                }
            }
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        } finally {
            cursor?.close()
        }
        return readingHistoryItems
    }

    /**
     * Clears the read time, the server read time and the scroll position on every article, because
     * the where clause is null. last_access_timestamp is not changed, and proceedWithArticles
     * still uses it to report already-read ids.
     */
    fun resetReadingHistory(context: Context) {
        val articleDatabaseHelper = ArticleDatabaseHelper.getInstance(context)
        val database = articleDatabaseHelper?.writableDatabase
        try {
            val values = ContentValues()
            values.put("proof_read_timestamp", 0L)
            values.put("server_proof_read_timestamp", 0L)
            values.put("scroll_read_position", 0)
            database?.update(
                "article",
                values,
                null,
                null
            )
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        }
    }

    /**
     * Writes one ReadingHistoryItem with equal local and server read times, so
     * getNotSynchronizedReadingHistory no longer returns that article. The stored scroll position
     * is replaced by the item's progress.
     */
    fun makeServerReadingHistoryArticle(
        context: Context,
        readingHistoryItem: ReadingHistoryItem
    ) {
        val articleDatabaseHelper = ArticleDatabaseHelper.getInstance(context)
        val database = articleDatabaseHelper?.writableDatabase
        try {
            val values = ContentValues()
            values.put( "proof_read_timestamp", readingHistoryItem.timestamp)
            values.put( "server_proof_read_timestamp", readingHistoryItem.timestamp)
            values.put( "scroll_read_position", readingHistoryItem.progress)
            database?.update(
                "article",
                values,
                "_id = ?",
                arrayOf(readingHistoryItem.id.toString())
            )
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        }
    }


    /**
     * Updates the scroll position and the local read time, but not the server read time. With a
     * position above zero, the article therefore becomes pending in
     * getNotSynchronizedReadingHistory. A position of 0 keeps it out of that list, though
     * buildLastReadHp still includes it.
     */
    fun setScrollPositionOfArticle(
        context: Context,
        articleId: Long,
        scrollPosition: Int
    ) {
        val articleDatabaseHelper = ArticleDatabaseHelper.getInstance(context)
        val database = articleDatabaseHelper?.writableDatabase
        try {
            val values = ContentValues()
            values.put( "scroll_read_position", scrollPosition)
            values.put( "proof_read_timestamp", System.currentTimeMillis())

            database?.update(
                "article",
                values,
                "_id = ?",
                arrayOf(articleId.toString())
            )
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        }
    }

    /**
     * Performs the same rebuild as buildFavouriteHp, but for the last-read section. Articles with
     * a local read time, newest first, become READING_HISTORY items, and the current local
     * favourite ids are passed to each of them.
     */
    fun buildLastReadHp(context: Context) {
        val articleDatabaseHelper = ArticleDatabaseHelper.getInstance(context)
        var cursor: Cursor? = null
        val database = articleDatabaseHelper?.writableDatabase
        val timestamp = System.currentTimeMillis()
        val contentValues: MutableList<ContentValues> = ArrayList()
        try {
            database?.beginTransaction()
            cursor = database?.query(
                "article",
                arrayOf(
                    "json_data",
                    "scroll_read_position",
                    "proof_read_timestamp"
                ),
                "proof_read_timestamp > ?",
                arrayOf("0"),
                null,
                null,
                "proof_read_timestamp DESC"
            )
            var articlesCount = 1
            if (cursor != null && !cursor.isClosed && cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val stringTimestamp = UtilsBase.getHashtable(cursor)["proof_read_timestamp"]
                    val articleTimestamp: Long = if (stringTimestamp != null) {
                        try {
                            stringTimestamp.toLong()
                        } catch (e: Exception) {
                            UtilsBase.handleException(e)
                            0
                        }
                    } else 0
                    val article = cursor.let {
                        Article.newInstance(it)
                    }
                    val articleBase = article?.getArticleBase(articleTimestamp)
                    if (articleBase != null) {
                        val hpItem = HpItem(HpItemType.READING_HISTORY, articleBase, null, null)
                        // getAllFavouritesArticles runs one more resolver query for every article,
                        // while this database transaction is still open.
                        val tempValues = hpItem.getContentValues(
                            ArticleCommons.NEW_LAST_READ_CATEGORY_ID,
                            timestamp,
                            articlesCount,
                            ArrayList(),
                            getAllFavouritesArticles(context)
                        )
                        contentValues.add(tempValues)
                        articlesCount++
                    }
                    cursor.moveToNext()
                }
            }
            for (value in contentValues) {
                database?.insert("hp_items", null, value)
            }
            database?.delete(
                "hp_items",
                "update_timestamp != ? AND new_category_id = ?",
                arrayOf(timestamp.toString(), ArticleCommons.NEW_LAST_READ_CATEGORY_ID.toString())
            )

            database?.setTransactionSuccessful()
            context.contentResolver.notifyChange(
                ArticleDatabaseContract.HpItemEntry.buildHpItemCategory(
                    ArticleCommons.NEW_LAST_READ_CATEGORY_ID
                ), null
            )
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        } finally {
            database?.endTransaction()
            cursor?.close()
        }
    }

    /* ---------------------------------------------------------
      *
      *                   Search
      *
      * ---------------------------------------------------------*/

    fun searchArticles(context: Context,query: String, withSubtitle: Boolean) {
        // Fills the search section with articles whose title, and optionally subtitle, contain the
        // query, newest created first. It replaces the previous results in one transaction and
        // then notifies the search item URI.
        val articleDatabaseHelper = ArticleDatabaseHelper.getInstance(context)
        var cursor: Cursor? = null
        val database = articleDatabaseHelper?.writableDatabase
        val timestamp = System.currentTimeMillis()
        val contentValues: MutableList<ContentValues> = ArrayList()
        try {
            database?.beginTransaction()
            val where : String
            val args : Array<String>
            // The query is lowercased with the default locale and wrapped in % on both sides, so
            // "Gold" becomes "%gold%". SQLite's LIKE compares ASCII letters without regard to
            // case.
            val searchQuery = "%" + query.lowercase(Locale.getDefault()) + "%"
            if(withSubtitle) {
                where = "title LIKE ? OR subtitle LIKE ?"
                args = arrayOf(searchQuery, searchQuery)
            } else {
                where = "title LIKE ?"
                args = arrayOf(searchQuery)
            }
            cursor = database?.query(
                "article",
                arrayOf(
                    "json_data",
                    "last_access_timestamp",
                    "favourite_timestamp"
                ),
                where,
                args,
                null,
                null,
                "created_timestamp DESC"
            )
            var articlesCount = 1
            if (cursor != null && !cursor.isClosed && cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val article = cursor.let {
                        Article.newInstance(it)
                    }
                    // A zero timestamp is passed to getArticleBase for search items.
                    val articleBase = article?.getArticleBase(0L)
                    // Read and favourite state come from the row's own columns. Each item receives
                    // a one-element list holding its id when the state is set, and an empty list
                    // otherwise.
                    val isRead = cursor.getLong(cursor.getColumnIndex("last_access_timestamp")) > 0
                    val isFavourite = cursor.getLong(cursor.getColumnIndex("favourite_timestamp")) > 0
                    if (articleBase != null) {
                        val hpItem = HpItem(HpItemType.DEFAULT, articleBase, null, null)
                        val readIds: List<Long> = if(!isRead) ArrayList() else listOf(articleBase.id)
                        val favouriteIds: List<Long> = if(isFavourite) listOf(articleBase.id) else ArrayList()
                        val tempValues = hpItem.getContentValues(
                            ArticleCommons.NEW_SEARCH_CATEGORY_ID,
                            timestamp,
                            articlesCount,
                            readIds,
                            favouriteIds
                        )
                        contentValues.add(tempValues)
                        articlesCount++
                    }
                    cursor.moveToNext()
                }
            }
            for (value in contentValues) {
                database?.insert("hp_items", null, value)
            }
            database?.delete(
                "hp_items",
                "update_timestamp != ? AND new_category_id = ?",
                arrayOf(timestamp.toString(), ArticleCommons.NEW_SEARCH_CATEGORY_ID.toString())
            )

            database?.setTransactionSuccessful()
            context.contentResolver.notifyChange(
                ArticleDatabaseContract.HpItemEntry.buildHpItemCategory(
                    ArticleCommons.NEW_SEARCH_CATEGORY_ID
                ), null
            )
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        } finally {
            database?.endTransaction()
            cursor?.close()
        }
    }

    /**
     * Deletes every search item of the search category. No transaction is used and the search URI
     * is not notified.
     */
    fun removeSearchArticles(context: Context) {
        val articleDatabaseHelper = ArticleDatabaseHelper.getInstance(context)
        val database = articleDatabaseHelper?.writableDatabase
        try {
            database?.delete(
                "hp_items",
                "new_category_id = ?",
                arrayOf(ArticleCommons.NEW_SEARCH_CATEGORY_ID.toString())
            )
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        }
    }
    /* ---------------------------------------------------------
       *
       *                   Clean Up
       *
       * ---------------------------------------------------------*/

    fun removeOldArticles(context: Context) {
        // Deletes candidate articles from getArticlesPossiblyToRemove unless some hp item still
        // lists them. The deletes run one at a time, outside any transaction and outside a try
        // block, so an exception reaches the caller and the earlier deletes stay.
        val notReadArticles = getArticlesPossiblyToRemove(context)
        val inHpArticles = getAllArticlesInSections(context)
        // Example: candidates [1, 2, 3] and section ids [2, 5] leave [1, 3]. remove is called with
        // a Long element, so it removes by value, not by index.
        for (inHpArticle in inHpArticles) {
            notReadArticles.remove(inHpArticle)
        }
        if (notReadArticles.size > 0) {
            val articleDatabaseHelper = ArticleDatabaseHelper.getInstance(context)
            val database = articleDatabaseHelper?.writableDatabase
            for (articleID in notReadArticles) {
                database?.delete(
                    "article",
                    "_id = ?",
                    arrayOf(articleID.toString())
                )
            }
        }
    }

    /**
     * An article qualifies when it is not a local favourite, was last accessed and last updated
     * before the cutoff, and has either no scroll position or no server read time. Example: with
     * cutoff T, a non-favourite article updated at T-1, never accessed and with scroll position 0
     * qualifies.
     */
    private fun getArticlesPossiblyToRemove(context: Context): ArrayList<Long> {
        val notReadArticles: ArrayList<Long> = ArrayList<Long>()
        // The cutoff is now minus ARTICLE_CLEAN_UP_TIME, turned into a string for the selection
        // arguments. It is used for both the access and the update comparison.
        val timestampOld = (System.currentTimeMillis() - ArticleCommons.ARTICLE_CLEAN_UP_TIME).toString()
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver?.query(
                ArticleDatabaseContract.ArticleEntry.CONTENT_URI,
                arrayOf("_id"),  /*selection*/
                "favourite_timestamp = ? AND " +
                    "last_access_timestamp < ? AND " +
                    "update_timestamp < ? AND (" +
                    "scroll_read_position = ? OR " +
                    "server_proof_read_timestamp = ? )",  /*args*/
                arrayOf("0",
                    timestampOld,
                    timestampOld,
                    "0",
                    "0"),  /*sort*/
                null
            )
            if (cursor != null && !cursor.isClosed && cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    notReadArticles.add(cursor.getLong(0))
                    cursor.moveToNext()
                }
            }
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        } finally {
            cursor?.close()
        }
        return notReadArticles
    }

    /**
     * Parses the article_ids of every hp item in all categories into a list without duplicates. A
     * non-numeric token throws and ends the scan through the catch, and the ids gathered so far
     * are returned.
     */
    private fun getAllArticlesInSections(context: Context): ArrayList<Long> {
        val articles: ArrayList<Long> = ArrayList<Long>()
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver?.query(
                ArticleDatabaseContract.HpItemEntry.CONTENT_URI,
                arrayOf("article_ids"),
                null,
                null,
                null
            )
            if (cursor != null && !cursor.isClosed && cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val articlesString = cursor.getString(0)
                    if (articlesString != null && !TextUtils.isEmpty(
                            articlesString
                        )
                    ) {
                        // StringTokenizer treats each character of ARTICLE_IDS_SEPARATOR as a
                        // delimiter and skips empty tokens, so a trailing separator adds nothing.
                        // Example: with a separator character s, the text "4s7s" yields 4 and 7.
                        val tokenizer = StringTokenizer(
                            articlesString,
                            ArticleCommons.ARTICLE_IDS_SEPARATOR
                        )
                        while (tokenizer.hasMoreTokens()) {
                            val articleString = tokenizer.nextToken()
                            val articleID = articleString.toLong()
                            if (!articles.contains(articleID)) articles.add(articleID)
                        }
                    }
                    cursor.moveToNext()
                }
            }
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        } finally {
            cursor?.close()
        }
        return articles
    }

    /**
     * Parses the article_ids of one category's items, taken in position order. Unlike
     * getAllArticlesInSections, it keeps duplicates, and a parse failure returns the ids read so
     * far.
     */
    fun getAllArticlesFromSection(context: Context, categoryId: Long): ArrayList<Long>  {
        val articles: ArrayList<Long> = ArrayList<Long>()
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver?.query(
                ArticleDatabaseContract.HpItemEntry.buildHpItemCategory(categoryId),
                arrayOf("article_ids"),
                null,
                null,
                "position"
            )
            if (cursor != null && !cursor.isClosed && cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val articlesString = cursor.getString(0)
                    if (articlesString != null && !TextUtils.isEmpty(
                            articlesString
                        )
                    ) {
                        val tokenizer = StringTokenizer(
                            articlesString,
                            ArticleCommons.ARTICLE_IDS_SEPARATOR
                        )
                        while (tokenizer.hasMoreTokens()) {
                            val articleString = tokenizer.nextToken()
                            val articleID = articleString.toLong()
                            articles.add(articleID)
                        }
                    }
                    cursor.moveToNext()
                }
            }
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        } finally {
            cursor?.close()
        }
        return articles
    }

    /* ---------------------------------------------------------
       *
       *                   My Categories
       *
       * ---------------------------------------------------------*/
    fun getAllCategoriesForMyCategories(
        context: Context,
        group: Int
    ): ArrayList<MyCategory> {
        // Lists the categories of one group that have a positive list position, ordered by that
        // position. Rows with an id of 0 or less, or with an empty name, are skipped.
        val categories: ArrayList<MyCategory> = ArrayList<MyCategory>()
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver?.query(
                ArticleDatabaseContract.NewCategoryEntry.CONTENT_URI,
                arrayOf(
                    "_id",
                    "name",
                    "type",
                    "slug",
                    "my_categories_user_position",
                    "my_categories_list_position",
                    "my_categories_add_timestamp"
                ),
                "my_categories_group = ? AND " +
                        "my_categories_list_position > ?",
                arrayOf(group.toString(), "0"),
                "my_categories_list_position"
            )
            if (cursor != null && !cursor.isClosed && cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val catId: Long = cursor.getLong(cursor.getColumnIndex("_id"))
                    val name = cursor.getString(cursor.getColumnIndex("name"))
                    val slug = cursor.getString(cursor.getColumnIndex("slug"))
                    val type: String? = cursor.getString(cursor.getColumnIndex("type"))
                    val userListPosition: Int = cursor.getInt(cursor.getColumnIndex("my_categories_user_position"))
                    val defaultListPosition: Int = cursor.getInt(cursor.getColumnIndex("my_categories_list_position"))
                    val timestamp: Long = cursor.getLong(cursor.getColumnIndex("my_categories_add_timestamp"))
                    if (catId > 0 && !TextUtils.isEmpty(name)) {
                        val category = MyCategory(catId, name, userListPosition, defaultListPosition, slug, type, timestamp)
                        categories.add(category)
                    }
                    cursor.moveToNext()
                }
            }
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        } finally {
            cursor?.close()
        }
        return categories
    }

    /**
     * True when any category in any group has both a positive user position and a positive list
     * position.
     */
    fun isThereAnySelectedCategory(context: Context?): Boolean {
        var cursor: Cursor? = null
        var isThere = false
        try {
            cursor = context?.contentResolver?.query(
                ArticleDatabaseContract.NewCategoryEntry.CONTENT_URI,
                arrayOf("_id"),
                "my_categories_user_position > ? AND my_categories_list_position > ?",
                arrayOf("0", "0"),
                "my_categories_user_position"
            )
            if (cursor != null && !cursor.isClosed) {
                if (cursor.moveToFirst()) {
                    isThere = true
                }
            }
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        } finally {
            cursor?.close()
        }
        return isThere
    }

    /**
     * Lists the selected categories of one group, those with a positive user position and a
     * positive list position, ordered by user position. Rows with an id of 0 or less or an empty
     * name are skipped.
     */
    fun getSelectedMyCategories(context: Context, group: Int): ArrayList<MyCategory> {
        val categories: ArrayList<MyCategory> = ArrayList<MyCategory>()
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver?.query(
                ArticleDatabaseContract.NewCategoryEntry.CONTENT_URI,
                arrayOf(
                    "_id",
                    "slug",
                    "type",
                    "my_categories_user_position",
                    "my_categories_list_position",
                    "my_categories_add_timestamp",
                    "name"
                ),
                "my_categories_user_position > ? AND my_categories_list_position > ? AND my_categories_group = ?",
                arrayOf("0", "0", group.toString()),
                "my_categories_user_position"
            )
            if (cursor != null && !cursor.isClosed && cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val catId: Long = cursor.getLong(cursor.getColumnIndex("_id"))
                    val slug = cursor.getString(cursor.getColumnIndex("slug"))
                    val type: String? = cursor.getString(cursor.getColumnIndex("type"))
                    val name = cursor.getString(cursor.getColumnIndex("name"))
                    val userListPosition: Int = cursor.getInt(cursor.getColumnIndex("my_categories_user_position"))
                    val defaultListPosition: Int = cursor.getInt(cursor.getColumnIndex("my_categories_user_position"))
                    val timestamp: Long = cursor.getLong(cursor.getColumnIndex("my_categories_add_timestamp"))
                    if (catId > 0 && !TextUtils.isEmpty(name)) {
                        val category = MyCategory(catId, name, userListPosition, defaultListPosition, slug, type, timestamp)
                        categories.add(category)
                    }
                    cursor.moveToNext()
                }
            }
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        } finally {
            cursor?.close()
        }
        return categories
    }

    /**
     * Replaces a group's selection. It first clears the user position and add time of every
     * category in the group, then sets them for each selected slug. There is no transaction, so a
     * failure partway leaves the group partly cleared or partly set.
     */
    fun setMyCategories(context: Context, categories: List<MyCategorySelected>, group: Int) {
        val articleDatabaseHelper = ArticleDatabaseHelper.getInstance(context)
        val database = articleDatabaseHelper?.writableDatabase
        try {
            val values = ContentValues()
            values.put("my_categories_user_position", 0)
            values.put("my_categories_add_timestamp", 0)
            database?.update(
                "new_category",
                values,
                "my_categories_group = ?",
                arrayOf(group.toString())
            )
            // The same ContentValues object is reused, and both keys are overwritten on each pass.
            // A slug matching no row in the group is ignored, while a slug matching several rows
            // updates all of them.
            for (category in categories) {
                values.put("my_categories_user_position", category.order)
                values.put("my_categories_add_timestamp", category.timestamp)
                database?.update(
                    "new_category",
                    values,
                    "slug = ? AND my_categories_group = ?",
                    arrayOf(category.slug, group.toString())
                )
            }
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        }
    }


    /* ---------------------------------------------------------
       *
       *                  Notification History
       *
       * ---------------------------------------------------------*/

    fun isThereAnyNewNotifications(context: Context?): Boolean {
        // Compares the newest notification timestamp with a last-visit time stored in shared
        // preferences, and returns true only when a notification is newer. Example: newest 1200
        // with last visit 1000 gives true, and 1000 with 1000 gives false.
        var isThere = false
        if(context  != null) {
            var cursor: Cursor? = null
            try {
                cursor = context.contentResolver?.query(
                    ArticleDatabaseContract.NotificationEntry.CONTENT_URI,
                    arrayOf("MAX(timestamp)"),
                    null,
                    null,
                    null
                )
                if (cursor != null && !cursor.isClosed && cursor.moveToFirst()) {
                    val timestamp = cursor.getLong(0)
                    // When no visit time has been stored, the default 0 is used, so any
                    // notification with a positive timestamp counts as new.
                    val lastUserReadTimestamp = context.getSharedPreferences("com.theafricareport.prod.data", Context.MODE_PRIVATE).getLong("com.theafricareport.prod.data.notification_hitory_last_visit", 0L)
                    isThere = timestamp > lastUserReadTimestamp
                }
            } catch (e: Exception) {
                UtilsBase.handleException(e)
            } finally {
                cursor?.close()
            }
        }
        return isThere
    }
}
