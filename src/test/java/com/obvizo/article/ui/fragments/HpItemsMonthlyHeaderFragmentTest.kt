/*
 * Checks that the bookmarks screen groups articles under one sticky header per month of their
 * bookmark time. A subscribed user is logged in through the REST clients, and each article is
 * stored locally with its bookmark time and bookmarked on the server. The test then opens the
 * bookmarks link and polls the view tree until a shown list holds every bookmark and has a
 * decoration. Drawing that decoration onto a TextCanvas records the header texts in draw order.
 */
package com.obvizo.article.ui.fragments

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration
import com.obvizo.article.communication.AuthRestClient
import com.obvizo.article.communication.RestClientV8
import com.obvizo.article.communication.UserRestClient
import com.obvizo.article.utils.DatabaseUtils
import com.obvizo.base.CommonsBase
import com.obvizo.jandroid.AppRunner
import com.obvizo.jandroid.AppStart
import org.apache.commons.lang3.time.FastDateFormat
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Calendar

@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h2400dp")
class HpItemsMonthlyHeaderFragmentTest {

    /** Records the text drawn on it. */
    class TextCanvas(bitmap: Bitmap) : Canvas(bitmap) {
        /**
         * Text is appended in call order with no separators, so the expected value is the header
         * strings joined with nothing between them.
         */
        val texts = StringBuilder()
        /**
         * Each drawText and drawTextRun overload is overridden, and each appends only the range it
         * is given.
         */
        override fun drawText(text: CharArray, index: Int, count: Int, x: Float, y: Float, paint: Paint) { texts.append(text, index, count) }
        override fun drawText(text: String, x: Float, y: Float, paint: Paint) { texts.append(text) }
        override fun drawText(text: String, start: Int, end: Int, x: Float, y: Float, paint: Paint) { texts.append(text, start, end) }
        override fun drawText(text: CharSequence, start: Int, end: Int, x: Float, y: Float, paint: Paint) { texts.append(text, start, end) }
        override fun drawTextRun(text: CharArray, index: Int, count: Int, contextIndex: Int, contextCount: Int, x: Float, y: Float, isRtl: Boolean, paint: Paint) { texts.append(text, index, count) }
        override fun drawTextRun(text: CharSequence, start: Int, end: Int, contextStart: Int, contextEnd: Int, x: Float, y: Float, isRtl: Boolean, paint: Paint) { texts.append(text, start, end) }
    }

    private fun lists(root: View): List<RecyclerView> =
        (if (root is ViewGroup) (0 until root.childCount).flatMap { lists(root.getChildAt(it)) } else emptyList()) + listOfNotNull(root as? RecyclerView)

    /**
     * Months are zero-based, as in the Calendar constants. Milliseconds keep their current value,
     * which does not matter at month level.
     */
    private fun time(year: Int, month: Int, day: Int) = Calendar.getInstance().apply { set(year, month, day, 12, 0, 0) }.timeInMillis

    @After
    fun signOut() {
        CommonsBase.user = null
        // Runs after each test, even a failing one, so the user and the subscription do not carry
        // into other tests.
        AppStart.server.revokeSubscription("reader@example.org")
    }

    @Test
    fun bookmarksDrawOneHeaderPerMonth() {
        val context = RuntimeEnvironment.getApplication()
        AppStart.server.grantSubscription("reader@example.org", System.currentTimeMillis() + 86_400_000L)
        // Logs in directly through the auth client to get the user object, without going through
        // any screen.
        val user = AuthRestClient.REST_AUTH!!.loginUser("reader@example.org", "open-sesame-1").execute().body()!!.user!!
        CommonsBase.user = user
        // bookmarked on the server, stored here with their bookmark times: two groups of two and one of one
        val bookmarks = mapOf(
            202L to time(2026, Calendar.MARCH, 20), 101L to time(2026, Calendar.MARCH, 2),
            305L to time(2026, Calendar.JANUARY, 15), 401L to time(2025, Calendar.NOVEMBER, 5), 402L to time(2025, Calendar.NOVEMBER, 1)
        )
        for ((id, time) in bookmarks) {
            // Each article is fetched and stored before its bookmark time is set, so the local
            // favourite update has a row to act on.
            DatabaseUtils.proceedWithSingleArticleResponse(context, RestClientV8.REST!!.getSingleArticle(id, null).execute().body()!!.articles, 0, 0, 0)
            DatabaseUtils.handleFullyFavouritesArticle(context, id, time)
            UserRestClient.REST_USER!!.addArticleToBookmarks(user.id, id).execute()
        }
        val main = AppStart.launch("newsreader://userspace/favorite").get()
        var list: RecyclerView? = null
        // Polls in three-second settle rounds for up to 20000 ms. A list matches only once it is
        // shown, holds all five bookmarks and has a decoration.
        val end = System.currentTimeMillis() + 20000
        while (list == null && System.currentTimeMillis() < end) {
            AppStart.settle(3000) { main }
            list = lists(main.window.decorView).firstOrNull { it.isShown && it.adapter?.itemCount == bookmarks.size && it.itemDecorationCount > 0 }
        }
        val decoration = list!!.getItemDecorationAt(0) as StickyHeaderDecoration
        val canvas = TextCanvas(Bitmap.createBitmap(list.width, list.height, Bitmap.Config.ARGB_8888))
        // A fresh RecyclerView.State is passed, and the decoration draws headers for the items
        // currently laid out.
        decoration.onDrawOver(canvas, list, RecyclerView.State())
        val month = FastDateFormat.getInstance("MMMM yyyy")
        // Expected headers are the month names uppercased, newest first. Five bookmarks fall into
        // three months, two months holding two each and one holding one.
        val expected = listOf(time(2026, Calendar.MARCH, 1), time(2026, Calendar.JANUARY, 1), time(2025, Calendar.NOVEMBER, 1))
            .joinToString("") { month.format(it).uppercase() }
        assertEquals(expected, canvas.texts.toString())
    }
}
