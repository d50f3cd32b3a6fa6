/*
 * Background WorkManager job that refreshes one article category, either by downloading its list
 * or by checking only its Last-Modified header. scheduleWork packs the category id, optional
 * offset, page and type, and two flags into input Data and enqueues a one-time request; doWork
 * reads them back and loads the category's stored download record. A forced, paginated or stale
 * category takes the full-download path, which picks an endpoint by id and type, skips parsing
 * when the response hash is unchanged, and writes through DatabaseUtils. Other categories may get
 * a head request. Progress, failure, new head content and article-details completion go out as
 * local broadcasts carrying "new_category_id".
 */
package com.obvizo.article.data.work

import android.content.ContentValues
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
import com.obvizo.article.data.model.Article
import com.obvizo.article.data.model.HpItem
import com.obvizo.article.data.model.helpers.ContentResponse
import com.obvizo.article.data.model.helpers.ContentResponseInterface
import com.obvizo.article.data.model.helpers.NewCategoryDatabaseHelper
import com.obvizo.article.data.model.helpers.UiBlockResponse
import com.obvizo.article.utils.ArticleUtils
import com.obvizo.article.utils.DatabaseUtils
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.database.ArticleDatabaseContract
import com.obvizo.base.utils.UtilsBase

import okhttp3.Headers

import retrofit2.Call

import java.util.concurrent.TimeUnit

class NewSectionWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    companion object {
        /**
         * These ids are kept out of the simple-UI-block endpoints in both paths, so they fall
         * through to prepareMapParams, where tag ids 9821 and 9822 get an extra type filter.
         */
        private val SPECIAL_TAG_CATEGORIES_IDS = listOf(9821L, 145L, 9822L)

        /**
         * Only non-null offset, page and type are written, and doWork reads the missing ones as -1
         * or null, so null here means "not set". No unique name or constraints are used, so
         * repeated calls enqueue separate requests.
         */
        fun scheduleWork(
            categoryId: Long,
            offset: Int?,
            forceDownload: Boolean = true,
            isFromArticleDetails: Boolean = false,
            page: Int? = null,
            type: String? = null
        ) {

            val data = Data.Builder()
                .putLong("new_category_id", categoryId)
                .putBoolean("force_download", forceDownload)
                .putBoolean("is_from_article_details", isFromArticleDetails)
            if (offset != null) {
                data.putInt("offset", offset)
            }

            if (page != null) {
                data.putInt("page", page)
            }

            if (type != null) {
                data.putString("type", type)
            }

            val downloadWorkRequest = OneTimeWorkRequest.Builder(NewSectionWorker::class.java)
                .setInputData(data.build())
                .build()

            WorkManager.getInstance().enqueue(downloadWorkRequest)
        }
    }

    override fun doWork(): Result {

        // -1 is the sentinel for a missing offset or page. A missing category id reads as 0, which
        // the guard below rejects.
        val offset = inputData.getInt("offset", -1)
        val page = inputData.getInt("page", -1)
        val type = inputData.getString("type")
        var categoryId = inputData.getLong("new_category_id", 0)
        val forceDownload = inputData.getBoolean("force_download", true)
        val isFromArticleDetails = inputData.getBoolean("is_from_article_details", false)
        val downloadInfo: NewCategoryDatabaseHelper?
        // 3111711 is a ranking category that isn't stored in the database; its ranking comes from the input type
        if (categoryId != 3111711L) {
            // May return null for an unknown category, which ends the work below.
            downloadInfo = DatabaseUtils.getDownloadInfo(applicationContext, categoryId)
        } else {
            downloadInfo = NewCategoryDatabaseHelper(categoryId, null, type, 0L, 0L, 0, null, null)
        }
        val now = System.currentTimeMillis()

        // A non-null offsetToUse means a later page. It always forces a download and skips the
        // hash comparison.
        val offsetToUse = if (offset != -1) offset else null
        // The configured value is in seconds; for example, 600 becomes 600000 ms. When it is not
        // positive, the constant default is used.
        var allowDownloadAfterMs = ArticleCommons.NORMAL_MINIMAL_TIME_BETWEEN_DOWNLOADING_CATEGORY
        if (CommonsBase.configuration.appRefreshWidgetMaxTime > 0) {
            allowDownloadAfterMs = TimeUnit.SECONDS.toMillis(CommonsBase.configuration.appRefreshWidgetMaxTime)
        }
        // It stays 0 when the minimum is not configured, so the head check can run whenever a full
        // download is not due.
        var allowRefreshWidgetAfterMs: Long = 0
        if (CommonsBase.configuration.appRefreshWidgetMinTime > 0) {
            allowRefreshWidgetAfterMs = TimeUnit.SECONDS.toMillis(CommonsBase.configuration.appRefreshWidgetMinTime)
        }
        // Without a usable type there is no endpoint to call, so the job ends with success and
        // sends no broadcast.
        if (downloadInfo == null || downloadInfo.type == null || downloadInfo.type!!.isEmpty() || categoryId <= 0) {
            return Result.success()
        }

        // A download runs when forced, paging, stale, or when the stored time lies in the future
        // (the clock moved back). Example: with last download 1000000, interval 600000 and now
        // 1500000, nothing is stale, so the head branch is tried instead.
        if ((forceDownload || now < downloadInfo.lastDownloadTime || now > downloadInfo.lastDownloadTime + allowDownloadAfterMs || offsetToUse != null)) {
            try {
                informAboutContentDownloadInProgress(categoryId)
                var response: ContentResponseInterface? = null
                var headers: Headers? = null
                // 3111710 lists all articles without any filter
                if (categoryId == 3111710L) {
                    // Only the first-page call keeps headers, because only the first page stores
                    // Last-Modified below.
                    if (offsetToUse == null) {
                        val articlesCall = RestClientV8.getREST()?.getArticles(
                            emptyMap(), 20, ArticleUtils.getCacheProtectionTimestamp()
                        )
                        val responseCall = articlesCall?.execute()
                        response = responseCall?.body()
                        headers = responseCall?.headers()
                    } else {
                        val articlesCall = RestClientV8.getREST()
                            ?.getArticles(emptyMap(), 20, ArticleUtils.getCacheProtectionTimestamp(), offsetToUse)
                        val responseCall = articlesCall?.execute()
                        response = responseCall?.body()
                    }
                } else if (downloadInfo.type == "ui_block" && !downloadInfo.slug.isNullOrEmpty()) {
                    // ui_block and featured have no paged request. With an offset the response
                    // stays null, so no articles come back and the failure path runs.
                    if (offsetToUse == null) {
                        val uiBlocksCall = RestClientV8.getREST()
                            ?.getUiBlocks(downloadInfo.slug!!, ArticleUtils.getCacheProtectionTimestamp())
                        val responseCall = uiBlocksCall?.execute()
                        response = responseCall?.body()
                        headers = responseCall?.headers()
                    }
                } else if (downloadInfo.type == "featured" && !downloadInfo.slug.isNullOrEmpty()) {
                    if (offsetToUse == null) {
                        val featuredArticlesCall = RestClientV8.getREST()
                            ?.getFeaturedArticles(downloadInfo.slug!!, ArticleUtils.getCacheProtectionTimestamp())
                        val responseCall = featuredArticlesCall?.execute()
                        response = responseCall?.body()
                        headers = responseCall?.headers()
                    }
                } else if (categoryId == 3111711L) {
                    val map = mapOf("ranking" to downloadInfo.type!!)
                    val articlesCall = RestClientV8.getREST()?.getArticles(map, 20, ArticleUtils.getCacheProtectionTimestamp(), offsetToUse)
                    val responseCall = articlesCall?.execute()
                    response = responseCall?.body()
                    if (offsetToUse != null) {
                        headers = responseCall?.headers()
                    }
                } else if (!SPECIAL_TAG_CATEGORIES_IDS.contains(categoryId) && ((downloadInfo.type == "geozone" ||
                            (downloadInfo.type == "topic" || (downloadInfo.type == "tag" || downloadInfo.type == "tag"))) && ArticleCommons.USE_SIMPLE_UI_INSTEAD_OF_DATA_WS)) {
                    // A page of -1 sends null, so the server returns the first page, and only then
                    // are headers kept.
                    val simpleUiCall: Call<UiBlockResponse>? =
                        if (page == -1) {
                            RestClientV8.getREST()?.getSimpleUiBlocks(
                                categoryId, 20,
                                ArticleUtils.getCacheProtectionTimestamp(), null
                            )
                        } else {
                            RestClientV8.getREST()?.getSimpleUiBlocks(
                                categoryId, 20,
                                ArticleUtils.getCacheProtectionTimestamp(), page
                            )
                        }
                    val simpleUiResponseCall = simpleUiCall?.execute()
                    response = simpleUiResponseCall?.body()
                    if (page == -1) {
                        headers = simpleUiResponseCall?.headers()
                    }
                } else {
                    // When the type maps to no query, no request is made and the null response
                    // leads to the failure path.
                    val map = prepareMapParams(downloadInfo, categoryId)
                    if (map != null) {
                        val articlesCall = RestClientV8.getREST()?.getArticles(map, 20, ArticleUtils.getCacheProtectionTimestamp(), offsetToUse)
                        val responseCall = articlesCall?.execute()
                        response = responseCall?.body()
                        if (offsetToUse == null) {
                            headers = responseCall?.headers()
                        }
                    }
                }
                val cv = ContentValues()
                var parseContent = true
                if (offsetToUse == null) {
                    // The response's own hashCode serves as a change fingerprint, with 0 standing
                    // for no response. An equal hash disables parsing, and a zero hash writes
                    // nothing to cv.
                    val fullPageHashCode = if (response != null) response.hashCode() else 0
                    if (fullPageHashCode != downloadInfo.lastHashCode) {
                        if (fullPageHashCode != 0) {
                            cv.put("full_page_last_hashcode", fullPageHashCode)
                            cv.put("last_download_timestamp", now)
                            val lastModifiedHeader = headers?.get(ArticleCommons.LAST_MODIFIED_HEADER)
                            if (!lastModifiedHeader.isNullOrEmpty()) {
                                cv.put("last_modified_header", lastModifiedHeader)
                            }
                        }
                    } else {
                        parseContent = false
                    }
                }
                val articles = ArrayList<Article>()
                val items = ArrayList<HpItem>()
                // Fills both lists from whatever response type was received; a null response
                // leaves them empty.
                response?.getItems(articles, items, categoryId, offsetToUse)
                // An empty article list counts as failure even if the content was unchanged.
                if (!articles.isEmpty()) {
                    if (parseContent) {
                        // The category metadata in cv is written before the articles. When paging,
                        // cv is empty.
                        DatabaseUtils.updateCategory(applicationContext, cv, categoryId)
                        // Passes whether this is the first page and whether the response is a
                        // ContentResponse, so DatabaseUtils can treat the two cases differently.
                        DatabaseUtils.proceedWithArticlesResponse(applicationContext, articles, items, categoryId, offsetToUse == null, response is ContentResponse)
                    } else {
                        // Nothing was rewritten, but observers of the category URI are still
                        // notified so they can stop waiting for this download.
                        applicationContext.contentResolver.notifyChange(ArticleDatabaseContract.HpItemEntry.buildHpItemCategory(categoryId), null)
                    }
                    if (isFromArticleDetails) {
                        informArticleDetails(categoryId)
                    }
                } else {
                    possiblyInformAboutFailure(categoryId)
                    if (isFromArticleDetails) {
                        informArticleDetails(categoryId)
                    }
                }
            } catch (e: Exception) {
                UtilsBase.handleException(e)
                possiblyInformAboutFailure(categoryId)
                if (isFromArticleDetails) {
                    informArticleDetails(categoryId)
                }
            }
        } else if (now < downloadInfo.lastRefreshWidgetTime || now > downloadInfo.lastRefreshWidgetTime + allowRefreshWidgetAfterMs && now > downloadInfo.lastDownloadTime + allowRefreshWidgetAfterMs) {
            var response: Call<*>? = null
            if (categoryId == 3111710L) {
                // A full article GET without the cache-protection timestamp. Only its headers are
                // read.
                response = RestClientV8.getREST()?.getArticles(emptyMap(), 20, null)
            } else if (downloadInfo.type!! == "ui_block" && !downloadInfo.slug.isNullOrEmpty()) {
                response = RestClientV8.getREST()?.getUiBlocksHead(downloadInfo.slug!!, ArticleUtils.getCacheProtectionTimestamp())
            } else if (downloadInfo.type!! == "featured" && !downloadInfo.slug.isNullOrEmpty()) {
                response = RestClientV8.getREST()?.getFeaturedArticlesHead(downloadInfo.slug!!)
            } else if (!SPECIAL_TAG_CATEGORIES_IDS.contains(categoryId) &&
                (downloadInfo.type == "geozone" || downloadInfo.type == "topic" || downloadInfo.type == "tag")
            ) {
                response = RestClientV8.getREST()?.getSimpleUiBlocksHead(categoryId, 20)
            } else {
                val map = prepareMapParams(downloadInfo, categoryId)
                if (map != null) {
                    response = RestClientV8.getREST()?.getArticlesHead(map, 20)
                }
            }
            // The call runs synchronously outside the try block, and only the headers are used.
            val responseHeaders = response?.execute()?.headers()
            val lastModifiedHeader = responseHeaders?.get(ArticleCommons.LAST_MODIFIED_HEADER)
            // The broadcast needs both a fresh and a stored header that differ. Only the refresh
            // time is saved, and the stored header stays until the next first-page download writes
            // it.
            if (!lastModifiedHeader.isNullOrEmpty() && !downloadInfo.lastModifiedHeader.isNullOrEmpty() && lastModifiedHeader != downloadInfo.lastModifiedHeader) {
                val cv = ContentValues()
                cv.put("last_refresh_widget_timestamp", now)
                DatabaseUtils.updateCategory(applicationContext, cv, categoryId)
                informAboutNewHeadContent(categoryId)
            }
        }
        return Result.success()
    }

    /**
     * Builds the query for the generic article endpoint. A type in NEW_TYPE_QUERIES maps to the
     * category id, so tag 9821 gives {tag=9821, type=idea}. The literal type "type" maps to the
     * slug. Anything else returns null.
     */
    private fun prepareMapParams(downloadInfo: NewCategoryDatabaseHelper, categoryId: Long): Map<String, String>? {
        if (ArticleCommons.NEW_TYPE_QUERIES.contains(downloadInfo.type)) {
            val map = hashMapOf(downloadInfo.type!! to categoryId.toString())
            // Only tag categories get the extra type key; other listed ids keep the single entry.
            if (downloadInfo.type == "tag") {
                if (categoryId == 9821L) {
                    map["type"] = "idea"
                } else if (categoryId == ArticleCommons.NEW_CONFIDENTIELS_CATEGORY_ID) {
                    map["type"] = "post"
                } else if (categoryId == 9822L) {
                    map["type"] = "idea"
                }
            }
            return map
        } else if ("type" == downloadInfo.type) {
            if (!downloadInfo.slug.isNullOrEmpty()) {
                return mapOf(downloadInfo.type!! to downloadInfo.slug!!)
            }
        }
        return null
    }

    /**
     * Sent only after a head check finds a changed Last-Modified, so listeners know newer content
     * exists without it being downloaded.
     */
    private fun informAboutNewHeadContent(categoryId: Long) {
        val manager = LocalBroadcastManager.getInstance(applicationContext)
        val intent = Intent()
        intent.action = "category_new_head_content"
        intent.putExtra("new_category_id", categoryId)
        manager.sendBroadcast(intent)
    }

    /**
     * Sent before any network call, on every download attempt including later pages.
     */
    private fun informAboutContentDownloadInProgress(categoryId: Long) {
        val manager = LocalBroadcastManager.getInstance(applicationContext)
        val intent = Intent()
        intent.action = "category_download_in_progress"
        intent.putExtra("new_category_id", categoryId)
        manager.sendBroadcast(intent)
    }

    /**
     * An error broadcast goes out only when the category has nothing stored. Otherwise the cached
     * items remain, and observers are just notified of the category URI.
     */
    private fun possiblyInformAboutFailure(categoryId: Long) {
        if (!DatabaseUtils.isCategoryHaveItems(applicationContext, categoryId)) {
            val manager = LocalBroadcastManager.getInstance(applicationContext)
            val intent = Intent()
            intent.action = "category_download_error"
            intent.putExtra("new_category_id", categoryId)
            manager.sendBroadcast(intent)
        } else {
            applicationContext.contentResolver.notifyChange(ArticleDatabaseContract.HpItemEntry.buildHpItemCategory(categoryId), null)
        }
    }

    /**
     * Sent after success, empty results and exceptions alike, but only when the request came from
     * article details.
     */
    private fun informArticleDetails(categoryId: Long) {
        val manager = LocalBroadcastManager.getInstance(applicationContext)
        val intent = Intent()
        intent.action = "download_from_article"
        intent.putExtra("new_category_id", categoryId)
        manager.sendBroadcast(intent)
    }

}
