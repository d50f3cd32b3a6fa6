/*
 * Tests the search screen, opened through its deep link, against the stub server. Each test types
 * a query and waits for the replies. It then compares the listed titles with the stub content's
 * own search and checks which requests reached the server. `idle()` advances the main looper and
 * real time together, and it lays out the list itself so that `titles()` can read every row. The
 * last test points remote config at a changed copy of the stub file, and the `@After` method puts
 * the default back for later tests.
 */
package com.obvizo.hp.ui.fragments

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.obvizo.hp.R
import com.obvizo.jandroid.AppRunner
import com.obvizo.jandroid.AppStart
import com.obvizo.article.ui.activities.ArticlesActivity
import com.obvizo.jandroid.ui.activities.MainActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h12000dp")
class SearchFragmentTest {
    /**
     * Each test assigns this from its launch, and `idle()`, `type()`, `recycler()` and `titles()`
     * all read it, so none of them may run before it is set.
     */
    private lateinit var activity: MainActivity

    /** Lets time pass (layout passes, the typing pause) while the replies come, until all is still for 2 s. */
    private fun idle() {
        // Stillness is judged on a fingerprint of the screen's texts. After 20 unchanged steps in
        // a row the method returns. At most 300 steps run, and it then returns without failing.
        var last = ""
        var still = 0
        for (step in 0 until 300) {
            // Moving the looper clock runs the delayed messages, and the real sleep lets the HTTP
            // threads of the stub server and client make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
            // the list's own layout pass, which Robolectric's frames here leave out
            activity.findViewById<RecyclerView?>(R.id.recycler_view)?.takeIf { it.isLayoutRequested && it.width > 0 }?.run {
                // Measuring at the list's current exact size and laying it out at its current
                // bounds turns the adapter's new items into child views.
                measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
                layout(left, top, right, bottom)
            }
            // The count of received requests is part of the fingerprint, so a request that changes
            // nothing on screen still restarts the wait.
            val now = AppStart.texts(activity).joinToString() + AppStart.server.received.size
            if (now != last) { last = now; still = 0 } else if (++still == 20) return
        }
    }

    /** Types the query as a user does; the screen searches once typing has paused for a second. */
    private fun type(query: String) {
        // `setText` fires the field's text listeners as a keystroke would.
        activity.findViewById<EditText>(R.id.search_edit_text).setText(query)
        idle()
    }

    private fun recycler() = activity.findViewById<RecyclerView>(R.id.recycler_view)

    /** The titles of the rows in list order (the tall screen shows them all, as scrolling would). */
    private fun titles(): List<String> = recycler().let { r ->
        (0 until r.childCount).map { r.getChildAt(it) }.sortedBy { r.getChildAdapterPosition(it) }
            .mapNotNull { it.findViewById<TextView>(R.id.title)?.text?.toString()?.trim() }
    }

    /**
     * Sets the private `lastFetchMillis` of the shared `FirebaseRemoteConfig` instance to 0 by
     * reflection, so the next launch is not held to the time of an earlier fetch.
     */
    private fun resetFetchWindow() {
        FirebaseRemoteConfig::class.java.getDeclaredField("lastFetchMillis").apply { isAccessible = true }
            .setLong(FirebaseRemoteConfig.getInstance(), 0L)
    }

    /**
     * Runs after every test, including failed ones, so a later test in the same JVM never inherits
     * the temporary config file.
     */
    @After
    fun defaultRemoteConfig() {
        System.clearProperty("remoteconfig.file")
        resetFetchWindow()
    }

    @Test
    fun queryListsTheMatchingTitlesByRelevanceAndByDatePageAfterPage() {
        activity = AppStart.launch("newsreader://search").get()
        val content = AppStart.server.content
        type("the")
        // The expected list comes from the stub server's own search with sort `score`.
        val byScore = content.search("the", "score").map { it.title }
        assertEquals(byScore, titles())
        assertEquals(activity.getString(R.string.search_number_of_results, byScore.size),
            activity.findViewById<TextView>(R.id.number_of_articles).text.toString())
        // For example, "GET /search?q=the&page=2&sort=score" yields "2". The screen must have
        // asked for pages 1, 2 and 3, in that order.
        val pages = AppStart.server.received.filter { it.startsWith("GET /search?q=the&") && it.endsWith("sort=score") }
        assertEquals(listOf("1", "2", "3"), pages.map { it.substringAfter("page=").substringBefore("&") })

        // Entry 1 of the spinner is date order, which sends a new search with sort `newest`.
        activity.findViewById<Spinner>(R.id.sort_order_spinner).setSelection(1)
        idle()
        val byDate = content.search("the", "newest").map { it.title }
        // If both orders matched, the next check could pass without any reordering.
        assertNotEquals(byScore, byDate)
        assertEquals(byDate, titles())

        recycler().getChildAt(0).findViewById<View>(R.id.clickable).performClick()
        // `nextStartedActivity` takes the recorded intent off the shadow's queue, so one click can
        // be checked only once.
        val article = shadowOf(activity).nextStartedActivity
        assertEquals(ArticlesActivity::class.java.name, article.component?.className)
        assertEquals(content.search("the", "newest").first().id, article.getSerializableExtra("article_id"))
    }

    @Test
    fun emptyOrShortQueryIsNotSentAndNoMatchShowsTheQuery() {
        activity = AppStart.launch("newsreader://search").get()
        // Clearing the list first means only requests caused by the typing below are counted.
        AppStart.server.received.clear()
        // An empty query, a blank one and a two-letter one must each send no `/search` request.
        for (text in listOf("", "   ", "ab")) type(text)
        assertTrue(AppStart.server.received.none { it.startsWith("GET /search") })

        type("zzqx")
        assertTrue(AppStart.texts(activity).contains(activity.getString(R.string.search_no_items_top, "zzqx")))
    }

    /** The new search switched off by a changed remote value: the custom search answers. */
    @Test
    fun customSearchAnswersWhenRemoteConfigTurnsTheNewSearchOff() {
        // Raising `newSearchEnableFromVersion` in the stub config is the remote change that turns
        // the new search off.
        val remote = JSONObject(File("stubs/remote-config.json").readText()).put("newSearchEnableFromVersion", 99999999)
        val file = File.createTempFile("remote-config", ".json").apply { writeText(remote.toString()); deleteOnExit() }
        // The property is set and the fetch time reset before launch, so the launching app reads
        // this file.
        System.setProperty("remoteconfig.file", file.path)
        resetFetchWindow()
        activity = AppStart.launch("newsreader://search").get()
        type("kenya")
        // The custom search is expected to show the first 10 matches of the unsorted stub search.
        val expected = AppStart.server.content.search("kenya", null).take(10).map { it.title }
        assertEquals(expected, titles())
        assertTrue(AppStart.server.received.any { it.startsWith("GET /customsearch/v1") })
        recycler().getChildAt(0).findViewById<View>(R.id.clickable).performClick()
        assertEquals(ArticlesActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }
}
