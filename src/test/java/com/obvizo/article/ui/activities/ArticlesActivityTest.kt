/*
 * Drives the article reader, ArticlesActivity, under Robolectric against AppStart.server. Deep
 * links and list taps start the reader, and the helpers build it from the started intent, find the
 * fragment of the current ViewPager2 page and flatten its view tree into shown texts. The tests
 * cover body rendering, the premium cut, image and video taps, the error view with retry, and read
 * tracking in the article table. The @Before reset clears the static user and subscription flag in
 * CommonsBase so they do not carry from one test to the next.
 */
package com.obvizo.article.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewpager2.widget.ViewPager2
import com.obvizo.article.R
import com.obvizo.article.communication.RestClientV8
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.database.ArticleDatabaseContract
import com.obvizo.base.data.workers.LoginWorker
import com.obvizo.base.utils.UtilsBase
import com.obvizo.jandroid.AppRunner
import com.obvizo.jandroid.AppStart
import com.obvizo.jandroid.Taps
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class ArticlesActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val stubArticles get() = AppStart.server.content

    @Before
    fun reset() {
        CommonsBase.user = null
        CommonsBase.isPremiumFromSubscription = false
    }

    /** Images load from the stub server only: other hosts the code names fail here. */
    private fun loopbackImagesOnly() {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            if (chain.request().url.host != "127.0.0.1") throw IOException("not the stub server")
            chain.proceed(chain.request())
        }.build()
        // Each opener calls this right after AppStart.launch, so the reader it opens next uses
        // this CommonsBase.PICASSO.
        CommonsBase.PICASSO = Picasso.Builder(app).downloader(OkHttp3Downloader(client)).build()
    }

    /** Starts the app with the deep link and opens the reader MainActivity started for it. */
    private fun openByLink(link: String): ArticlesActivity {
        val main = AppStart.launch(link).get()
        loopbackImagesOnly()
        // nextStartedActivity takes the intent from the shadow's queue of started activities, so
        // each started intent can be read only once.
        return openReader(shadowOf(main).nextStartedActivity)
    }

    private fun openReader(intent: Intent): ArticlesActivity {
        assertEquals(ArticlesActivity::class.java.name, intent.component?.className)
        // setup() moves the activity through create, start and resume. settle then waits for the
        // content before the caller inspects the page.
        val reader = Robolectric.buildActivity(ArticlesActivity::class.java, intent).setup().get()
        AppStart.settle { reader }
        return reader
    }

    private fun page(reader: ArticlesActivity): View {
        val pager = reader.findViewById<ViewPager2>(R.id.pager)
        // ViewPager2's FragmentStateAdapter tags each page fragment with "f" followed by its item
        // id, so this finds the current page's fragment. The !! fails the test if that page was
        // never created.
        return reader.supportFragmentManager.findFragmentByTag("f" + pager.adapter!!.getItemId(pager.currentItem))!!.requireView()
    }

    /**
     * Depth-first, with each parent before its children, so list order follows layout order. The
     * body-order checks below rely on this.
     */
    private fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    /**
     * Keeps only TextViews that are actually shown, so hidden blocks do not count as text.
     */
    private fun texts(root: View) = views(root).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    private fun column(id: Long, name: String): Long {
        app.contentResolver.query(ArticleDatabaseContract.ArticleEntry.buildArticleUri(id), arrayOf(name), null, null, null)!!.use {
            // Returns -1 when the article row is missing, and the > 0 and <= 0 checks treat that
            // as not recorded.
            return if (it.moveToFirst()) it.getLong(0) else -1
        }
    }

    /** The extras of the activity the view's tap starts. */
    private fun tap(activity: Activity, view: View): Intent {
        view.performClick()
        // Idling the main looper runs the work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(activity).nextStartedActivity
    }

    /** The body block (child of the article's body) holding the text. */
    private fun block(page: View, text: String): View {
        val body = page.findViewById<ViewGroup>(R.id.dynamic_content)
        // Picks the first direct child of dynamic_content whose shown text contains the string.
        // first() throws if no child does.
        return (0 until body.childCount).map { body.getChildAt(it) }.first { b -> texts(b).any { it.contains(text) } }
    }

    /** The tappable video blocks of the body: a picture without text. */
    private fun videoBlocks(page: View) = views(page.findViewById(R.id.dynamic_content))
        .filter { it.id == R.id.clickable && it.findViewById<View>(R.id.image) != null && texts(it).isEmpty() }

    @Test
    fun aDeepLinkOpensTheArticleWithItsHeaderEveryBodyBlockAndWhatToReadNext() {
        val a = stubArticles.article(102)!!
        // Text size step 4 is saved before the link opens, so the embed's zoom checked below
        // follows from it.
        app.getSharedPreferences(CommonsBase.PREFS_SAVE, Context.MODE_PRIVATE).edit().putInt(CommonsBase.PREFS_SAVE_TEXT_SIZE, 4).commit()
        val reader = openByLink("newsreader://article/102")
        val page = page(reader)
        val shown = texts(page)
        val body = page.findViewById<ViewGroup>(R.id.dynamic_content)
        val readAlso = stubArticles.article(a.read_also!!)!!.title
        // Each expected string only has to appear inside some shown text, so surrounding text in
        // the same view does not break the match.
        val expected = listOf("Business", a.title, "Nadia Keller", "5 December 2026") + a.body +
                listOf("In their words", a.quote!!["content"]!!, readAlso, "Pickers at work on the slopes",
                    "See the map of the growing regions", "Agriculture", "Read next")
        expected.forEach { e -> assertTrue("$e in $shown", shown.any { it.contains(e) }) }
        // the embed follows the text size setting
        val zoom = app.resources.getInteger(R.integer.smallest_webview_zoom) + 4 * app.resources.getInteger(R.integer.webview_zoom_step)
        // The expected zoom is the smallest zoom plus four steps, matching the saved size of 4.
        // For example, a smallest of 50 and a step of 10 give 90. single() also fails if the body
        // holds more than one WebView.
        assertEquals(zoom, views(body).filterIsInstance<WebView>().single().settings.textZoom)
        // the blocks keep the body's order; two pictures and two videos
        assertTrue(shown.indexOf(a.body[1]) < shown.indexOf("In their words"))
        // The read-also block must sit between body paragraphs 1 and 3. It is found with contains,
        // while the paragraph is found by exact match.
        assertTrue(shown.indexOfFirst { it.contains(readAlso) } < shown.indexOf(a.body[3]))
        assertEquals(2, views(body).count { it.id == R.id.image_layout })
        // videoBlocks tells videos apart from pictures: a video is a clickable image with no shown
        // text.
        assertEquals(2, videoBlocks(page).size)
    }

    @Test
    fun thePaywallCutsAPremiumArticleUntilTheUserIsPremium() {
        val a = stubArticles.article(103)!!
        val reader = openByLink("newsreader://article/103")
        var page = page(reader)
        // Only the first two paragraphs show before the cut, and the third is the first hidden
        // one.
        assertTrue(texts(page).containsAll(a.body.take(2)))
        assertFalse(texts(page).contains(a.body[2]))
        assertTrue(page.findViewById<View>(R.id.article_premium_bloc).isShown)

        // The subscription ends 86,400,000 ms (one day) from now. The finally revokes it even if
        // the wait fails, so later tests start without it.
        AppStart.server.grantSubscription("reader@example.org", System.currentTimeMillis() + 86_400_000L)
        try {
            LoginWorker.scheduleWork("reader@example.org", "open-sesame-1", CommonsBase.LOGIN_PLACE_LOGIN)
            Taps.awaitStill { UtilsBase.isPremium() }
        } finally {
            AppStart.server.revokeSubscription("reader@example.org")
        }
        assertTrue(UtilsBase.isPremium())
        // opened again (the login's change notice to open articles is not passed on by Robolectric's resolver)
        page = page(openByLink("newsreader://article/103"))
        assertTrue(texts(page).containsAll(a.body))
        assertFalse(page.findViewById<View>(R.id.article_premium_bloc).isShown)
    }

    @Test
    fun imageAndVideoTapsOpenTheSlideshowOnThatImageAndThePlayerOfTheProvider() {
        // Expected image URLs are built from the same DATA_SERVER base the app reads, so they
        // match whichever server it points at.
        val base = RestClientV8.DATA_SERVER + "images/"
        val legend = stubArticles.article(102)!!.legend
        val controller = AppStart.launch("newsreader://article/102")
        loopbackImagesOnly()
        var reader = openReader(shadowOf(controller.get()).nextStartedActivity)
        var page = page(reader)

        val top = tap(reader, page.findViewById(R.id.image_clickable))
        assertEquals(DiaporamaActivity::class.java.name, top.component?.className)
        assertEquals(base + "article-102.png", top.getStringExtra("url"))
        // The slideshow receives every image of the article in order: the header image, then the
        // inline one, then the embedded one. The legends array runs parallel to it, with the
        // header legend repeated for the inline image.
        assertEquals(listOf("article-102", "inline-102", "embed-102").map { "$base$it.png" }, top.getStringArrayExtra("urls")!!.toList())
        assertEquals(listOf(legend, legend, "Pickers at work on the slopes"), top.getStringArrayExtra("legends")!!.toList())
        val inBody = tap(reader, block(page, "Pickers at work").findViewById(R.id.clickable))
        assertEquals(base + "embed-102.png", inBody.getStringExtra("url"))

        // Starting the slideshow with the in-body tap's intent opens it on the third image, so the
        // counter reads 3/3.
        val slideshow = Robolectric.buildActivity(DiaporamaActivity::class.java, inBody).setup().get()
        assertEquals("3/3", slideshow.findViewById<TextView>(R.id.header).text.toString())
        assertEquals("Pickers at work on the slopes", slideshow.findViewById<TextView>(R.id.legend).text.toString())
        // Moving to the first item must update both the counter and the legend.
        slideshow.findViewById<ViewPager2>(R.id.view_pager).currentItem = 0
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1/3", slideshow.findViewById<TextView>(R.id.header).text.toString())
        assertEquals(legend, slideshow.findViewById<TextView>(R.id.legend).text.toString())

        // the videos of the body
        val bodyPlayers = videoBlocks(page).map { tap(reader, it) }
        // Each body video opens its own provider's player activity with its video id, in body
        // order.
        assertEquals(listOf(YouTubeActivity::class.java.name to "yt0000102", DailyMotionActivity::class.java.name to "dm0000102"),
            bodyPlayers.map { it.component?.className to it.getStringExtra("video_id") })

        // the article's own video, by provider
        for ((id, expected) in listOf(504L to YouTubeActivity::class.java.name, 506L to DailyMotionActivity::class.java.name, 507L to VideoWebviewActivity::class.java.name)) {
            // Sends each link to the already running MainActivity through newIntent, so the app is
            // not launched again for each of the three articles.
            controller.newIntent(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("newsreader://article/$id")))
            reader = openReader(shadowOf(controller.get()).nextStartedActivity)
            page = page(reader)
            // An article with its own video hides the header image tap area and offers the video
            // tap area instead.
            assertFalse(page.findViewById<View>(R.id.image_clickable).isShown)
            val player = tap(reader, page.findViewById(R.id.video_clickable))
            assertEquals(expected, player.component?.className)
            val video = stubArticles.article(id)!!.video!!["id"]
            // Only the web-view player receives a full URL; the other players receive just the
            // video id.
            if (id == 507L) assertEquals("https://player.vimeo.com/video/$video?autoplay=1", player.getStringExtra("url"))
            else assertEquals(video, player.getStringExtra("video_id"))
        }
    }

    @Test
    fun aFailedFetchShowsTheErrorViewAndRetryFetchesTheArticle() {
        // a network that fails after a while: connections are closed unanswered after a second
        val failing = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        // Accepts connections on a daemon thread and closes each one after a second without
        // replying. A failing accept ends the loop.
        thread(isDaemon = true) {
            while (true) {
                val socket = try { failing.accept() } catch (e: IOException) { break }
                thread(isDaemon = true) { Thread.sleep(1000); socket.close() }
            }
        }
        // setupRestClient runs after DATA_SERVER changes so the rest client uses the new address.
        RestClientV8.DATA_SERVER = "http://127.0.0.1:${failing.localPort}/"
        RestClientV8.setupRestClient()
        val reader = openByLink("newsreader://article/604")
        var page = page(reader)
        // Waits until the error layout stays shown.
        Taps.awaitStill { page.findViewById<View>(R.id.article_error_layout).isShown }
        assertTrue(page.findViewById<View>(R.id.article_error_layout).isShown)
        assertFalse(page.findViewById<View>(R.id.article_placeholder).isShown)

        // Points the client back at AppStart.server before the retry, so the retry's fetch can
        // succeed.
        AppStart.pointAtStub()
        page.findViewById<View>(R.id.article_error).performClick()
        // Within the click itself, the retry swaps the error view for the placeholder before any
        // answer arrives.
        assertFalse(page.findViewById<View>(R.id.article_error_layout).isShown)
        assertTrue(page.findViewById<View>(R.id.article_placeholder).isShown)
        AppStart.settle { reader }
        page = page(reader)
        assertTrue(texts(page).contains(stubArticles.article(604)!!.title))
        assertFalse(page.findViewById<View>(R.id.article_error_layout).isShown)
        // Closing the server socket makes accept throw, which ends the accept thread.
        failing.close()
    }

    @Test
    fun aListTapOpensThePagerWhichMarksWhatIsReadAndItsProgressAsTheReaderSwipes() {
        val main = AppStart.launch().get()
        loopbackImagesOnly()
        // Takes the first shown card of the home list. Its tap intent carries the list's ids and
        // the tapped id.
        val card = views(main.window.decorView).first { it.id == R.id.clickable && it.isShown }
        val intent = tap(main, card)
        val ids = intent.getLongArrayExtra("article_ids")!!.toList()
        val first = intent.getLongExtra("article_id", -1)
        // Requires the tapped article not to be last in the list, so that a following id exists.
        val next = ids[ids.indexOf(first) + 1]
        val controller = Robolectric.buildActivity(ArticlesActivity::class.java, intent).setup()
        val reader = controller.get()
        AppStart.settle { reader }
        assertTrue(texts(page(reader)).contains(stubArticles.article(first)!!.title))
        Taps.awaitStill { column(first, "last_access_timestamp") > 0 }
        assertTrue(column(first, "last_access_timestamp") > 0)
        // Only the page actually shown records its access time, so the next article must still
        // read as not accessed.
        assertTrue(column(next, "last_access_timestamp") <= 0)

        // Setting currentItem moves the pager as a swipe would.
        reader.findViewById<ViewPager2>(R.id.pager).currentItem = ids.indexOf(next)
        AppStart.settle { reader }
        val page = page(reader)
        assertTrue(texts(page).contains(stubArticles.article(next)!!.title))
        Taps.awaitStill { column(next, "last_access_timestamp") > 0 }
        assertTrue(column(next, "last_access_timestamp") > 0)

        // Scrolls to the full height of the scroll view's content, so the reading position reaches
        // its end.
        page.findViewById<NestedScrollView>(R.id.scroll_view).apply { scrollTo(0, getChildAt(0).height) }
        // what the frame after a scroll does
        ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnScrollChanged").apply { isAccessible = true }
            .invoke(page.findViewById<NestedScrollView>(R.id.scroll_view).viewTreeObserver)
        // The stored position is awaited only after pause. A scroll to the very end is expected to
        // store 100.
        controller.pause()
        Taps.awaitStill { column(next, "scroll_read_position") > 0 }
        assertEquals(100L, column(next, "scroll_read_position"))
    }
}
