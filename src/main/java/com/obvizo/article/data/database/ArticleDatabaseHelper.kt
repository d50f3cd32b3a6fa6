/*
 * An abstract SQLiteOpenHelper that creates and migrates four tables: article, hp_items,
 * notification and new_category. Each table's columns after the key come from the contract's
 * CREATE_UPDATE_TABLE rows of name and type. Subclasses supply the base-category seeding and any
 * extra migration through the two abstract methods. onCreate drops and rebuilds every table, while
 * onUpgrade recreates tables only behind version gates and then tries to add every contract column
 * to every table. The companion keeps one shared instance, taken from the application's
 * DatabaseApplication, and reads a single article through the content resolver.
 */
package com.obvizo.article.data.database

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.provider.BaseColumns
import com.obvizo.article.data.interfaces.DatabaseApplication
import com.obvizo.article.data.model.Article
import com.obvizo.base.data.database.ArticleDatabaseContract
import com.obvizo.base.utils.UtilsBase

/**
 * The SQLite database
 */
abstract class ArticleDatabaseHelper(context: Context, name: String) :
    SQLiteOpenHelper(context, name, null, DATABASE_VERSION) {
    /**
     * Each create step drops its table first, so running this on an existing database wipes its
     * rows. Seeding comes last because it needs new_category to exist.
     */
    override fun onCreate(sqLiteDatabase: SQLiteDatabase?) {
        createArticles(sqLiteDatabase)
        createHpItems(sqLiteDatabase)
        createNotification(sqLiteDatabase)
        createNewCategories(sqLiteDatabase)
        insertNewBaseCategories(sqLiteDatabase)
    }

    /**
     * Example: from version 14, createNotification rebuilds notification, then new_category is
     * rebuilt and reseeded (14 < 18), then createNotificationIfNotExists does nothing because the
     * table exists. From 19, only that last gate runs. Every path ends with upgradeTables and the
     * subclass hook.
     */
    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        if (oldVersion < 15) {
            createNotification(sqLiteDatabase)
        }
        if (oldVersion < 18) {
            createNewCategories(sqLiteDatabase)
            insertNewBaseCategories(sqLiteDatabase)
        }
        if (oldVersion < 20) {
            createNotificationIfNotExists(sqLiteDatabase)
        }
        upgradeTables(sqLiteDatabase)
        onUpgradeDatabase(sqLiteDatabase, oldVersion, newVersion)
    }

    /**
     * A downgrade reruns onCreate, which drops and recreates all four tables, so every stored row
     * is lost.
     */
    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onCreate(db)
    }

    /**
     * Dropping first means each call loses stored categories, which is why both callers reseed
     * with insertNewBaseCategories right after.
     */
    private fun createNewCategories(sqLiteDatabase: SQLiteDatabase?) {
        try {
            sqLiteDatabase?.execSQL("DROP TABLE IF EXISTS new_category")

            // Builds string part SQLite
            val sb: StringBuilder = StringBuilder()
                .append("CREATE TABLE ")
                .append("new_category")
                .append(" (")
                .append(BaseColumns._ID).append(" INTEGER PRIMARY KEY")
            // Each row is read as [name, type]: a row holding "title" and "TEXT" appends ", title
            // TEXT".
            for (i in ArticleDatabaseContract.NewCategoryEntry.CREATE_UPDATE_TABLE.indices) {
                sb.append(", ")
                    .append(ArticleDatabaseContract.NewCategoryEntry.CREATE_UPDATE_TABLE[i][0])
                    .append(" ")
                    .append(ArticleDatabaseContract.NewCategoryEntry.CREATE_UPDATE_TABLE[i][1])
            }
            sb.append(" );")
            // SQL errors are caught and passed to UtilsBase.handleException and are not rethrown,
            // so onCreate and onUpgrade go on to the next step even if this table was not built.
            sqLiteDatabase?.execSQL(sb.toString())
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        }
    }

    private fun createArticles(sqLiteDatabase: SQLiteDatabase?) {
        try {
            //DB table creation
            sqLiteDatabase?.execSQL("DROP TABLE IF EXISTS article")

            //Builds string part SQLite
            val sb = StringBuilder()
                .append("CREATE TABLE ")
                .append("article")
                .append(" (")
                .append(BaseColumns._ID)
                .append(" INTEGER PRIMARY KEY")
            // The column list is the same one upgradeTables later adds with ALTER, so a fresh
            // table already has every column it would add.
            for (i in ArticleDatabaseContract.ArticleEntry.CREATE_UPDATE_TABLE.indices) {
                sb.append(", ")
                    .append(ArticleDatabaseContract.ArticleEntry.CREATE_UPDATE_TABLE[i][0])
                    .append(" ")
                    .append(ArticleDatabaseContract.ArticleEntry.CREATE_UPDATE_TABLE[i][1])
            }
            sb.append(" );")
            sqLiteDatabase?.execSQL(sb.toString())
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        }
    }

    /**
     * Unlike article, this table's _id uses AUTOINCREMENT, so SQLite never reuses ids of deleted
     * rows.
     */
    private fun createHpItems(sqLiteDatabase: SQLiteDatabase?) {
        try {
            //DB table creation
            sqLiteDatabase?.execSQL("DROP TABLE IF EXISTS hp_items")

            //Builds string part SQLite
            val sb = StringBuilder()
                .append("CREATE TABLE ")
                .append("hp_items")
                .append(" (")
                .append(BaseColumns._ID)
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT")
            for (i in ArticleDatabaseContract.HpItemEntry.CREATE_UPDATE_TABLE.indices) {
                sb.append(", ")
                    .append(ArticleDatabaseContract.HpItemEntry.CREATE_UPDATE_TABLE[i][0])
                    .append(" ")
                    .append(ArticleDatabaseContract.HpItemEntry.CREATE_UPDATE_TABLE[i][1])
            }
            sb.append(" );")
            sqLiteDatabase?.execSQL(sb.toString())
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        }
    }

    abstract fun insertNewBaseCategories(sqLiteDatabase: SQLiteDatabase?)
    abstract fun onUpgradeDatabase(
        sqLiteDatabase: SQLiteDatabase?,
        oldVersion: Int,
        newVersion: Int
    )

    /**
     * The notification table is keyed by a TEXT deeplink instead of _id, so two rows cannot share
     * a deeplink.
     */
    private fun createNotification(sqLiteDatabase: SQLiteDatabase?) {
        try {
            //DB table creation
            sqLiteDatabase?.execSQL("DROP TABLE IF EXISTS notification")

            //Builds string part SQLite
            val sb = StringBuilder()
                .append("CREATE TABLE ")
                .append("notification")
                .append(" (")
                .append("deeplink")
                .append(" TEXT PRIMARY KEY")
            for (i in ArticleDatabaseContract.NotificationEntry.CREATE_UPDATE_TABLE.indices) {
                sb.append(", ")
                    .append(ArticleDatabaseContract.NotificationEntry.CREATE_UPDATE_TABLE[i][0])
                    .append(" ")
                    .append(ArticleDatabaseContract.NotificationEntry.CREATE_UPDATE_TABLE[i][1])
            }
            sb.append(" );")
            sqLiteDatabase?.execSQL(sb.toString())
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        }
    }

    /**
     * Builds the same table as createNotification without dropping it first, so existing
     * notification rows survive the version-20 step.
     */
    private fun createNotificationIfNotExists(sqLiteDatabase: SQLiteDatabase?) {
        try {
            //Builds string part SQLite
            val sb = StringBuilder()
                .append("CREATE TABLE IF NOT EXISTS ")
                .append("notification")
                .append(" (")
                .append("deeplink")
                .append(" TEXT PRIMARY KEY")
            for (i in ArticleDatabaseContract.NotificationEntry.CREATE_UPDATE_TABLE.indices) {
                sb.append(", ")
                    .append(ArticleDatabaseContract.NotificationEntry.CREATE_UPDATE_TABLE[i][0])
                    .append(" ")
                    .append(ArticleDatabaseContract.NotificationEntry.CREATE_UPDATE_TABLE[i][1])
            }
            sb.append(" );")
            sqLiteDatabase?.execSQL(sb.toString())
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        }
    }

    /**
     * Runs on every upgrade whatever the versions. Adding a column that already exists makes ALTER
     * fail, and that failure is caught per column, so only missing columns get added. A null
     * database skips every statement.
     */
    private fun upgradeTables(sqLiteDatabase: SQLiteDatabase?) {
        for (i in ArticleDatabaseContract.NewCategoryEntry.CREATE_UPDATE_TABLE.indices) {
            if (sqLiteDatabase != null) {
                try {
                    sqLiteDatabase.execSQL(
                        "ALTER TABLE new_category"
                                + " ADD COLUMN " + ArticleDatabaseContract.NewCategoryEntry.CREATE_UPDATE_TABLE[i][0]
                                + " " + ArticleDatabaseContract.NewCategoryEntry.CREATE_UPDATE_TABLE[i][1] + ";"
                    )
                } catch (e: Exception) {
                    UtilsBase.handleException(e)
                }
            }
        }
        // Each column gets its own try, so one failed ALTER does not stop the columns after it.
        for (i in ArticleDatabaseContract.ArticleEntry.CREATE_UPDATE_TABLE.indices) {
            if (sqLiteDatabase != null) {
                try {
                    sqLiteDatabase.execSQL(
                        "ALTER TABLE article"
                                + " ADD COLUMN " + ArticleDatabaseContract.ArticleEntry.CREATE_UPDATE_TABLE[i][0]
                                + " " + ArticleDatabaseContract.ArticleEntry.CREATE_UPDATE_TABLE[i][1] + ";"
                    )
                } catch (e: Exception) {
                    UtilsBase.handleException(e)
                }
            }
        }
        for (i in ArticleDatabaseContract.HpItemEntry.CREATE_UPDATE_TABLE.indices) {
            if (sqLiteDatabase != null) {
                try {
                    sqLiteDatabase.execSQL(
                        "ALTER TABLE hp_items"
                                + " ADD COLUMN " + ArticleDatabaseContract.HpItemEntry.CREATE_UPDATE_TABLE[i][0]
                                + " " + ArticleDatabaseContract.HpItemEntry.CREATE_UPDATE_TABLE[i][1] + ";"
                    )
                } catch (e: Exception) {
                    UtilsBase.handleException(e)
                }
            }
        }
        for (i in ArticleDatabaseContract.NotificationEntry.CREATE_UPDATE_TABLE.indices) {
            if (sqLiteDatabase != null) {
                try {
                    sqLiteDatabase.execSQL(
                        "ALTER TABLE notification"
                                + " ADD COLUMN " + ArticleDatabaseContract.NotificationEntry.CREATE_UPDATE_TABLE[i][0]
                                + " " + ArticleDatabaseContract.NotificationEntry.CREATE_UPDATE_TABLE[i][1] + ";"
                    )
                } catch (e: Exception) {
                    UtilsBase.handleException(e)
                }
            }
        }
    }

    companion object {
        /**
         * Database version
         */
        const val DATABASE_VERSION = 20

        /**
         * Access to the instance
         * @return My DB
         */
        /**
         * Set the database
         * @param instance My database
         */
        var instance: ArticleDatabaseHelper? = null

        /**
         * Singleton DB service creation
         * @param context Context
         * @return My DB
         */
        @Synchronized
        fun getInstance(context: Context?): ArticleDatabaseHelper? {
            // Only the first successful lookup sets instance, and later calls return it even when
            // context is null. If the application context is not a DatabaseApplication, the result
            // stays null.
            if (instance == null && context != null && context.applicationContext is DatabaseApplication) {
                val application: DatabaseApplication = context.applicationContext as DatabaseApplication
                instance = application.database
            }
            return instance
        }

        /**
         * Retrieves an article from its id
         * @param context Context used to query the content resolver
         * @param articleId Id of the article
         * @return The article
         */
        fun getArticleById(context: Context?, articleId: Long): Article? {
            // Returns null for a null context, a null or empty cursor, or any exception during the
            // query or while building the article.
            var cursor: Cursor? = null
            var article: Article? = null
            try {
                if (context != null) {
                    cursor = context.contentResolver
                        .query(ArticleDatabaseContract.ArticleEntry.buildArticleUri(articleId), null, null, null, null)
                    // Only the first row is used; moveToFirst returns false when the query matched
                    // no row.
                    if (cursor != null && !cursor.isClosed && cursor
                            .moveToFirst()
                    ) {
                        article = Article.newInstance(cursor)
                    }
                }
            } catch (e: Exception) {
            } finally {
                // Runs on success and on failure, so the cursor is closed even when reading it
                // throws.
                cursor?.close()
            }
            return article
        }
    }
}
