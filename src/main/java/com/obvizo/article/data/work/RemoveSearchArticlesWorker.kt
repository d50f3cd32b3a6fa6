/*
 * A one-time background job that calls DatabaseUtils.removeSearchArticles with the application
 * context and always reports success. scheduleWork enqueues one such request with no input data
 * and no constraints.
 */
package com.obvizo.article.data.work

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.obvizo.article.utils.DatabaseUtils

class RemoveSearchArticlesWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        DatabaseUtils.removeSearchArticles(applicationContext)
        return Result.success()
    }

    companion object {
        fun scheduleWork() {
            val request = OneTimeWorkRequest.Builder(RemoveSearchArticlesWorker::class.java).build()
            WorkManager.getInstance().enqueue(request)
        }
    }
}
