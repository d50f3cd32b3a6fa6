package com.obvizo.article.data.work

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.obvizo.article.utils.DatabaseUtils

/**
 * Worker that marks one article as read from a background task, so the caller never waits on the
 * database.
 */
class MakeReadArticleWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {

        // Obtenir l'id de l'article
        val articleId = inputData.getLong("article_id", -1L)

        // Vérification si l'id est correct
        if (articleId > 0) {
            // Only ids above zero reach the database; a missing key falls back to -1 and is
            // skipped.
            DatabaseUtils.makeReadArticle(applicationContext, articleId)
        }

        // Reports success even when the id was rejected, so an invalid request is never retried.
        return Result.success()
    }

    companion object {

        // Fonction qui va programmer l'execution de la tache
        fun scheduleWork(articleId: Long) {

            // Insérer des données
            val data = Data.Builder()
            // The key must match the one read in doWork, otherwise the worker sees -1 and does
            // nothing.
            data.putLong("article_id", articleId)

            // Création du OneTimeWorkRequest (demande de travail une fois)
            val workRequest = OneTimeWorkRequest.Builder(MakeReadArticleWorker::class.java)
                .setInputData(data.build())
                .build()

            // Demander au WorkManager d'effectuer le travail
            // Exécution du workRequest
            WorkManager.getInstance().enqueue(workRequest)

        }
    }
}
