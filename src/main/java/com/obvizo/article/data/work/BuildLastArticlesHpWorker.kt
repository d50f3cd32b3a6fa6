/*
 * Runs DatabaseUtils.buildLastReadHp as background work. scheduleWork enqueues one unconstrained,
 * non-unique one-time request per call through the context-free WorkManager instance, which must
 * already be initialized, and doWork reports success once that build returns.
 */
package com.obvizo.article.data.work

import android.content.Context

import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.obvizo.article.utils.DatabaseUtils

class BuildLastArticlesHpWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        DatabaseUtils.buildLastReadHp(applicationContext)
        return Result.success()
    }

    companion object {
        fun scheduleWork() {
            val workRequest = OneTimeWorkRequestBuilder<BuildLastArticlesHpWorker>().build()
            WorkManager.getInstance().enqueue(workRequest)
        }
    }
}
