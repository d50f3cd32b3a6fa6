/*
 * Applies a JSON list of category sections from the remote configuration to the local new_category
 * table in one worker run. doWork parses CommonsBase.configuration.myCategoriesInfo into
 * MyCategoriesRemoteConfigHelper entries and keeps sections of type 1 or 2 that have items. For
 * those sections it records the titles in ArticleCommons and updates each matching row by slug and
 * type, all inside a single transaction. Rows that are still in a group but were not touched in
 * this run are then taken out of their groups. scheduleWork only enqueues a one-time request with
 * no input data.
 */
package com.obvizo.article.data.work

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.obvizo.article.ArticleCommons
import com.obvizo.article.data.database.ArticleDatabaseHelper
import com.obvizo.article.data.model.helpers.MyCategoriesRemoteConfigHelper
import com.obvizo.base.CommonsBase
import com.obvizo.base.utils.UtilsBase
import com.google.gson.reflect.TypeToken

class MyCategoriesFromRemoteConfigWorker(context: Context, params: WorkerParameters) :
    Worker(context, params) {

    override fun doWork(): Result {

        // With no configuration there is nothing to apply, and returning success keeps WorkManager
        // from retrying.
        if (CommonsBase.configuration.myCategoriesInfo.isNullOrEmpty())
        {
            return Result.success()
        }

        try {
            // One timestamp serves the whole run: it goes into every getContentValues call, and
            // the cleanup step below compares update_timestamp with this same value.
            val now = System.currentTimeMillis()
            val myCategoriesHelperList: List<MyCategoriesRemoteConfigHelper?>? = CommonsBase.GSON.fromJson(CommonsBase.configuration.myCategoriesInfo,
                object : TypeToken<List<MyCategoriesRemoteConfigHelper?>?>() {}.type)

            if (myCategoriesHelperList != null && myCategoriesHelperList.isNotEmpty()) {
                val databaseHelper: ArticleDatabaseHelper? = ArticleDatabaseHelper.getInstance(applicationContext)
                val database: SQLiteDatabase? = databaseHelper?.getWritableDatabase()

                if (database != null) {
                    // Every per-item update and the cleanup commit together; any exception skips
                    // setTransactionSuccessful, so endTransaction rolls them all back.
                    database.beginTransaction()

                    try {
                        for (myCategoriesHelper in myCategoriesHelperList) {
                            val sectionType = myCategoriesHelper?.section_type

                            // Type 1 : pays, type 2 : rubriques
                            if (myCategoriesHelper != null && (sectionType == 1 ||
                                        sectionType == 2) &&
                                myCategoriesHelper.selection_items != null && myCategoriesHelper.selection_items!!.isNotEmpty()
                            ) {
                                if (myCategoriesHelper.section_title != null && myCategoriesHelper.section_title!!.isNotEmpty()) {
                                    // Type 2 sets the sections title and type 1 sets the countries
                                    // title; a null or empty title keeps the previous value.
                                    if (sectionType != 1) {
                                        ArticleCommons.MY_CATEGORIES_SECTIONS_TITLE = myCategoriesHelper.section_title!!
                                    } else {
                                        ArticleCommons.MY_CATEGORIES_COUNTRIES_TITLE = myCategoriesHelper.section_title!!
                                    }
                                }

                                // Positions start at 1 in each section and advance only for items
                                // that pass the slug and type check, so skipped items leave no
                                // gaps: items [a, invalid, b] get 1 and 2.
                                var sectionItemIndex = 1

                                for (myCategoriesHelperItem in myCategoriesHelper.selection_items!!) {
                                    val categoryTypeDatabase = myCategoriesHelperItem?.databaseType

                                    if (myCategoriesHelperItem != null && myCategoriesHelperItem.slug != null && myCategoriesHelperItem.slug!!.isNotEmpty() &&
                                        categoryTypeDatabase != null && categoryTypeDatabase.isNotEmpty()) {
                                        // This only updates rows; a slug and type pair with no
                                        // existing row changes nothing and is not inserted.
                                        database.update("new_category", myCategoriesHelperItem.getContentValues(now, sectionItemIndex, sectionType),
                                            "slug = ? AND type = ?",
                                            arrayOf(myCategoriesHelperItem.slug!!, categoryTypeDatabase))
                                        sectionItemIndex++
                                    }
                                }
                            }
                        }

                        // Retirer des groupes les catégories non mises à jour
                        val itemsContentValues = ContentValues()
                        itemsContentValues.put("my_categories_group", 0)
                        itemsContentValues.put("my_categories_list_position", 0)
                        // Any row with my_categories_group above 0 whose update_timestamp differs
                        // from now is reset to group 0 and position 0.
                        database.update("new_category", itemsContentValues,
                            "update_timestamp != ? AND my_categories_group > ?",
                            arrayOf(now.toString(), "0"))
                        database.setTransactionSuccessful()
                    } catch (e: Exception) {
                        UtilsBase.handleException(e)
                    } finally {
                        database.endTransaction()
                    }
                }
            }
        }
        catch (e: Exception) {
            // JSON parse errors land here, and the worker still reports success.
            UtilsBase.handleException(e)
        }

        return Result.success()
    }

    companion object
    {
        fun scheduleWork()
        {
            val workRequest = OneTimeWorkRequest.Builder(MyCategoriesFromRemoteConfigWorker::class.java).build()
            WorkManager.getInstance().enqueue(workRequest)
        }
    }
}
