/*
 * Downloads one article by id in the background and stores it, unless it was downloaded recently
 * or the download is forced. scheduleWork writes the id, the force flag and the favourite flag
 * into the input data, and doWork reads them back. After a stored response it can chain
 * MakeFavouriteArticleWorker. On failure, if no copy of the article exists locally, a local
 * broadcast carrying the id tells listeners.
 */
package com.obvizo.article.data.work

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.obvizo.article.ArticleCommons
import com.obvizo.article.communication.RestClientV8
import com.obvizo.article.utils.ArticleUtils
import com.obvizo.article.utils.DatabaseUtils
import com.obvizo.base.utils.UtilsBase

class SingleArticleWorker(context: Context, parameters: WorkerParameters) : Worker(context, parameters) {

	override fun doWork(): Result {
		// A missing id reads as -1.
		val articleId = inputData.getLong("article_id", -1L)
		val forceDownload = inputData.getBoolean("force_download", false)
		val addToFavourite = inputData.getBoolean("add_to_favourite", false)
		val lastDownloadTimeStamp = DatabaseUtils.getLastDownloadOfArticle(applicationContext, articleId)
		val currentTimestamp = System.currentTimeMillis()
		// Example: last download at 1000, now 1500, minimal interval 600 gives 1500 > 1600, which
		// is false, so nothing is fetched. A stored time in the future always triggers a download.
		if (forceDownload || lastDownloadTimeStamp > currentTimestamp || currentTimestamp > lastDownloadTimeStamp + ArticleCommons.NORMAL_MINIMAL_TIME_BETWEEN_DOWNLOADING_ARTICLE) {
			try {
				val singleArticle = RestClientV8.REST?.getSingleArticle(articleId, ArticleUtils.getCacheProtectionTimestamp())
				val response = singleArticle?.execute()
				// A response with a null body counts as a failure.
				if(response?.body() != null) {
					// Timestamp and progress are stored as 0 here.
					DatabaseUtils.proceedWithSingleArticleResponse(applicationContext, response.body()?.articles, 0, 0, 0)
					// The favourite request is queued only once the article has been stored.
					if(addToFavourite) MakeFavouriteArticleWorker.scheduleWork(articleId, true, false)
				}
				else possiblyInformAboutFailure(articleId)
			} catch (e: Exception) {
				// The exception is reported and handled like a failed download. The worker still
				// returns success.
				UtilsBase.handleException(e)
				possiblyInformAboutFailure(articleId)
			}
		}
		return Result.success()
	}
	
	private fun possiblyInformAboutFailure(articleId: Long) {
		// An existing local copy suppresses the broadcast, even if the copy is stale.
		if(!DatabaseUtils.isArticleExisting(applicationContext, articleId)) {
			val intent = Intent()
			intent.action = "article_download_error"
			intent.putExtra("article_id", articleId)
			LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
		}
	}
	
	companion object {
		/**
		 * Each call enqueues an independent request with no unique name, so repeated calls for the
		 * same id are not merged.
		 */
		fun scheduleWork(articleId: Long, forceDownload: Boolean, addToFavourite: Boolean = false) {
			val builder = Data.Builder()
			builder.putLong("article_id", articleId)
			builder.putBoolean("force_download", forceDownload)
			builder.putBoolean("add_to_favourite", addToFavourite)
			WorkManager.getInstance().enqueue(OneTimeWorkRequest.Builder(SingleArticleWorker::class.java)
				.setInputData(builder.build()).build())
		}
	}
	
}
