package com.obvizo.article.data.work

import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.obvizo.article.utils.DatabaseUtils
import com.obvizo.jandroid.AppRunner
import com.obvizo.jandroid.AppStart
import com.obvizo.jandroid.Taps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppRunner::class)
class NewSectionWorkerTest {

    /**
     * The stub server's content, which every stored list is compared against.
     */
    private val content get() = AppStart.server.content

    /**
     * Waits until the worker has finished, so stored ids can be read right after the call.
     */
    private fun download(categoryId: Long, offset: Int? = null, type: String? = null) {
        NewSectionWorker.scheduleWork(categoryId, offset, type = type)
        Taps.awaitWork(NewSectionWorker::class.java)
    }

    /** The sections and countries the app's start fetches (a list is asked for by its category's kind). */
    private fun awaitTerms() = Taps.await {
        DatabaseUtils.geCategoryId(RuntimeEnvironment.getApplication(), "politics", "topic") > 0 &&
            DatabaseUtils.geCategoryId(RuntimeEnvironment.getApplication(), "south-africa", "geozone") > 0
    }

    /** Each kind of category is asked for with its own call and filter. */
    @Test
    fun choosesTheCallOfEachCategoryKind() {
        // Without the stored terms the worker cannot tell a topic from a geozone, and so cannot
        // choose the call.
        awaitTerms()
        download(70101L)                                   // a section: contents?topic=
        assertEquals(content.filter(mapOf("topic" to "70101")).map { it.id }, Taps.storedArticleIds(70101L))
        download(70200L)                                   // a zone with its countries: contents?geozone= (first page)
        // No offset was given, so only the first page of 20 is stored.
        assertEquals(content.filter(mapOf("geozone" to "70200")).take(20).map { it.id }, Taps.storedArticleIds(70200L))
        download(3111700L)                                 // a format: contents?type=<slug>
        assertEquals(content.filter(mapOf("type" to "tar-in-depth")).map { it.id }, Taps.storedArticleIds(3111700L))
        download(3111696L)                                 // the featured home: its ui blocks
        assertTrue(AppStart.server.received.any { it.startsWith("GET /ui-blocks/home") })
        // The home blocks bring more articles than the first headline, hence containsAll rather
        // than equality.
        assertTrue(Taps.storedArticleIds(3111696L).containsAll(content.filter(mapOf("type" to "headline")).take(1).map { it.id }))
    }

    /** Offsets append the next page; an empty answer reports an error only for a category with nothing stored. */
    @Test
    fun pagesAppendAndEmptyAnswersReportErrors() {
        // Registered before any download so that no error broadcast is missed.
        val errors = ArrayList<Long>()
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { errors += intent.getLongExtra("new_category_id", -1) }
        }, IntentFilter("category_download_error"))
        awaitTerms()
        val all = content.filter(emptyMap()).map { it.id }
        download(3111710L)
        assertEquals(all.take(20), Taps.storedArticleIds(3111710L))
        // Offset 20 asks for the second page and appends it after the first, so the stored ids end
        // up in the server's order.
        download(3111710L, offset = 20)
        assertEquals(all, Taps.storedArticleIds(3111710L))
        // An offset at the end gets an empty page; the category already holds articles, so no
        // error is sent.
        download(3111710L, offset = all.size)
        assertEquals(all, Taps.storedArticleIds(3111710L))
        assertTrue(errors.isEmpty())

        // Nothing is stored for 3111711, so its empty answer is reported with the category's id.
        download(3111711L, type = "no-such-ranking")        // a ranking the server has no list for
        assertEquals(listOf(3111711L), errors)
    }

    /**
     * Within 30 minutes a list that is not forced only asks for the Last-Modified of its first
     * page, and reports new content when it differs from the one stored with that page.
     */
    @Test
    fun headCheckReportsNewContentOnlyWhenLastModifiedChanged() {
        val context = RuntimeEnvironment.getApplication()
        val news = ArrayList<Long>()
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { news += intent.getLongExtra("new_category_id", -1) }
        }, IntentFilter("category_new_head_content"))
        awaitTerms()
        download(70101L)
        // The first page saves the server's Last-Modified on the category row; the head check
        // compares against it.
        val stored = DatabaseUtils.getDownloadInfo(context, 70101L)!!.lastModifiedHeader
        assertTrue("first page stores its Last-Modified", !stored.isNullOrEmpty())

        // Lists fetched so far, so that any new list fetch by the head check would show.
        val lists = AppStart.server.received.count { it.startsWith("GET /contents?topic=70101") }
        // Not forced and within 30 minutes of the last download: only a HEAD on the first page's
        // ui blocks is sent.
        NewSectionWorker.scheduleWork(70101L, null, forceDownload = false)
        Taps.awaitWork(NewSectionWorker::class.java)
        assertTrue(AppStart.server.received.last { it.contains("70101") }.startsWith("HEAD /categories/70101/ui-blocks"))
        assertEquals(lists, AppStart.server.received.count { it.startsWith("GET /contents?topic=70101") })
        assertTrue(news.isEmpty())

        // Overwriting the saved value makes the next HEAD differ from it, which is reported as new
        // content.
        DatabaseUtils.updateCategory(context, ContentValues().apply { put("last_modified_header", "Thu, 01 Jan 2026 00:00:00 GMT") }, 70101L)
        NewSectionWorker.scheduleWork(70101L, null, forceDownload = false)
        Taps.awaitWork(NewSectionWorker::class.java)
        assertEquals(listOf(70101L), news)
    }
}
