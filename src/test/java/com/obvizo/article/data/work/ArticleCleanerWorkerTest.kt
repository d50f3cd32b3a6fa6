/*
 * Seeds six article rows that cover the cases the cleaning worker must tell apart, runs the worker
 * through its scheduler, and checks which rows survive. Ids start at 900001 so the final query can
 * skip any articles the app stored on its own. The hp_items row links 900003 to a section, and
 * that link is the only thing that keeps it.
 */
package com.obvizo.article.data.work

import android.content.ContentValues
import com.obvizo.article.data.database.ArticleDatabaseHelper
import com.obvizo.jandroid.AppRunner
import com.obvizo.jandroid.AppStart
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

@RunWith(AppRunner::class)
class ArticleCleanerWorkerTest {
    @Test
    fun removesOldUnreadArticlesAndKeepsBookmarkedListedRecentAndReadOnes() {
        val database = ArticleDatabaseHelper.getInstance(RuntimeEnvironment.getApplication())!!.writableDatabase
        val now = System.currentTimeMillis()
        // Eight days back. The assertion expects this age to count as old for every row that keeps
        // the default access time.
        val old = now - TimeUnit.DAYS.toMillis(8)
        // Each argument defaults to an old, unbookmarked, unread state, so each call below changes
        // only the field its case is about.
        fun article(id: Long, access: Long = old, favourite: Long = 0, scroll: Int = 0, serverRead: Long = 0) =
            database.insert("article", null, ContentValues().apply {
                put("_id", id); put("title", "t$id"); put("last_access_timestamp", access); put("update_timestamp", old)
                put("favourite_timestamp", favourite); put("scroll_read_position", scroll); put("server_proof_read_timestamp", serverRead)
            })
        article(900001)                                  // old and unread: removed
        article(900002, favourite = old)                 // bookmarked: kept
        article(900003)                                  // listed in a section: kept
        article(900004, access = now)                    // opened lately: kept
        article(900005, scroll = 40, serverRead = old)   // read and told to the server: kept
        article(900006, scroll = 40)                     // read here only: removed
        database.insert("hp_items", null, ContentValues().apply { put("new_category_id", 64); put("article_ids", "900003") })

        ArticleCleanerWorker.scheduleWork()
        AppStart.settle(5000)

        // Reads only ids from 900001 up, in ascending order, so the list compares directly with
        // the expected survivors.
        val left = database.rawQuery("SELECT _id FROM article WHERE _id >= ? ORDER BY _id", arrayOf("900001")).use { c ->
            generateSequence { if (c.moveToNext()) c.getLong(0) else null }.toList()
        }
        assertEquals(listOf(900002L, 900003L, 900004L, 900005L), left)
    }
}
