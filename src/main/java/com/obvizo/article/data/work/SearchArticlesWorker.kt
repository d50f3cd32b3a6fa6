/*
 * Runs an article search in the background. scheduleWork packs the query and the subtitle flag
 * into the request's input Data under the keys "query" and "with_subtitle". doWork reads them back
 * under the same keys and passes them to DatabaseUtils.searchArticles.
 */
package com.obvizo.article.data.work

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.obvizo.article.utils.DatabaseUtils

class SearchArticlesWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val query = inputData.getString("query")
        val withSubtitle = inputData.getBoolean("with_subtitle", false)
        // A missing or empty query skips the search, but the work still reports success, so
        // WorkManager never retries it.
        if (query != null && query.isNotEmpty()) {
            DatabaseUtils.searchArticles(applicationContext, query, withSubtitle)
        }
        return Result.success()
    }

    companion object {
        fun scheduleWork(query: String, withSubtitle: Boolean) {
            val data = Data.Builder()
                .putString("query", query)
                .putBoolean("with_subtitle", withSubtitle)
                .build()
            val request = OneTimeWorkRequest.Builder(SearchArticlesWorker::class.java)
                .setInputData(data)
                .build()
            WorkManager.getInstance().enqueue(request)
        }
    }
}
