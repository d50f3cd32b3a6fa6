/*
 * Applies a favourite toggle in the background. doWork marks the article locally, optionally
 * queues rebuilds of both home-page lists, and, for a logged-in user with bookmarks enabled,
 * mirrors the change to the server through a blocking REST call. A server answer other than true,
 * or any exception from that call, only sets the ServerFavouritesSynchronizationWorker flag for a
 * later synchronization. doWork returns success whenever it finishes, so WorkManager does not
 * retry it.
 */
package com.obvizo.article.data.work

import android.content.Context

import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.obvizo.article.communication.UserRestClient
import com.obvizo.article.utils.DatabaseUtils
import com.obvizo.base.CommonsBase
import com.obvizo.base.utils.UtilsBase

import retrofit2.Response

class MakeFavouriteArticleWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val articleIdInput = inputData.getLong("article_id", -1)
        val isFavouriteInput = inputData.getBoolean("is_favourite", false)
        val rebuildFavouriteHpInput = inputData.getBoolean("rebuild_favourite_hp", false)
        // The -1 default means a request with no id, or with 0 or a negative id, does nothing and
        // still succeeds.
        if (articleIdInput > 0) {
            DatabaseUtils.makeFavouriteArticle(applicationContext, articleIdInput, isFavouriteInput)
            if (rebuildFavouriteHpInput) {
                // The two rebuilds are separate, non-unique requests queued after the local write
                // has returned; nothing here orders them against each other.
                BuildFavouriteHpWorker.scheduleWork()
                BuildLastArticlesHpWorker.scheduleWork()
            }
            val loggedUser = CommonsBase.user
            if (loggedUser?.id?.isNotEmpty() == true) {
                if (UtilsBase.isBookmarkEnabled()) {
                    var response: Response<Boolean>? = null
                    try {
                        // execute() blocks until the response arrives, which the worker thread
                        // allows; a null REST_USER yields a null response and takes the flag
                        // branch.
                        response = if (isFavouriteInput) {
                            UserRestClient.REST_USER?.addArticleToBookmarks(
                                CommonsBase.user!!.id, articleIdInput)?.execute()
                        } else {
                            UserRestClient.REST_USER?.removeArticleFromBookmarks(
                                CommonsBase.user!!.id, articleIdInput)?.execute()
                        }
                        // Only a body of exactly true records the server state locally; false,
                        // null or an error status leave the change to the later synchronization.
                        if (response?.body() == true) {
                            DatabaseUtils.makeServerFavouriteArticle(applicationContext,
                                articleIdInput, isFavouriteInput)
                        } else {
                            ServerFavouritesSynchronizationWorker.shouldMakeSynchronization = true
                        }
                    } catch (ex: Exception) {
                        ServerFavouritesSynchronizationWorker.shouldMakeSynchronization = true
                    }
                }
            }
        }
        return Result.success()
    }

    companion object {
        fun scheduleWork(
            articleId: Long, isFavourite: Boolean, rebuildFavouriteHp: Boolean = false
        ) {
            val data = Data.Builder()
                .putLong("article_id", articleId)
                .putBoolean("is_favourite", isFavourite)
                .putBoolean("rebuild_favourite_hp", rebuildFavouriteHp)
            val workRequest = OneTimeWorkRequestBuilder<MakeFavouriteArticleWorker>()
                .setInputData(data.build())
                .build()
            WorkManager.getInstance().enqueue(workRequest)
        }
    }
}
