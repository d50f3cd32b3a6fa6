/*
 * Opens the app's article SQLite file through the shared ArticleDatabaseHelper base, and seeds the
 * new_category table from NewHardcodedCategories in one transaction when the base calls
 * insertNewBaseCategories. The companion also reports that file's size on disk.
 */
package com.obvizo.jandroid.data.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.obvizo.article.data.database.ArticleDatabaseHelper
import com.obvizo.base.utils.UtilsBase
import com.obvizo.jandroid.data.model.enums.NewHardcodedCategories

class AppArticleDatabaseHelper private constructor(context: Context) :
    ArticleDatabaseHelper(context, DATABASE_RELEASE_NAME) {

    companion object {
        private const val DATABASE_RELEASE_NAME = "articles.db"

        @Synchronized
        fun getInstance(context: Context): ArticleDatabaseHelper {
            // Each call builds a new helper bound to the same database file.
            return AppArticleDatabaseHelper(context)
        }

        fun getDatabaseSize(context: Context?): Long {
            // Gives 0 when context is null, and File.length() also gives 0 when the file does not
            // exist yet.
            return context?.getDatabasePath(DATABASE_RELEASE_NAME)?.length() ?: 0L
        }
    }

    override fun onUpgradeDatabase(sqLiteDatabase: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }

    override fun insertNewBaseCategories(sqLiteDatabase: SQLiteDatabase?) {
        // All rows go in one transaction. If anything throws, setTransactionSuccessful is skipped,
        // so endTransaction rolls back every insert. A duplicate _id does not throw here: insert
        // returns -1 and only that row is skipped.
        sqLiteDatabase?.beginTransaction()
        try {
            NewHardcodedCategories.values().forEach {
                sqLiteDatabase?.insert("new_category", null, it.getContentValues())
            }
            sqLiteDatabase?.setTransactionSuccessful()
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        } finally {
            sqLiteDatabase?.endTransaction()
        }
    }
}
