/*
 * Declares the content-provider contract for the local database: one authority, a base content
 * URI, and one nested object per table. Each table object pairs a table name with a content URI
 * made by appending a path segment to BASE_CONTENT_URI. It also holds column-name constants,
 * directory and item MIME types built from the ContentResolver base types plus the authority and
 * path, and a CREATE_UPDATE_TABLE array of column name and SQL definition pairs. Helper functions
 * build per-row or nested URIs and read segments back out of them, so the builder and parser must
 * agree on segment positions.
 */
package com.obvizo.base.data.database

import android.content.ContentResolver
import android.content.ContentUris
import android.net.Uri

object ArticleDatabaseContract {

    /**
     * Every CONTENT_URI and MIME type below is built from this value, so changing it changes all
     * of them; a content URI reaches only a provider registered under this same authority.
     */
    const val CONTENT_AUTHORITY = "com.examplenews.prod"

    val BASE_CONTENT_URI: Uri = Uri.parse("content://$CONTENT_AUTHORITY")

    //Ancien nom de la table category
    const val OLD_CATEGORY_TABLE_NAME = "category"

    /**
     * These path segments spell the same strings as the matching TABLE_NAME values;
     * PATH_NEW_CATEGORY is also reused as a nested segment in HpItemEntry.buildHpItemCategory.
     */
    const val PATH_NEW_CATEGORY = "new_category"
    const val PATH_HP_ITEM = "hp_items"
    const val PATH_ARTICLE = "article"
    const val PATH_NOTIFICATION = "notification"

    object NewCategoryEntry {
        const val TABLE_NAME = "new_category"

        val CONTENT_URI: Uri = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_NEW_CATEGORY).build()

        /**
         * The _ID column is not listed in CREATE_UPDATE_TABLE, so it is not created from that
         * array.
         */
        const val _ID = "_id"
        const val COLUMN_NAME = "name"
        const val COLUMN_URL = "url"
        const val COLUMN_POSITION = "position"
        const val COLUMN_TYPE = "type"
        const val COLUMN_SLUG = "slug"
        const val COLUMN_SPECIAL_TYPE = "special_type"
        const val COLUMN_LAST_MODIFIED_HEADER = "last_modified_header"
        const val COLUMN_PARENTS_IDS = "parents_ids"
        const val COLUMN_MY_CATEGORIES_GROUP = "my_categories_group"
        const val COLUMN_MY_CATEGORIES_LIST_POSITION = "my_categories_list_position"
        const val COLUMN_MY_CATEGORIES_USER_POSITION = "my_categories_user_position"
        // timestamp de l'ajout à MyCategories
        const val COLUMN_MY_CATEGORIES_ADD_TIMESTAMP = "my_categories_add_timestamp"
        // timestamp de update
        const val COLUMN_UPDATE_TIMESTAMP = "update_timestamp"
        // le timestamp de la dernière fois qu'on a récupéré cette catégorie
        const val COLUMN_LAST_DOWNLOAD_TIMESTAMP = "last_download_timestamp"
        // timestamp du dernier rafraichissement du widget
        const val COLUMN_LAST_REFRESH_WIDGET_TIMESTAMP = "last_refresh_widget_timestamp"
        // le hashCode de la liste des articles
        const val COLUMN_FULL_PAGE_LAST_HASHCODE = "full_page_last_hashcode"

        /**
         * Directory type for queries returning many rows, e.g.
         * vnd.android.cursor.dir/<authority>/new_category; CONTENT_ITEM_TYPE uses the cursor item
         * base type for a single row.
         */
        const val CONTENT_TYPE = "${ContentResolver.CURSOR_DIR_BASE_TYPE}/$CONTENT_AUTHORITY/$PATH_NEW_CATEGORY"
        const val CONTENT_ITEM_TYPE = "${ContentResolver.CURSOR_ITEM_BASE_TYPE}/$CONTENT_AUTHORITY/$PATH_NEW_CATEGORY"

        /**
         * Each inner array is a column name followed by its SQL type and constraints, in
         * declaration order; every NOT NULL column also has a DEFAULT of '' or 0, so an insert
         * that omits it still succeeds.
         */
        val CREATE_UPDATE_TABLE = arrayOf(
                arrayOf(COLUMN_NAME, "TEXT NOT NULL DEFAULT ''"),
                arrayOf(COLUMN_URL, "TEXT"),
                arrayOf(COLUMN_POSITION, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_TYPE, "TEXT NOT NULL DEFAULT ''"),
                arrayOf(COLUMN_SPECIAL_TYPE, "TEXT"),
                arrayOf(COLUMN_SLUG, "TEXT"),
                arrayOf(COLUMN_LAST_MODIFIED_HEADER, "TEXT"),
                arrayOf(COLUMN_PARENTS_IDS, "TEXT"),
                arrayOf(COLUMN_MY_CATEGORIES_GROUP, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_MY_CATEGORIES_LIST_POSITION, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_MY_CATEGORIES_USER_POSITION, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_MY_CATEGORIES_ADD_TIMESTAMP, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_UPDATE_TIMESTAMP, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_LAST_DOWNLOAD_TIMESTAMP, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_LAST_REFRESH_WIDGET_TIMESTAMP, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_FULL_PAGE_LAST_HASHCODE, "INTEGER NOT NULL DEFAULT 0")
        )

        fun buildCategoryUri(id: Long): Uri = ContentUris.withAppendedId(CONTENT_URI, id)
    }

    object HpItemEntry {
        const val TABLE_NAME = "hp_items"

        val CONTENT_URI: Uri = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_HP_ITEM).build()

        const val _ID = "_id"
        const val COLUMN_POSITION = "position"
        const val COLUMN_NEW_CATEGORY_ID = "new_category_id"
        const val COLUMN_UPDATE_TIMESTAMP = "update_timestamp"
        /**
         * Stored as TEXT that defaults to an empty string rather than as a separate table of ids.
         */
        const val COLUMN_ARTICLE_IDS = "article_ids"
        const val COLUMN_JSON_DATA = "json_data"

        const val CONTENT_TYPE = "${ContentResolver.CURSOR_DIR_BASE_TYPE}/$CONTENT_AUTHORITY/$PATH_HP_ITEM"
        const val CONTENT_ITEM_TYPE = "${ContentResolver.CURSOR_ITEM_BASE_TYPE}/$CONTENT_AUTHORITY/$PATH_HP_ITEM"

        val CREATE_UPDATE_TABLE = arrayOf(
                arrayOf(COLUMN_POSITION, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_NEW_CATEGORY_ID, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_UPDATE_TIMESTAMP, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_ARTICLE_IDS, "TEXT NOT NULL DEFAULT ''"),
                arrayOf(COLUMN_JSON_DATA, "TEXT NOT NULL DEFAULT ''")
        )

        fun buildHpItemUri(id: Long): Uri = ContentUris.withAppendedId(CONTENT_URI, id)
        fun buildHpItemCategory(categoryId: Long): Uri = CONTENT_URI.buildUpon()
                .appendPath(PATH_NEW_CATEGORY)
                .appendPath("$categoryId")
                .build()

        /**
         * Reads the third path segment as a String, so the URI from buildHpItemCategory(7) yields
         * "7". A URI from buildHpItemUri(5) has only two segments (hp_items, 5), and List.get then
         * throws IndexOutOfBoundsException.
         */
        fun getCategoryFromUri(uri: Uri): String = uri.pathSegments[2]
    }

    object ArticleEntry {
        const val TABLE_NAME = "article"

        val CONTENT_URI: Uri = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_ARTICLE).build()

        const val _ID = "_id"
        const val COLUMN_TITLE = "title"
        const val COLUMN_SUBTITLE = "subtitle"
        const val COLUMN_CREATED_TIMESTAMP = "created_timestamp"
        const val COLUMN_FAVOURITE_TIMESTAMP = "favourite_timestamp"
        const val COLUMN_SERVER_FAVOURITE_TIMESTAMP = "server_favourite_timestamp"
        const val COLUMN_PROOF_READ_TIMESTAMP = "proof_read_timestamp"
        const val COLUMN_SERVER_PROOF_READ_TIMESTAMP = "server_proof_read_timestamp"
        const val COLUMN_SCROLL_READ_POSITION = "scroll_read_position"
        const val COLUMN_LAST_ACCESS_TIMESTAMP = "last_access_timestamp"
        const val COLUMN_UPDATE_TIMESTAMP = "update_timestamp"
        const val COLUMN_JSON_DATA = "json_data"

        const val CONTENT_TYPE = "${ContentResolver.CURSOR_DIR_BASE_TYPE}/$CONTENT_AUTHORITY/$PATH_ARTICLE"
        const val CONTENT_ITEM_TYPE = "${ContentResolver.CURSOR_ITEM_BASE_TYPE}/$CONTENT_AUTHORITY/$PATH_ARTICLE"

        /**
         * Subtitle is the only TEXT column here without NOT NULL, so it can hold null even though
         * it defaults to an empty string.
         */
        val CREATE_UPDATE_TABLE = arrayOf(
                arrayOf(COLUMN_TITLE, "TEXT NOT NULL DEFAULT ''"),
                arrayOf(COLUMN_SUBTITLE, "TEXT DEFAULT ''"),
                arrayOf(COLUMN_CREATED_TIMESTAMP, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_FAVOURITE_TIMESTAMP, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_SERVER_FAVOURITE_TIMESTAMP, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_PROOF_READ_TIMESTAMP, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_SERVER_PROOF_READ_TIMESTAMP, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_SCROLL_READ_POSITION, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_LAST_ACCESS_TIMESTAMP, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_UPDATE_TIMESTAMP, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_JSON_DATA, "TEXT NOT NULL DEFAULT ''")
        )

        fun buildArticleUri(id: Long): Uri = ContentUris.withAppendedId(CONTENT_URI, id)
    }

    /**
     * Unlike the other table objects, this one declares no _ID constant and no function that
     * builds a per-row URI.
     */
    object NotificationEntry {
        const val TABLE_NAME = "notification"

        val CONTENT_URI: Uri = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_NOTIFICATION).build()

        const val COLUMN_TITLE = "title"
        const val NOTIFICATION_ID = "notification_id"
        const val COLUMN_BODY = "body"
        const val COLUMN_IMAGE_URL = "image_url"
        const val COLUMN_DEEPLINK = "deeplink"
        const val COLUMN_TIMESTAMP = "timestamp"


        const val CONTENT_TYPE = "${ContentResolver.CURSOR_DIR_BASE_TYPE}/$CONTENT_AUTHORITY/$PATH_NOTIFICATION"
        const val CONTENT_ITEM_TYPE = "${ContentResolver.CURSOR_ITEM_BASE_TYPE}/$CONTENT_AUTHORITY/$PATH_NOTIFICATION"

        /**
         * Title, body and image_url accept null; notification_id and timestamp are NOT NULL and
         * default to '' and 0.
         */
        val CREATE_UPDATE_TABLE = arrayOf(
                arrayOf(COLUMN_TITLE, "TEXT DEFAULT ''"),
                arrayOf(NOTIFICATION_ID, "TEXT NOT NULL DEFAULT ''"),
                arrayOf(COLUMN_BODY, "TEXT DEFAULT ''"),
                arrayOf(COLUMN_IMAGE_URL, "TEXT DEFAULT ''"),
                arrayOf(COLUMN_TIMESTAMP, "INTEGER NOT NULL DEFAULT 0")
        )
    }

}
