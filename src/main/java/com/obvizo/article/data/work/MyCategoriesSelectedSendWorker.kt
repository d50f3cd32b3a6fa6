/*
 * Uploads the locally selected categories to the server for the signed-in user. doWork reads group
 * 1 (countries) and group 2 (sections and tags) through DatabaseUtils.getSelectedMyCategories. It
 * turns each entry into a slug, a 1-based position and a formatted add date, then posts three
 * lists, keyed by server names, as JSON through saveUserSelectedCategories. The companion flag
 * shouldMakeSynchronization is set before the call and cleared only on a 2xx response.
 * scheduleWork allows a non-forced run only when more than 30 minutes have passed since the last
 * enqueue, tracked in lastSynchronizationTime.
 */
package com.obvizo.article.data.work

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.obvizo.article.ArticleCommons
import com.obvizo.article.communication.UserRestClient
import com.obvizo.article.utils.DatabaseUtils
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.model.helpers.UserSelectedCategoriesDataSend
import com.obvizo.base.data.model.helpers.UserSelectedCategoriesSend
import com.obvizo.base.utils.UtilsBase
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class MyCategoriesSelectedSendWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {

        try {
            if (CommonsBase.user == null || CommonsBase.user!!.id == null || CommonsBase.user!!.id!!.isEmpty()) {
                return Result.success()
            }

            val userId = CommonsBase.user!!.id
            val countries = DatabaseUtils.getSelectedMyCategories(applicationContext, 1)
            val sectionsOrTags = DatabaseUtils.getSelectedMyCategories(applicationContext, 2)

            var countryCategoryListPosition = 1
            val countriesCategoriesSend = ArrayList<UserSelectedCategoriesDataSend?>()

            for (country in countries) {
                val categoryServerName: String = country.slug
                // Countries and sections or tags all format their dates with
                // SERVER_SELECTED_COUNTRIES_TIME_FORMAT.
                val addDateString: String = CommonsBase.SERVER_SELECTED_COUNTRIES_TIME_FORMAT.format(country.addTimestamp)
                countriesCategoriesSend.add(UserSelectedCategoriesDataSend(categoryServerName, countryCategoryListPosition, addDateString))
                countryCategoryListPosition++
            }

            // Sections and tags share one counter, so they keep their combined order: for
            // [section, tag, section], the sections get 1 and 3 and the tag gets 2.
            var sectionTagListPosition = 1
            val sectionsCategoriesSend = ArrayList<UserSelectedCategoriesDataSend>()
            val tagsCategoriesSend = ArrayList<UserSelectedCategoriesDataSend>()

            for (sectionOrTag in sectionsOrTags) {
                val categoryServerName: String = sectionOrTag.slug
                val addDateString: String = CommonsBase.SERVER_SELECTED_COUNTRIES_TIME_FORMAT.format(sectionOrTag.addTimestamp)
                val selectedCategory = UserSelectedCategoriesDataSend(categoryServerName, sectionTagListPosition, addDateString)

                // Entries are split into the tags list or the sections list here, but the position
                // they take comes from the shared counter.
                if (sectionOrTag.isTag()) {
                    tagsCategoriesSend.add(selectedCategory)
                }
                else {
                    sectionsCategoriesSend.add(selectedCategory)
                }

                sectionTagListPosition++
            }

            val userSelectedCategoriesSend = ArrayList<UserSelectedCategoriesSend>()
            // The three entries always go in this order (countries, sections, tags), and each one
            // is sent even when its list is empty.
            userSelectedCategoriesSend.add(UserSelectedCategoriesSend(ArticleCommons.MY_CATEGORIES_COUNTRIES_SERVER_NAME, countriesCategoriesSend))
            userSelectedCategoriesSend.add(UserSelectedCategoriesSend(ArticleCommons.MY_CATEGORIES_SECTIONS_SERVER_NAME, sectionsCategoriesSend))
            userSelectedCategoriesSend.add(UserSelectedCategoriesSend(ArticleCommons.MY_CATEGORIES_TAGS_SERVER_NAME, tagsCategoriesSend))
            // The flag is set before the request, so a thrown exception or a non-2xx response
            // leaves it true.
            shouldMakeSynchronization = true

            val response = UserRestClient.REST_USER?.saveUserSelectedCategories(
                userId, RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), CommonsBase.GSON.toJson(userSelectedCategoriesSend))
            )?.execute()

            if (response != null && response.code() >= 200 && response.code() < 300) {
                shouldMakeSynchronization = false
            }
        }
        catch (e: Exception) {
            UtilsBase.handleException(e)
        }

        return Result.success()
    }

    companion object {
        /**
         * 30 * 60 * 1000 = 1,800,000 ms.
         */
        private const val MINIMAL_TIME_BETWEEN_NOT_FORCED_SYNCHRONIZATION = 30 * 60 * 1000L // 30 minutes
        /**
         * These companion values live only in process memory and start again from false and 0 in a
         * new process.
         */
        var shouldMakeSynchronization = false
        var lastSynchronizationTime = 0L

        fun scheduleWork(isForce: Boolean) {
            if (UtilsBase.isPremiumUser()) {
                val currentTime = System.currentTimeMillis()

                // lastSynchronizationTime is updated when the work is enqueued, not when it
                // succeeds. If the last enqueue was at T, a non-forced call at T+10 min is dropped
                // and one at T+31 min is enqueued.
                if (isForce || currentTime - lastSynchronizationTime > MINIMAL_TIME_BETWEEN_NOT_FORCED_SYNCHRONIZATION) {
                    lastSynchronizationTime = currentTime
                    val request = OneTimeWorkRequest.Builder(MyCategoriesSelectedSendWorker::class.java).build()
                    WorkManager.getInstance().enqueue(request)
                }
            }
            else {
                // For non-premium users any pending synchronization flag is cleared instead of
                // sending.
                shouldMakeSynchronization = false
            }
        }
    }
}
