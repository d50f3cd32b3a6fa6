/*
 * Exercises the home's latest-articles list on a launched MainActivity, reading its RecyclerView
 * and SwipeRefreshLayout directly and comparing them with AppStart.server content. Paging is
 * driven by scrolling to the last item and waiting for NewSectionWorker. Refresh calls the
 * layout's private listener through reflection. The error test starts with DATA_SERVER at a local
 * port nothing answers on, then points back at the server before tapping retry.
 */
package com.obvizo.article.ui.fragments

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvizo.article.R
import com.obvizo.article.communication.RestClientV8
import com.obvizo.article.data.model.enums.HpItemType
import com.obvizo.article.data.work.NewSectionWorker
import com.obvizo.jandroid.AppRunner
import com.obvizo.jandroid.AppStart
import com.obvizo.jandroid.Taps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The home's "Last articles" list (HpItemsFragment of category 3111710). */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class HpItemsFragmentTest {

    /**
     * The category id whose stored article ids make up this list.
     */
    private val lastArticles = 3111710L

    /** Items show title, image, section and date; scrolling to the end pages until the server has no more. */
    @Test
    fun homeShowsArticlesAndPagesToTheEnd() {
        val activity = AppStart.launch().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        val newest = AppStart.server.content.filter(emptyMap()).first()
        // Waits for the first card's image, which arrives after its text, so the checks below see
        // a fully filled card.
        Taps.await(activity) { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<ImageView>(R.id.image)?.drawable != null }
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(newest.title, first.findViewById<TextView>(R.id.title).text.toString())
        assertNotNull("image loaded", first.findViewById<ImageView>(R.id.image).drawable)
        // The section label is the name of the newest article's first topic, looked up in the
        // tar-section taxonomy.
        assertEquals(AppStart.server.content.taxonomies.getValue("tar-section").first { it.id == newest.topics.first() }.name,
            first.findViewById<TextView>(R.id.section_special).text.toString())
        assertTrue(first.findViewById<TextView>(R.id.time).text.isNotBlank())

        // Each round scrolls to the last item to request the next page and waits for the download.
        // The test expects four rounds to reach the end of the server's list.
        repeat(4) {
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            AppStart.settle(activity = { activity })
            Taps.awaitWork(NewSectionWorker::class.java, activity)
        }
        // toSet drops ids stored more than once across pages, so only distinct articles are
        // compared with the server's total.
        assertEquals(AppStart.server.content.articles.size, Taps.storedArticleIds(lastArticles).toSet().size)
        val adapter = list.adapter!!
        // After the last page, the list must end with an article rather than a loading card.
        assertNotEquals("no loading card once the server has no more", HpItemType.LOADING.cardType, adapter.getItemViewType(adapter.itemCount - 1))
    }

    /** Pull to refresh asks the server again. */
    @Test
    fun pullToRefreshFetchesAgain() {
        val activity = AppStart.launch().get()
        Taps.awaitWork(NewSectionWorker::class.java, activity)
        // Counts first-page list requests, whether or not further query parameters follow
        // limit=20.
        val lists = { AppStart.server.received.count { it.startsWith("GET /contents?limit=20&") || it == "GET /contents?limit=20" } }
        val before = lists()
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.srl_main)
        // SwipeRefreshLayout has no public call that fires its listener, so the private mListener
        // field is read to call onRefresh as a pull would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertTrue(Taps.await(activity) { lists() > before })
        Taps.awaitWork(NewSectionWorker::class.java, activity)
        // The spinner must be off once the refresh download has finished.
        assertTrue(!refresh.isRefreshing)
    }

    /** An unreachable server shows the error view; its retry loads the list once the server answers. */
    @Test
    fun unreachableServerShowsErrorAndRetryLoads() {
        RestClientV8.DATA_SERVER = "http://127.0.0.1:9/"
        RestClientV8.setupRestClient()
        val activity = AppStart.launch().get()
        // The error view shows only after the failed fetch, so the test polls for it rather than
        // checking at once.
        Taps.await(activity) { activity.findViewById<View>(R.id.hp_error_layout).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.hp_error_layout).visibility)

        AppStart.pointAtStub()
        // Retry must fetch again from the restored server, hide the error view and fill the list
        // with the newest article.
        activity.findViewById<View>(R.id.hp_error).performClick()
        Taps.await(activity) { activity.findViewById<View>(R.id.hp_error_layout).visibility == View.GONE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.hp_error_layout).visibility)
        assertTrue(Taps.texts(activity.findViewById(R.id.recyclerview)).contains(AppStart.server.content.filter(emptyMap()).first().title))
    }
}
