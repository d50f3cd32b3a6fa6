/*
 * Fetches the signed-in user's selected categories from the server and stores them locally. It may
 * then queue content downloads. doWork needs a non-empty user id and calls
 * getUserSelectedCategories synchronously. It splits the response into countries (group 1) and
 * sections plus tags (group 2) and writes each group through DatabaseUtils.setMyCategories. The
 * input flags download_data and remove_previous_content decide whether MyCategoriesWorker is then
 * scheduled for both groups, and scheduleWork enqueues the request only for premium users.
 */
package com.obvizo.article.data.work

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.obvizo.article.ArticleCommons
import com.obvizo.article.communication.UserRestClient
import com.obvizo.article.utils.DatabaseUtils
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.model.helpers.MyCategorySelected
import com.obvizo.base.utils.UtilsBase

class MyCategoriesSelectedGetWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {

        // Without a user id there is nothing to fetch; success is returned so the work is not
        // retried.
        if (CommonsBase.user == null || CommonsBase.user!!.id == null || CommonsBase.user!!.id!!.isEmpty()) {
            return Result.success()
        }

        val downloadData = inputData.getBoolean("download_data", false)
        val removePreviousContent = inputData.getBoolean("remove_previous_content", false)

        try {
            val response = UserRestClient.REST_USER?.getUserSelectedCategories(CommonsBase.user!!.id, System.currentTimeMillis())?.execute()

            // Local data is replaced only on a 2xx response with a body; otherwise the stored
            // selections stay as they are.
            if (response != null && response.code() >= 200 && response.code() < 300 && response.body() != null) {
                val myCountries = ArrayList<MyCategorySelected>()
                val mySectionsTags = ArrayList<MyCategorySelected>()

                for (myCategoriesSelectedGet in response.body()!!) {
                    if (myCategoriesSelectedGet?.type == ArticleCommons.MY_CATEGORIES_COUNTRIES_SERVER_NAME) {
                        // A later countries entry replaces earlier ones, while sections and tags
                        // entries add up: two tags entries both end up in mySectionsTags.
                        myCountries.clear()
                        myCountries.addAll(myCategoriesSelectedGet.categories)
                    }

                    if (myCategoriesSelectedGet?.type == ArticleCommons.MY_CATEGORIES_SECTIONS_SERVER_NAME) {
                        mySectionsTags.addAll(myCategoriesSelectedGet.categories)
                    }

                    if (myCategoriesSelectedGet?.type == ArticleCommons.MY_CATEGORIES_TAGS_SERVER_NAME) {
                        mySectionsTags.addAll(myCategoriesSelectedGet.categories)
                    }
                }

                // Groupe 1 : pays, groupe 2 : rubriques et tags
                DatabaseUtils.setMyCategories(applicationContext, myCountries, 1)
                // Both groups are written even when a list is empty.
                DatabaseUtils.setMyCategories(applicationContext, mySectionsTags, 2)
            }
        }
        catch (e: Exception) {
            UtilsBase.handleException(e)
        }

        // This sits outside the try, so downloads are scheduled even when the fetch failed or
        // threw.
        if (downloadData) {
            MyCategoriesWorker.scheduleWork(1, removePreviousContent)
            MyCategoriesWorker.scheduleWork(2, removePreviousContent)
        }

        return Result.success()
    }

    companion object {
        fun scheduleWork(downloadData: Boolean, removePreviousContent: Boolean) {
            // Non-premium users get nothing enqueued, and no error is raised.
            if (UtilsBase.isPremiumUser()) {
                val data = Data.Builder()
                    .putBoolean("download_data", downloadData)
                    .putBoolean("remove_previous_content", removePreviousContent)
                val request = OneTimeWorkRequest.Builder(MyCategoriesSelectedGetWorker::class.java).setInputData(data.build()).build()
                WorkManager.getInstance().enqueue(request)
            }
        }
    }
}
