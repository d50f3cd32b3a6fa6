/*
 * Prefetches widget images into the Picasso cache in the background, then asks the widget's
 * collection view to reload. scheduleWork keeps the URL list in a companion field shared by every
 * instance and passes only the widget id through WorkManager input data, so doWork needs both to
 * have been set before the job runs.
 */
package com.obvizo.article.data.work

import android.appwidget.AppWidgetManager
import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.obvizo.article.R
import com.obvizo.base.CommonsBase
import com.obvizo.base.utils.UtilsBase
import com.squareup.picasso.PicassoUtils

class WidgetDownloadImageWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    companion object {
        private const val DATA_KEY_WIDGET_ID = "widget_id"
        /**
         * Held only in process memory: if the process restarts before doWork runs, this is null
         * and the job does nothing. A later scheduleWork call replaces the list for any job that
         * has not run yet.
         */
        private var imageUrls: Array<String>? = null

        fun scheduleWork(context: Context?, images: ArrayList<String>, widgetId: Int) {
            if (context != null && images.size > 0 && widgetId > 0) {
                imageUrls = images.toTypedArray()
                val inputData = Data.Builder()
                    .putInt(DATA_KEY_WIDGET_ID, widgetId)
                    .build()
                val workRequest = OneTimeWorkRequest.Builder(WidgetDownloadImageWorker::class.java)
                    .setInputData(inputData)
                    .build()
                WorkManager.getInstance(context).enqueue(workRequest)
            }
        }
    }

    override fun doWork(): Result {
        val widgetId = inputData.getInt(DATA_KEY_WIDGET_ID, -1)
        imageUrls?.let { imageUrls ->
            if (widgetId > 0 && imageUrls.isNotEmpty()) {
                var countImageDownloaded = 0

                imageUrls.forEach { url ->
                    try {
                        // Only cache misses are fetched, and get() blocks this worker thread until
                        // the image has loaded.
                        if (!PicassoUtils.hasInCache(url)) {
                            CommonsBase.PICASSO?.load(url)?.get()
                            countImageDownloaded++
                        }
                    } catch (e: Exception) {
                        UtilsBase.handleException(e)
                    }
                }

                // The widget reloads only when something new was fetched; for example, 3 URLs that
                // are all cached leave the count at 0, so no refresh happens.
                if (countImageDownloaded > 0) {
                    AppWidgetManager.getInstance(applicationContext).notifyAppWidgetViewDataChanged(widgetId, R.id.widget_view)
                }
            }
        }
        return Result.success()
    }
}
