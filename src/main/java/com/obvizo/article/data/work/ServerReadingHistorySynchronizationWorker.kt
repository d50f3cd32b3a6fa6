/*
 * Pushes locally unsynchronised reading-history entries to the server and/or pulls the user's
 * server history into the local database, depending on the type in the input data. Nothing runs
 * unless CommonsBase holds a user with a non-empty id. A pull with at least one usable item resets
 * local history, marks items whose articles are already stored, then fetches the rest one at a
 * time, and finally calls buildLastReadHp. doWork returns success whenever it reaches its end,
 * whatever the server answered.
 */
package com.obvizo.article.data.work

import android.content.Context

import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.obvizo.article.communication.RestClientV8
import com.obvizo.article.communication.UserRestClient
import com.obvizo.article.utils.ArticleUtils
import com.obvizo.article.utils.DatabaseUtils
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.model.helpers.ReadingHistoryItem
import com.obvizo.base.data.model.helpers.UserReadingHistorySend

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import retrofit2.Response

class ServerReadingHistorySynchronizationWorker(context: Context, parameters: WorkerParameters) : Worker(context, parameters) {

	override fun doWork(): Result {
		if(CommonsBase.user != null && !CommonsBase.user?.id.isNullOrEmpty()) {
			val userId = CommonsBase.user!!.id!!
			
			// A missing type reads as TYPE_ONLY_GET. With TYPE_BOTH the push runs before the pull,
			// so the entries just sent are part of the history read back.
			val type = inputData.getInt(CommonsBase.PARAM_TYPE, TYPE_ONLY_GET)
			if(type == TYPE_ONLY_PATCH || type == TYPE_BOTH) {
				DatabaseUtils.getNotSynchronizedReadingHistory(applicationContext).forEach {
					
					val response: Response<Any>? = UserRestClient.REST_USER?.saveUserHistoryArticle(userId,
						RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), CommonsBase.GSON.toJson(UserReadingHistorySend(it))))?.execute()
					// A null client or failed call gives a null code, which is not in range. Those
					// entries, like a 404 answer, are left as they were.
					if(response?.code() in 200..299) DatabaseUtils.makeServerReadingHistoryArticle(applicationContext, it)
				}
			}
			
			if(type == TYPE_ONLY_GET || type == TYPE_BOTH) {
				// The current time in milliseconds goes with each request, so no two calls carry
				// the same argument.
				val response = UserRestClient.REST_USER?.getUserHistory(userId, System.currentTimeMillis())?.execute()
				val body = response?.body()
				// A missing or empty body ends the pull here, before anything local is reset.
				if(body?.isNotEmpty() == true) {
					val readingHistoryItemList = ArrayList<ReadingHistoryItem>()
					response!!.body()!!.forEach { item ->
						item?.readingHistoryItem?.let { readingHistoryItemList.add(it) }
					}
					
					// A body made only of null items also leaves local history untouched.
					if(readingHistoryItemList.isNotEmpty()) {
						//Считывание сначала тех статей, которые точно лежат в БД
						DatabaseUtils.resetReadingHistory(applicationContext)
						
						readingHistoryItemList.forEach { item ->
							if(DatabaseUtils.isArticleExisting(applicationContext, item.id))
								DatabaseUtils.makeServerReadingHistoryArticle(applicationContext, item)
						}
						
						//Затем все остальные, скачиваем их с сервера
						readingHistoryItemList.forEach { item ->
							if(!DatabaseUtils.isArticleExisting(applicationContext, item.id)) {
								val articleResponse = RestClientV8.REST?.getSingleArticle(item.id,
									ArticleUtils.getCacheProtectionTimestamp())?.execute()
								if(articleResponse != null && articleResponse.body() != null)
									// The item's timestamp and progress are stored with the
									// article, keeping the server's reading state. A null body
									// skips that item, leaving it out of the rebuilt history.
									DatabaseUtils.proceedWithSingleArticleResponse(applicationContext, articleResponse.body()?.articles,
										0, item.timestamp, item.progress)
							}
						}
						// This runs after both loops, so it sees the fully rebuilt history.
						DatabaseUtils.buildLastReadHp(applicationContext)
					}
				}
			}
		}
		return Result.success()
	}
	
	companion object {
		/**
		 * The types are compared by equality, not tested as bit flags. Any other number does
		 * neither push nor pull.
		 */
		val TYPE_ONLY_GET = 1
		val TYPE_ONLY_PATCH = 2
		val TYPE_BOTH = 3
		
		/**
		 * Every request uses the unique name "reading_history" with APPEND_OR_REPLACE. A new
		 * request waits behind the pending one, and a chain holding a failed or cancelled request
		 * is replaced.
		 */
		fun scheduleWork(type: Int) {
			val builder = Data.Builder()
			builder.putInt(CommonsBase.PARAM_TYPE, type)
			// Queued after the pending reading positions (MakeProgressReadArticleWorker) and syncs.
			WorkManager.getInstance().enqueueUniqueWork("reading_history", ExistingWorkPolicy.APPEND_OR_REPLACE, OneTimeWorkRequest.Builder(ServerReadingHistorySynchronizationWorker::class.java)
				.setInputData(builder.build()).build())
		}
	}
	
}
