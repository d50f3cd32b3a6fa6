/*
 * Serves four SQLite tables (article, new_category, hp_items and notification) through Android's
 * ContentProvider interface, using a static UriMatcher to turn each content URI into a table and a
 * kind of access. onCreate obtains the database helper. query, insert, bulkInsert, delete and
 * update each match the URI, run one SQLiteDatabase call, and then call notifyChange so observers
 * of that URI reload. The single-row and by-category URIs only serve reads, so the write methods
 * reject them. Without a helper, database calls are skipped by null-safe chaining: query and
 * insert return null, and delete and update return 0.
 */
package com.obvizo.article.data.database

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.SQLException
import android.net.Uri

import com.obvizo.base.data.database.ArticleDatabaseContract

class ArticleDatabaseProvider : ContentProvider() {

    /**
     * Stays null until onCreate runs with a non-null context, and every later database access goes
     * through ?. on it.
     */
    private var mOpenHelper: ArticleDatabaseHelper? = null

    /**
     * Returns true even when no context was available, so the provider still loads and then serves
     * null or zero results.
     */
    override fun onCreate(): Boolean {
        if (context != null) {
            mOpenHelper = ArticleDatabaseHelper.getInstance(context!!)
        }

        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {

        // Unregistered URIs give UriMatcher.NO_MATCH and reach the else branch, which throws.
        val match = URI_MATCHER.match(uri)
        var retCursor: Cursor? = null

        when (match) {
            ARTICLE -> retCursor = mOpenHelper?.readableDatabase?.query(
                "article",
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder
            )


            // Ignores the caller's selection and selectionArgs, and filters on the trailing
            // numeric segment instead; for example, .../article/42 becomes "_id = ?" bound to
            // "42".
            ARTICLE_ID -> retCursor = mOpenHelper?.readableDatabase?.query(
                "article",
                projection,
                "_id = ?",
                arrayOf(ContentUris.parseId(uri).toString()),
                null,
                null,
                sortOrder
            )


            NEW_CATEGORY -> retCursor = mOpenHelper?.readableDatabase?.query(
                "new_category",
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder
            )


            NEW_CATEGORY_ID -> retCursor = mOpenHelper?.readableDatabase?.query(
                "new_category",
                projection,
                "_id = ?",
                arrayOf(ContentUris.parseId(uri).toString()),
                null,
                null,
                sortOrder
            )


            HP_ITEM -> retCursor = mOpenHelper?.readableDatabase?.query(
                "hp_items",
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder
            )


            // The category value comes from HpItemEntry.getCategoryFromUri and is bound as an
            // argument rather than joined into the SQL text; the caller's selection is ignored.
            HP_ITEM_WITH_CATEGORY -> retCursor = mOpenHelper?.readableDatabase?.query(
                "hp_items",
                projection,
                "new_category_id = ?",
                arrayOf(ArticleDatabaseContract.HpItemEntry.getCategoryFromUri(uri)),
                null,
                null,
                sortOrder
            )

            NOTIFICATION -> retCursor = mOpenHelper?.readableDatabase?.query(
                "notification",
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder
            )

            else -> throw UnsupportedOperationException("Unknown uri: " + uri)
        }
        // Makes the cursor watch the requested URI, so later notifyChange calls from the write
        // methods can prompt its owner to re-query.
        retCursor?.setNotificationUri(context!!.contentResolver, uri)
        return retCursor
    }

    /**
     * Collection URIs return a vnd.android.cursor.dir type and single-id URIs return an item type;
     * the by-category URI counts as a collection because it can match many rows.
     */
    override fun getType(uri: Uri): String? {
        // Use the Uri Matcher to determine what kind of URI this is.
        val match = URI_MATCHER.match(uri)

        var contentProvider: String? = null

        when (match) {
            ARTICLE -> contentProvider = "vnd.android.cursor.dir/com.examplenews.prod/article"
            ARTICLE_ID -> contentProvider = "vnd.android.cursor.item/com.examplenews.prod/article"
            NEW_CATEGORY -> contentProvider = "vnd.android.cursor.dir/com.examplenews.prod/new_category"
            NEW_CATEGORY_ID -> contentProvider = "vnd.android.cursor.item/com.examplenews.prod/new_category"
            HP_ITEM -> contentProvider = "vnd.android.cursor.dir/com.examplenews.prod/hp_items"
            HP_ITEM_WITH_CATEGORY -> contentProvider = "vnd.android.cursor.dir/com.examplenews.prod/hp_items"
            NOTIFICATION -> contentProvider = "vnd.android.cursor.dir/com.examplenews.prod/notification"

            else -> throw UnsupportedOperationException("Unknown uri: " + uri)
        }
        return contentProvider
    }


    override fun insert(uri: Uri, contentValues: ContentValues?): Uri? {

        // Null only when the helper was never set; every later database call is null-safe because
        // of this.
        val db = if (mOpenHelper != null) mOpenHelper?.writableDatabase else null
        val match = URI_MATCHER.match(uri)
        val returnUri: Uri?

        val insert: Long?

        when (match) {
            ARTICLE -> {
                insert = db?.insert("article", null, contentValues)
                // A null result means there was no database, so the method returns null without
                // throwing. SQLiteDatabase.insert returns -1 on failure, so any id that is not
                // positive is reported as a SQLException.
                if (insert != null) {
                    if (insert > 0) {
                        returnUri = ArticleDatabaseContract.ArticleEntry.buildArticleUri(insert)
                    } else {
                        throw SQLException("Failed to insert row into $uri")
                    }
                } else {
                    returnUri = null
                }
            }

            NEW_CATEGORY -> {
                insert = db?.insert("new_category", null, contentValues)
                if (insert != null) {
                    if (insert > 0) {
                        returnUri = ArticleDatabaseContract.NewCategoryEntry.buildCategoryUri(insert)
                    } else {
                        throw SQLException("Failed to insert row into $uri")
                    }
                } else {
                    returnUri = null
                }
            }

            HP_ITEM -> {
                insert = db?.insert("hp_items", null, contentValues)
                if (insert != null) {
                    if (insert > 0) {
                        returnUri = ArticleDatabaseContract.HpItemEntry.buildHpItemUri(insert)
                    } else {
                        throw SQLException("Failed to insert row into $uri")
                    }
                } else {
                    returnUri = null
                }
            }

            NOTIFICATION -> {
                // The row id is discarded here, so a failed notification insert neither throws nor
                // produces a URI.
                db?.insert("notification", null, contentValues)
                // No return URI
                returnUri = null
            }

            else -> throw UnsupportedOperationException("Unknown uri: " + uri)

        }
        // Runs after any matched insert, including the notification case and the case with no
        // database.
        context!!.contentResolver.notifyChange(uri, null)

        return returnUri
    }


    /**
     * All rows for one call share a single transaction, so either they all commit or none do. The
     * returned count is the number of ContentValues passed to insert, whatever row id each insert
     * returned.
     */
    override fun bulkInsert(uri: Uri, contentValues: Array<ContentValues>): Int {

        val db = if (mOpenHelper != null) mOpenHelper?.writableDatabase else null
        val match = URI_MATCHER.match(uri)

        var rowsInserted: Int
        when (match) {
            ARTICLE -> {
                db?.beginTransaction()
                rowsInserted = 0
                try {
                    for (value in contentValues) {
                        db?.insert("article", null, value)
                        rowsInserted++
                    }
                    // If an insert throws before this line, the transaction is never marked
                    // successful, and endTransaction in the finally block rolls it back.
                    db?.setTransactionSuccessful()
                } finally {
                    db?.endTransaction()
                }

                // Observers get one notification per batch after the commit, not one per row.
                context!!.contentResolver.notifyChange(uri, null)
                return rowsInserted
            }

            NEW_CATEGORY -> {
                db?.beginTransaction()
                rowsInserted = 0
                try {
                    for (value in contentValues) {
                        db?.insert("new_category", null, value)
                        rowsInserted++
                    }
                    db?.setTransactionSuccessful()
                } finally {
                    db?.endTransaction()
                }

                context!!.contentResolver.notifyChange(uri, null)
                return rowsInserted
            }

            HP_ITEM -> {
                db?.beginTransaction()
                rowsInserted = 0
                try {
                    for (value in contentValues) {
                        db?.insert("hp_items", null, value)
                        rowsInserted++
                    }
                    db?.setTransactionSuccessful()
                } finally {
                    db?.endTransaction()
                }

                context!!.contentResolver.notifyChange(uri, null)
                return rowsInserted
            }

            NOTIFICATION -> {
                db?.beginTransaction()
                rowsInserted = 0
                try {
                    for (value in contentValues) {
                        db?.insert("notification", null, value)
                        rowsInserted++
                    }
                    db?.setTransactionSuccessful()

                } finally {
                    db?.endTransaction()
                }

                context!!.contentResolver.notifyChange(uri, null)
                // Other URIs fall back to ContentProvider's default bulkInsert, which calls insert
                // once for each value. For the id and category URIs, that insert throws.
                return rowsInserted
            }

            else -> return super.bulkInsert(uri, contentValues)
        }
    }


    /**
     * The caller's selection is passed through unchanged, so a null selection removes every row of
     * the matched table.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {

        val db = if (mOpenHelper != null) mOpenHelper?.writableDatabase else null
        val match = URI_MATCHER.match(uri)

        val rowsDeleted: Int?

        when (match) {
            ARTICLE -> rowsDeleted = db?.delete("article", selection, selectionArgs)

            NEW_CATEGORY -> rowsDeleted = db?.delete("new_category", selection, selectionArgs)

            HP_ITEM -> rowsDeleted = db?.delete("hp_items", selection, selectionArgs)

            NOTIFICATION -> rowsDeleted = db?.delete("notification", selection, selectionArgs)

            else -> throw UnsupportedOperationException("Unknown uri: " + uri)
        }

        // Observers are told in three cases: after a whole-table delete, when there is no
        // database, or when at least one row went. For example, a selection of "_id = ?" that
        // matches nothing returns 0 and sends no notification.
        if (selection == null || rowsDeleted == null || rowsDeleted != 0) {
            context!!.contentResolver.notifyChange(uri, null)
        }
        // A missing database is reported as 0 rows.
        return rowsDeleted ?: 0
    }


    /**
     * Only table-level URIs are accepted, and the caller's selection decides which rows change; a
     * null selection updates every row.
     */
    override fun update(uri: Uri, contentValues: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {

        val db = if (mOpenHelper != null) mOpenHelper?.writableDatabase else null
        val match = URI_MATCHER.match(uri)

        val rowsUpdated: Int?

        when (match) {

            ARTICLE -> rowsUpdated = db?.update("article", contentValues, selection, selectionArgs)

            NEW_CATEGORY -> rowsUpdated = db?.update("new_category", contentValues, selection, selectionArgs)

            HP_ITEM -> rowsUpdated = db?.update("hp_items", contentValues, selection, selectionArgs)

            NOTIFICATION -> rowsUpdated = db?.update("notification", contentValues, selection, selectionArgs)

            else -> throw UnsupportedOperationException("Unknown uri: " + uri)
        }
        // Notification is skipped only when an actual update changed zero rows.
        if (rowsUpdated == null || rowsUpdated != 0) {
            context!!.contentResolver.notifyChange(uri, null)
        }

        return rowsUpdated ?: 0
    }

    /**
     * The matcher is built once, when the class is initialized, and is shared by every provider
     * instance.
     */
    companion object {

        // URI Matcher
        private val URI_MATCHER = buildUriMatcher()

        /**
         * The codes only need to be distinct. Each table has a base code, and its per-row or
         * filtered variant is that code plus one.
         */
        private const val ARTICLE = 200
        private const val ARTICLE_ID = 201
        private const val NEW_CATEGORY = 700
        private const val NEW_CATEGORY_ID = 701
        private const val HP_ITEM = 500
        private const val HP_ITEM_WITH_CATEGORY = 501
        private const val NOTIFICATION = 600

        /**
         * Helper method to create URI Matcher to fetch data asked by application
         */
        private fun buildUriMatcher(): UriMatcher {

            // NO_MATCH is the result for any URI that none of the patterns below fits.
            val matcher = UriMatcher(UriMatcher.NO_MATCH)
            matcher.addURI(
                "com.examplenews.prod",
                "new_category",
                NEW_CATEGORY
            ) // Access to category table
            matcher.addURI(
                "com.examplenews.prod",
                "new_category/#",
                NEW_CATEGORY_ID
            ) // Access to category table with fields _id = #
            matcher.addURI(
                "com.examplenews.prod",
                "hp_items",
                HP_ITEM
            ) // Access to hp item table
            // "*" accepts any text in a single path segment, while "#" accepts only digits, so a
            // URI such as article/abc matches nothing and query throws.
            matcher.addURI("com.examplenews.prod",
                "hp_items/new_category/*",
                HP_ITEM_WITH_CATEGORY) // Access to hp item table with fields new_category_id = *
            matcher.addURI(
                "com.examplenews.prod",
                "article",
                ARTICLE
            ) // Access to article table
            matcher.addURI(
                "com.examplenews.prod",
                "article/#",
                ARTICLE_ID
            ) // Access to article table with fields _id = #
            matcher.addURI(
                "com.examplenews.prod",
                "notification",
                NOTIFICATION
            ) // Access to notification table

            return matcher
        }
    }
}
