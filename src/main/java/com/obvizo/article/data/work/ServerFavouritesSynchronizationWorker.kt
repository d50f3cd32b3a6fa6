/*
 * Reconciles the signed-in user's favourite articles between the local database and the server.
 * doWork first pushes pending local additions and removals one article at a time, then reads the
 * server's bookmark list. It passes local favourites the server lacks to
 * handleFullyFavouritesArticle with timestamp 0, marks server-only favourites that exist locally
 * with their server time, and downloads the missing ones. The companion holds process-wide state
 * that throttles unforced scheduling and that doWork clears.
 */
package com.obvizo.article.data.work

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.obvizo.article.ArticleCommons
import com.obvizo.article.communication.RestClientV8
import com.obvizo.article.communication.UserRestClient
import com.obvizo.article.utils.ArticleUtils
import com.obvizo.article.utils.DatabaseUtils
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.database.ArticleDatabaseContract
import com.obvizo.base.utils.UtilsBase
import java.util.concurrent.TimeUnit

class ServerFavouritesSynchronizationWorker(context: Context, params: WorkerParameters) :
    Worker(context, params) {

    override fun doWork(): Result {
        // Without a signed-in user holding a non-empty id, nothing is synchronized, but the work
        // still reports success.
        if (CommonsBase.user != null && CommonsBase.user!!.id != null && !CommonsBase.user!!.id!!.isEmpty()) {

            val userId = CommonsBase.user!!.id
            val notAddedToServerFavouritesArticles =
                DatabaseUtils.getNotAddedToServerFavouritesArticles(applicationContext)
            val notRemovedFromServerFavouritesArticles =
                DatabaseUtils.getNotRemovedFromServerFavouritesArticles(applicationContext)
            var isBuildFavouritesScreenNeeded = false
            for (articleId in notAddedToServerFavouritesArticles) {
                try {
                    val response = UserRestClient.REST_USER?.addArticleToBookmarks(userId, articleId)?.execute()
                    // Only a body of exactly true marks the article as on the server. A null
                    // client, a null or false body, or an exception leaves it pending for a later
                    // run.
                    if (response?.body() == true) {
                        shouldMakeSynchronization = false
                        DatabaseUtils.makeServerFavouriteArticle(applicationContext, articleId, true)
                    }
                } catch (e: Exception) {
                    UtilsBase.handleException(e)
                }
            }

            // Removals are handled the same way, recording the article as no longer a server
            // favourite on success.
            for (articleId in notRemovedFromServerFavouritesArticles) {
                try {
                    val response = UserRestClient.REST_USER?.removeArticleFromBookmarks(userId, articleId)?.execute()
                    if (response?.body() == true) {
                        shouldMakeSynchronization = false
                        DatabaseUtils.makeServerFavouriteArticle(applicationContext, articleId, false)
                    }
                } catch (e: Exception) {
                    UtilsBase.handleException(e)
                }
            }

            // When nothing was pending, the flag is cleared too. If items were pending but none
            // was accepted, it keeps its earlier value.
            if (notAddedToServerFavouritesArticles.isEmpty() && notRemovedFromServerFavouritesArticles.isEmpty()) {
                shouldMakeSynchronization = false
            }

            val serverFavourites = UserRestClient.REST_USER?.getUserBookmarks(userId)?.execute()?.body()
            if (serverFavourites != null) {
                // Maps article id to server insertion time in epoch milliseconds; a repeated
                // post_id keeps the last entry's time.
                val addWithTimestamps = HashMap<Long, Long>()
                for (favourite in serverFavourites) {
                    if (favourite.post_id != null && !favourite.post_id!!.isEmpty() &&
                        favourite.inserted_date != null && !favourite.inserted_date!!.isEmpty()
                    ) {
                        val articleId = favourite.post_id!!.toLong()

                        var timeStamp = CommonsBase.SERVER_FAVOURITES_TIME_FORMAT.parse(favourite.inserted_date!!).time

                        // Entries with a non-positive id are skipped, as are entries whose time is
                        // not after the epoch, such as a date before 1970.
                        if (articleId > 0 && timeStamp > 0) {
                            addWithTimestamps[articleId] = timeStamp
                        }
                    }
                }

                val homeScreenContentNotAddedToDevice = ArrayList<Long>()
                val localFavourites = DatabaseUtils.getAllFavouritesArticles(applicationContext)
                for (localFavourite in localFavourites) {
                    // A local favourite is passed on with timestamp 0 only if it is neither
                    // pending upload nor listed on the server. Example: with local {5, 7}, pending
                    // add {7} and server {9}, only 5 is handled and 7 stays.
                    if (!notAddedToServerFavouritesArticles.contains(localFavourite)
                        && !addWithTimestamps.containsKey(localFavourite)
                    ) {
                        DatabaseUtils.handleFullyFavouritesArticle(applicationContext, localFavourite, 0)
                        isBuildFavouritesScreenNeeded = true
                    }
                }

                for (serverFavourite in addWithTimestamps.keys) {
                    // Server favourites unknown locally, and not waiting for a local removal to
                    // reach the server, are marked with their server timestamp if the article
                    // exists; otherwise they are queued for download.
                    if (!localFavourites.contains(serverFavourite)
                        && !notRemovedFromServerFavouritesArticles.contains(serverFavourite)
                    ) {
                        if (DatabaseUtils.isArticleExisting(applicationContext, serverFavourite)) {
                            DatabaseUtils.handleFullyFavouritesArticle(
                                applicationContext,
                                serverFavourite,
                                addWithTimestamps[serverFavourite]!!
                            )
                            isBuildFavouritesScreenNeeded = true
                        } else {
                            homeScreenContentNotAddedToDevice.add(serverFavourite)
                        }
                    }
                }

                // One notification on the new-favourite home-screen category URI is sent before
                // any download, and only if at least one article must be fetched.
                if (!homeScreenContentNotAddedToDevice.isEmpty()) {
                    applicationContext.contentResolver.notifyChange(
                        ArticleDatabaseContract.HpItemEntry.buildHpItemCategory(
                            ArticleCommons.NEW_FAVOURITE_CATEGORY_ID
                        ),
                        null
                    )
                }

                for (article in homeScreenContentNotAddedToDevice) {
                    try {
                        // Each article is fetched separately, so one failure is reported through
                        // handleException and the rest still proceed.
                        val response = RestClientV8.REST?.getSingleArticle(article, ArticleUtils.getCacheProtectionTimestamp())?.execute()
                        if (response?.body() != null) {
                            // The article id came from the keys of addWithTimestamps, so its
                            // server insertion time is found and passed along with the downloaded
                            // article.
                            DatabaseUtils.proceedWithSingleArticleResponse(
                                applicationContext,
                                response.body()!!.articles,
                                addWithTimestamps[article]!!,
                                0,
                                0
                            )
                            isBuildFavouritesScreenNeeded = true
                        }
                    } catch (e: Exception) {
                        UtilsBase.handleException(e)
                    }
                }

                // BuildFavouriteHpWorker is scheduled at most once per run, however many articles
                // changed.
                if (isBuildFavouritesScreenNeeded) {
                    BuildFavouriteHpWorker.scheduleWork()
                }
            }
        }
        return Result.success()
    }

    companion object {
        /**
         * Set when work is enqueued rather than when it finishes. Forced runs update it too, so
         * they also delay the next unforced one.
         */
        var lastSynchronizationTime = 0L
        private val MINIMAL_TIME_BETWEEN_NOT_FORCED_SYNCHRONIZATION = TimeUnit.MINUTES.toMillis(30)

        /**
         * Shared across the process; the code in this class only ever sets it to false.
         */
        var shouldMakeSynchronization = false

        fun scheduleWork(isForce: Boolean) {
            if (CommonsBase.user != null && CommonsBase.user!!.id != null && !CommonsBase.user!!.id!!.isEmpty()) {
                val now = System.currentTimeMillis()
                // Unforced calls must come strictly more than 30 minutes after the last enqueue.
                // With the last enqueue at 0, a call at 20 minutes is ignored and one at 31
                // minutes enqueues.
                if (isForce || now - lastSynchronizationTime > MINIMAL_TIME_BETWEEN_NOT_FORCED_SYNCHRONIZATION) {
                    lastSynchronizationTime = now
                    val request = OneTimeWorkRequest.Builder(ServerFavouritesSynchronizationWorker::class.java).build()
                    WorkManager.getInstance().enqueue(request)
                }
            }
        }
    }
}
