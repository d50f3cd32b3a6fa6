/*
 * Refreshes the stored home-page grid for one of two selected-category groups by fetching articles
 * for each category in the background. doWork reads the group and a clear flag from the input data
 * and loads the selected categories. It can first write empty grid items, then sends one
 * asynchronous article request per category that has a type and a positive id. The callbacks fill
 * shared lists and a map, and whichever completion arrives last orders the results with
 * makeGridItems and hands them to proceedWithHpItems, which stores them and notifies observers.
 * scheduleWork enqueues a one-time request carrying the input keys that doWork reads.
 */
package com.obvizo.article.data.work

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.obvizo.article.communication.RestClientV8
import com.obvizo.article.data.model.HpItem
import com.obvizo.article.data.model.MyCategory
import com.obvizo.article.data.model.OtherHpItemData
import com.obvizo.article.data.model.enums.HpItemType
import com.obvizo.article.data.model.ArticleBase
import com.obvizo.article.data.model.helpers.ContentResponse
import com.obvizo.article.utils.ArticleUtils
import com.obvizo.article.utils.DatabaseUtils
import com.obvizo.base.data.database.ArticleDatabaseContract
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyCategoriesWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        // A missing group reads as -1, which fails the check below, so the worker then only
        // reports success.
        inputData.getInt("group", -1).let { myCategoriesGroupNumber->
            val removePreviousContent = inputData.getBoolean("remove_previous_content", false)

            // Only groups 1 and 2 are handled; any other value skips all loading and storing.
            if (myCategoriesGroupNumber == 1 || myCategoriesGroupNumber == 2) {

                DatabaseUtils.getSelectedMyCategories(applicationContext, myCategoriesGroupNumber).let {

                    if (it.isNotEmpty()) {

                        // Uses the same type and id test as the request loop, so this equals the
                        // number of requests sent. For example, four categories with one empty
                        // type give 3. If it is 0, no request is sent and nothing is stored or
                        // notified in this run.
                        val myCategoriesCount = it.count { category -> !category.type.isNullOrEmpty() && category.id > 0 }
                        val itemsCounter = ArrayList<Any?>()
                        // Accumulates, across all responses, the ids returned by
                        // DatabaseUtils.proceedWithArticles, and passes them along with the final
                        // save.
                        val readArticles = ArrayList<Long>()
                        // Keyed by category id so makeGridItems can restore the selection order
                        // whatever order the responses arrive in.
                        val gridItems = HashMap<Long, HpItem>()

                        DatabaseUtils.getAllFavouritesArticles(applicationContext).let { favouritesArticles ->
                            if (removePreviousContent) {
                                // One empty GRID item per selected category, written before any
                                // request is sent.
                                val emptyGridItems = HashMap<Long, HpItem?>()
                                for (category in it) {
                                    emptyGridItems[category.id] = HpItem(
                                        HpItemType.GRID,
                                        null,
                                        ArrayList(),
                                        OtherHpItemData(null, null, null, category)
                                    )
                                }

                                // Passes false for removal, but the list is never empty here
                                // because every category got an entry, so the guard in
                                // proceedWithHpItems still lets it through.
                                proceedWithHpItems(
                                    makeGridItems(it, emptyGridItems),
                                    ArticleUtils.getMyCategoryIdBasingOnGroup(myCategoriesGroupNumber),
                                    readArticles,
                                    favouritesArticles,
                                    false
                                )
                            }

                            for (category in it) {
                                val type = category.type
                                if (type != null && type.isNotEmpty() && category.id > 0) {
                                    RestClientV8.REST?.getArticles(
                                        mapOf(type to category.id.toString()),
                                        5,
                                        ArticleUtils.getCacheProtectionTimestamp()
                                    )?.enqueue(object : Callback<ContentResponse> {
                                        override fun onResponse(call: Call<ContentResponse>, response: Response<ContentResponse>) {
                                            // One entry per finished request, success or not; its
                                            // size is compared with the category count to detect
                                            // the last response. Categories skipped for a missing
                                            // type or non-positive id are not part of that count.
                                            itemsCounter.add(null)

                                            response.body()?.let { body ->
                                                readArticles.addAll(DatabaseUtils.proceedWithArticles(applicationContext, body.articles, 0, 0, 0))

                                                if (body.articles != null) {
                                                    val articleBases = ArrayList<ArticleBase>()

                                                    for (article in body.articles) {
                                                        // Bases are stamped with the current time, and any
                                                        // article returning null is dropped.
                                                        article.getArticleBase(System.currentTimeMillis())?.let { base ->
                                                            articleBases.add(base)
                                                        }
                                                    }

                                                    // A category whose response yields no usable article
                                                    // gets no map entry, so it is left out of the final
                                                    // list.
                                                    if (articleBases.size > 0) {
                                                        gridItems[category.id] = HpItem(HpItemType.GRID, null, articleBases, OtherHpItemData(
                                                            null,
                                                            null,
                                                            null,
                                                            category
                                                        )
                                                        )
                                                    }
                                                }
                                            }

                                            // Only the completion that brings the counter up to
                                            // the request count saves. For example, with 3
                                            // requests, the third callback to finish, success or
                                            // failure, triggers the save.
                                            if (itemsCounter.size == myCategoriesCount) {
                                                proceedWithHpItems(
                                                    makeGridItems(it, gridItems),
                                                    ArticleUtils.getMyCategoryIdBasingOnGroup(myCategoriesGroupNumber),
                                                    readArticles,
                                                    favouritesArticles,
                                                    false
                                                )
                                            }
                                        }

                                        override fun onFailure(call: Call<ContentResponse>, t: Throwable) {
                                            // A failure is counted too, so one failed request does
                                            // not prevent the other categories from being saved.
                                            itemsCounter.add(null)

                                            if (itemsCounter.size == myCategoriesCount)
                                                proceedWithHpItems(
                                                    makeGridItems(it, gridItems),
                                                    ArticleUtils.getMyCategoryIdBasingOnGroup(myCategoriesGroupNumber),
                                                    readArticles,
                                                    favouritesArticles,
                                                    false
                                                )
                                        }
                                    })
                                }
                            }
                        }
                    } else {
                        // An empty selection saves an empty list with removal forced to true, so
                        // the guard below still calls DatabaseUtils for this category.
                        proceedWithHpItems(ArrayList(), ArticleUtils.getMyCategoryIdBasingOnGroup(myCategoriesGroupNumber), ArrayList(), ArrayList(), true)
                    }
                }
            }

            // Returned as soon as the requests are enqueued; storing and notification happen later
            // in the callbacks.
            return Result.success()
        }
    }

    /**
     * Walks the categories in their given order and keeps only ids with a non-null entry. For
     * example, categories [7, 3, 9] with entries for 9 and 7 give [item 7, item 9].
     */
    private fun makeGridItems(categories: ArrayList<MyCategory>, gridItems: Map<Long, HpItem?>): ArrayList<HpItem> {
        val gridItemsArray = ArrayList<HpItem>()
        for (category in categories) {
            gridItems[category.id]?.let { gridItemsArray.add(it) }
        }
        return gridItemsArray
    }

    private fun proceedWithHpItems(
        hpItems: List<HpItem>,
        categoryId: Long,
        readArticles: List<Long>,
        favouritesArticles: List<Long>,
        removePreviousData: Boolean
    ) {
        // An empty list without the removal flag, such as when every request failed, writes
        // nothing.
        if (removePreviousData || hpItems.isNotEmpty()) {
            DatabaseUtils.proceedWithHpItems(applicationContext, hpItems, categoryId, true, readArticles, favouritesArticles)
        }

        // Notify that data were updated
        applicationContext.contentResolver.notifyChange(ArticleDatabaseContract.HpItemEntry.buildHpItemCategory(categoryId), null)
    }

    companion object {
        /**
         * The keys here must match the ones doWork reads, or doWork falls back to -1 and false.
         */
        fun scheduleWork(group: Int, removePreviousContent: Boolean) {

            val data = Data.Builder()
                .putInt("group", group)
                .putBoolean("remove_previous_content", removePreviousContent)
                .build()

            val request = OneTimeWorkRequest.Builder(MyCategoriesWorker::class.java)
                .setInputData(data)
                .build()

            // The request has no constraints, so it runs as soon as the default WorkManager
            // instance schedules it.
            WorkManager.getInstance().enqueue(request)
        }
    }
}
