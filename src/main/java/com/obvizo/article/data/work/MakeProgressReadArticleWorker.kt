package com.obvizo.article.data.work

import android.content.Context

import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.obvizo.article.utils.DatabaseUtils

/**
 * Saves an article's scroll position in the background. Ids of 0 or less and a progress of 0 or
 * less are ignored, so a zero position is never written.
 */
class MakeProgressReadArticleWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val articleId = inputData.getLong("article_id", -1)
        val scrollPosition = inputData.getInt("progress", 0)
        if (articleId > 0 && scrollPosition > 0) {
            DatabaseUtils.setScrollPositionOfArticle(applicationContext, articleId, scrollPosition)
        }
        return Result.success()
    }

    companion object {
        /**
         * Calls queue one after another with the reading history synchronizations, so positions
         * are written in order and a sync on leaving the reader sees the one saved just before.
         */
        fun scheduleWork(articleId: Long, progress: Int) {
            val data = Data.Builder()
                .putLong("article_id", articleId)
                .putInt("progress", progress)
            val workRequest = OneTimeWorkRequestBuilder<MakeProgressReadArticleWorker>()
                .setInputData(data.build())
                .build()
            WorkManager.getInstance().enqueueUniqueWork("reading_history", ExistingWorkPolicy.APPEND_OR_REPLACE, workRequest)
        }
    }
}
