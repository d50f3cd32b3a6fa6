/*
 * Checks that the terms worker fills new_category from the server's taxonomies and fetches a
 * taxonomy again only when its saved Last-Modified no longer matches. The stored helper reads rows
 * back through the content provider, filtered by special_type. Each test polls it with Taps.await
 * until the count reaches the size of the server's list. The second test deletes one row, so a
 * refetch shows up as that row coming back.
 */
package com.obvizo.article.data.work

import android.content.Context
import com.obvizo.base.data.database.ArticleDatabaseContract
import com.obvizo.jandroid.AppRunner
import com.obvizo.jandroid.AppStart
import com.obvizo.jandroid.Taps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppRunner::class)
class TermsWorkerTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** slug -> type of the categories stored for one server taxonomy. */
    private fun stored(taxonomy: String): Map<String, String> {
        val out = HashMap<String, String>()
        // special_type holds the server taxonomy name. If a slug appears twice, the map keeps the
        // type of the last row read.
        app.contentResolver.query(ArticleDatabaseContract.NewCategoryEntry.CONTENT_URI, arrayOf("slug", "type"), "special_type = ?", arrayOf(taxonomy), null)?.use { c ->
            while (c.moveToNext()) out[c.getString(0)] = c.getString(1)
        }
        return out
    }

    /** The app's start fetches sections and countries into new_category. */
    @Test
    fun startFillsSectionsAndCountries() {
        AppStart.launch()
        val taxonomies = AppStart.server.content.taxonomies
        // Polls until both taxonomies are complete, because the start fills them while the test
        // runs. Comparing earlier could see a partial table.
        Taps.await { stored("tar-section").size == taxonomies.getValue("tar-section").size && stored("tar-country").size == taxonomies.getValue("tar-country").size }
        assertEquals(taxonomies.getValue("tar-section").associate { it.slug to "topic" }, stored("tar-section"))
        assertEquals(taxonomies.getValue("tar-country").associate { it.slug to "geozone" }, stored("tar-country"))
    }

    /** A new run fetches a taxonomy again only when its Last-Modified differs from the saved one. */
    @Test
    fun refetchesOnlyWhenLastModifiedChanged() {
        val countries = AppStart.server.content.taxonomies.getValue("tar-country")
        Taps.await { stored("tar-country").size == countries.size }
        val kenya = countries.first { it.slug == "kenya" }.id
        // After this delete, only a new fetch can bring kenya back.
        app.contentResolver.delete(ArticleDatabaseContract.NewCategoryEntry.CONTENT_URI, "_id = ?", arrayOf(kenya.toString()))

        val heads = { AppStart.server.received.count { it.startsWith("HEAD /terms/tar-country") } }
        val before = heads()
        TermsWorker.scheduleWork()
        // Waits for a new HEAD request rather than for data, because an unchanged taxonomy writes
        // nothing that could be awaited.
        Taps.await { heads() > before }
        assertTrue("unchanged on the server: not fetched again", "kenya" !in stored("tar-country"))

        // Overwriting the saved value for tar-country makes it differ from the server's, so the
        // next run must fetch the whole list again.
        app.getSharedPreferences("com.theafricareport.prod.terms_last_modified_save", Context.MODE_PRIVATE)
            .edit().putString("tar-country", "Thu, 01 Jan 2026 00:00:00 GMT").commit()
        TermsWorker.scheduleWork()
        Taps.await { stored("tar-country").size == countries.size }
        assertEquals(countries.size, stored("tar-country").size)
    }
}
