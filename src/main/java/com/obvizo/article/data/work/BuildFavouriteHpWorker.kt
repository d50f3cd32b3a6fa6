/*
 * Runs DatabaseUtils.buildFavouriteHp as background work. scheduleWork enqueues one unconstrained,
 * non-unique one-time request per call through the context-free WorkManager instance, which must
 * already be initialized, and doWork reports success once the build returns.
 */
package com.obvizo.article.data.work

import android.content.Context

import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.obvizo.article.utils.DatabaseUtils

class BuildFavouriteHpWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        DatabaseUtils.buildFavouriteHp(applicationContext)
        return Result.success()
    }

    companion object {
        fun scheduleWork() {
            val workRequest = OneTimeWorkRequestBuilder<BuildFavouriteHpWorker>().build()
            WorkManager.getInstance().enqueue(workRequest)
        }
    }
}
