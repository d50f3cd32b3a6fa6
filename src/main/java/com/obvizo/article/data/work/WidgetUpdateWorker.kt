/*
 * Keeps a periodic job that, while the widget is activated, restarts the widget services and
 * schedules a new-section refresh for the widget category every two hours. scheduleWork either
 * registers the job under one unique name or cancels it, depending on whether the widget is
 * activated.
 */
package com.obvizo.article.data.work

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.obvizo.article.ArticleCommons
import com.obvizo.article.utils.ArticleUtils
import java.util.concurrent.TimeUnit

class WidgetUpdateWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    companion object {
        private const val WORK_NAME = "WidgetUpdateWorker"

        fun scheduleWork(context: Context?) {
            if (context != null) {
                if (ArticleUtils.isWidgetActivated(context)) {
                    // A zero initial delay together with REPLACE means each call restarts the
                    // schedule and runs the job right away.
                    val periodicWorkRequest = PeriodicWorkRequest.Builder(
                        WidgetUpdateWorker::class.java, 2, TimeUnit.HOURS
                    ).setInitialDelay(0, TimeUnit.MILLISECONDS).build()

                    WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                        WORK_NAME, ExistingPeriodicWorkPolicy.REPLACE, periodicWorkRequest
                    )
                } else WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
            }
        }
    }

    override fun doWork(): Result {
        // Activation is checked again because it can change between periodic runs.
        if (ArticleUtils.isWidgetActivated(applicationContext)) {
            ArticleUtils.startWidgetServicesIfNeeded(applicationContext)
            //Schedule the new section worker to refresh the widget
            NewSectionWorker.scheduleWork(ArticleCommons.WIDGET_CATEGORY_ID, null)
        }
        // Success is returned in every case so the periodic job keeps its schedule.
        return Result.success()
    }
}
