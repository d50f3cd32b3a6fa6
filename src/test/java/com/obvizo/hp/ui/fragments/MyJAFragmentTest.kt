/*
 * Runs the user space against the stub server on a 360 by 2400 dp screen, logging users in through
 * the app's LoginWorker. Work and HTTP calls finish off the main thread, so the tests wait with
 * waitFor, which idles the main looper and polls a lookup until it gives a non-null value. Views
 * are found by walking the decor view: views lists a tree, texts gathers shown non-blank text, and
 * rowOf and favouriteOf pick the smallest shown view holding both a text and a target id. Server
 * state is read back through UserRestClient, so each check covers both the screen and the sync.
 */
package com.obvizo.hp.ui.fragments

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.obvizo.article.ArticleCommons
import com.obvizo.article.communication.UserRestClient
import com.obvizo.article.data.database.ArticleDatabaseHelper
import com.obvizo.article.data.notification.NotificationServiceExtension
import com.obvizo.article.data.model.OneSignalNotificationData
import com.obvizo.article.ui.activities.ArticlesActivity
import com.obvizo.article.ui.fragments.HpItemsMonthlyHeaderFragment
import com.obvizo.article.utils.DatabaseUtils
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.model.User
import com.obvizo.base.data.workers.LoginWorker
import com.obvizo.hp.R
import com.obvizo.jandroid.AppRunner
import com.obvizo.jandroid.AppStart
import com.onesignal.notifications.IDisplayableMutableNotification
import com.onesignal.notifications.INotificationReceivedEvent
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/** The user space (userspace deep links, MyJAFragment's tabs) run from the start against the stub server. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h2400dp")
class MyJAFragmentTest {

    /**
     * Two stub accounts as email to password. The tests that bookmark or choose categories grant
     * the reader a subscription first; second gets none.
     */
    private val reader = "reader@example.org" to "open-sesame-1"
    private val second = "second@example.org" to "second-pass-2"

    @Before
    fun freshProcess() {
        CommonsBase.user = null                                     // static state outlives a test in the same sandbox
    }

    @Test
    fun bookmarksRoundTripWithServerSync() {
        // The subscription runs one day from now and is granted on the stub server before the
        // login.
        AppStart.server.grantSubscription(reader.first, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1))
        val user = login(reader)
        val home = AppStart.launch().get()
        // Waits until a home card titled like article 602 has a shown bookmark button, then taps
        // it.
        waitFor { favouriteOf(home.window.decorView, title(602)) }!!.performClick()
        // takeIf turns "602 not yet there" into null, so waitFor keeps polling the server.
        waitFor { serverBookmarks(user).takeIf { 602L in it } }
        // bookmarked on another device
        UserRestClient.REST_USER!!.addArticleToBookmarks(user.id, 101).execute()

        val space = AppStart.launch("newsreader://userspace/favorite").get()
        // A lambda, so the bookmarks page is looked up again on every call rather than held once.
        val page = { page(space, 3111702L) }
        // Both titles must show: 602, bookmarked here, and 101, added only on the server.
        waitFor { texts(page()).takeIf { t -> t.any { it.contains(title(602)) } && t.any { it.contains(title(101)) } } }
        // taken out from the list: gone here and on the server
        favouriteOf(page()!!, title(602))!!.performClick()
        // Removal must drop 602 on the server while keeping 101.
        waitFor { serverBookmarks(user).takeIf { 602L !in it && 101L in it } }
        waitFor { texts(page()).takeIf { t -> t.none { it.contains(title(602)) } && t.any { it.contains(title(101)) } } }
        // The local favourite flag is cleared as well.
        assertFalse(DatabaseUtils.isArticleFavourite(space, 602))
        // the reader's bookmark button
        val article = openReader(305).get()
        // Taps the first shown view with the article module's favourite id once the reader has
        // one.
        waitFor { views(article.window.decorView).firstOrNull { it.id == com.obvizo.article.R.id.favourite && it.isShown } }!!.performClick()
        waitFor { serverBookmarks(user).takeIf { 305L in it } }
    }

    @Test
    fun readingHistoryNewestFirstAndSynced() {
        val user = login(second)
        read(201)
        read(305)
        // 305, read after 201, must head the history.
        waitFor { history(user).takeIf { it.take(2) == listOf(305L, 201L) } }
        // read on another device, later than both
        val entry = """{"id":404,"lastReadDate":"${CommonsBase.SERVER_SELECTED_COUNTRIES_TIME_FORMAT.format(System.currentTimeMillis() + 60000)}","progress":{"public":50,"full":50}}"""
        UserRestClient.REST_USER!!.saveUserHistoryArticle(user.id, entry.toRequestBody("application/json".toMediaTypeOrNull())).execute()

        val space = AppStart.launch("newsreader://userspace/history").get()
        val titles = listOf(title(404), title(305), title(201))
        // Only texts containing one of the three titles are kept, and the wait ends when exactly
        // three are shown.
        val shown = waitFor { texts(page(space, 3111703L)).filter { t -> titles.any { t.contains(it) } }.takeIf { it.size == 3 } }!!
        // Each shown text is mapped back to its title so the order can be compared: 404, then 305,
        // then 201.
        assertEquals(titles, shown.map { t -> titles.first { t.contains(it) } })
    }

    @Test
    fun chosenCategoriesSavedAndFetched() {
        AppStart.server.grantSubscription(reader.first, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1))
        val user = login(reader)
        val space = AppStart.launch("newsreader://userspace").get()
        val my = myJA(space)!!
        // For this subscribed user, the settings button leads to the category choice; the
        // no-subscription test expects it to open nothing.
        my.requireView().findViewById<View>(R.id.settings).performClick()
        settle(space)
        // the sections' "choose" row of the chosen list, then "add" on Business
        waitFor { views(space.window.decorView).lastOrNull { it.id == R.id.move_to_choose && it.isShown } }!!.performClick()
        // The add button is looked up only inside the row that holds Business.
        val add = waitFor { rowOf(space.window.decorView, "Business")?.let { row -> views(row).firstOrNull { it.id == R.id.my_category_add } } }!!
        add.performClick()
        space.onBackPressed()                                       // leaving the choice saves it
        settle(space)
        // Reads page 0 of the user's selected categories and waits for the sections entry to list
        // exactly business.
        waitFor { UserRestClient.REST_USER!!.getUserSelectedCategories(user.id, 0).execute().body()
            ?.firstOrNull { it?.type == ArticleCommons.MY_CATEGORIES_SECTIONS_SERVER_NAME }?.categories?.map { it.slug }?.takeIf { it == listOf("business") } }
        // the "for you" grid fills with the section's articles
        waitFor { DatabaseUtils.isCategoryHaveItems(space, 3111704L).takeIf { it } }

        // the choice comes back from the server after the local one is lost
        DatabaseUtils.setMyCategories(space, emptyList(), 2)
        // A fresh userspace launch is expected to fetch the choice back into the local type 2 list
        // that was just emptied.
        AppStart.launch("newsreader://userspace").get()
        waitFor { DatabaseUtils.getSelectedMyCategories(space, 2).map { it.slug }.takeIf { it == listOf("business") } }
    }

    @Test
    fun receivedNotificationShowsInHistory() {
        val context = RuntimeEnvironment.getApplication()
        AppStart.launch()                                           // the app runs when the pushes come
        // One day older than the configured history window, so this row must be filtered out.
        val old = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(CommonsBase.configuration.notificationHistoryDays + 1L)
        // Inserted directly into the notification table, without going through the push path.
        ArticleDatabaseHelper.getInstance(context)!!.writableDatabase.insert("notification", null,
            OneSignalNotificationData("old", "Old", "An old alert", "newsreader://article/101", null, old).getContentValues())
        // The new notification goes through NotificationServiceExtension as a real push would.
        receive("n-1", "Coast", "A fishing town adapts", "newsreader://article/305")

        val space = AppStart.launch("newsreader://userspace/notification-history").get()
        val row = waitFor { rowOf(space.window.decorView, "A fishing town adapts") }!!
        // A notification not yet opened shows its new dot.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.new_dot).visibility)
        assertTrue(texts(space.window.decorView).none { it == "An old alert" })
        row.findViewById<View>(R.id.clickable).performClick()
        val next = shadowOf(space).nextStartedActivity
        assertEquals(ArticlesActivity::class.java.name, next.component?.className)
        // The deep link's article id reaches ArticlesActivity as a Long extra.
        assertEquals(305L, next.getSerializableExtra("article_id"))

        // seen: no longer new on the next visit
        val again = AppStart.launch("newsreader://userspace/notification-history").get()
        // Once opened, the row's new dot is GONE on the next launch.
        assertEquals(View.GONE, waitFor { rowOf(again.window.decorView, "A fishing town adapts") }!!.findViewById<View>(R.id.new_dot).visibility)
    }

    @Test
    fun userWithoutSubscriptionGetsLoginOrSubscribeBlocks() {
        // logged out: the bookmarks tab offers login
        val out = AppStart.launch("newsreader://userspace/favorite").get()
        // Logged out, the bookmarks tab shows the login layout, and its connect button is visible.
        val block = waitFor { page(out, 3111702L)?.findViewById<View>(R.id.my_categories_login_layout)?.takeIf { it.visibility == View.VISIBLE } }!!
        assertEquals(View.VISIBLE, block.findViewById<View>(R.id.my_categories_login_connect).visibility)

        // logged in without a subscription: a list card's bookmark leads to the block, nothing is bookmarked
        val user = login(second)
        val home = AppStart.launch().get()
        waitFor { favouriteOf(home.window.decorView, title(602)) }!!.performClick()
        settle(home)
        // The tap bookmarks nothing: 602 is neither favourite locally nor on the server.
        assertFalse(DatabaseUtils.isArticleFavourite(home, 602))
        assertFalse(602L in serverBookmarks(user))
        // The bookmarks tab is expected to come into view after the tap.
        val bookmarks = waitFor { page(home, 3111702L)?.takeIf { it.isShown } }!!
        assertEquals(View.VISIBLE, bookmarks.findViewById<View>(R.id.my_categories_login_layout).visibility)
        // Logged in, the block keeps its layout but hides the connect button.
        assertEquals(View.GONE, bookmarks.findViewById<View>(R.id.my_categories_login_connect).visibility)

        // "for you": the block, and the settings open nothing
        val my = myJA(home)!!
        val forYou = my.childFragmentManager.fragments.first { it is NewMyCategoriesFragment }.requireView()
        assertEquals(View.VISIBLE, forYou.findViewById<View>(R.id.my_categories_login_layout).visibility)
        my.requireView().findViewById<View>(R.id.settings).performClick()
        settle(home)
        // No NewMyCategoriesChosenFragment is added to the activity.
        assertTrue(home.supportFragmentManager.fragments.none { it is NewMyCategoriesChosenFragment })
    }

    // ------------------------------------------------------------------ steps

    /** Logs in through the app's LoginWorker, as the login form does. */
    private fun login(account: Pair<String, String>): User {
        // Scheduling alone does not log in; the wait below returns once CommonsBase.user is set,
        // or fails after 30 s.
        LoginWorker.scheduleWork(account.first, account.second, CommonsBase.LOGIN_PLACE_LOGIN)
        return waitFor { CommonsBase.user }!!
    }

    /** Opens the article from its deep link: the reader MainActivity starts. */
    private fun openReader(id: Long): ActivityController<ArticlesActivity> {
        val main = AppStart.launch("newsreader://article/$id").get()
        // Robolectric records what main started, and the reader is built from that intent.
        return Robolectric.buildActivity(ArticlesActivity::class.java, waitFor { shadowOf(main).nextStartedActivity }).setup()
    }

    /** Reads the article: opens it, scrolls it and leaves the reader. */
    private fun read(id: Long) {
        val controller = openReader(id)
        // The scroll view is taken only once the article's title is shown, so the content has
        // loaded before the scroll.
        val scroll = waitFor { views(controller.get().window.decorView).firstOrNull { it.id == com.obvizo.article.R.id.scroll_view && texts(controller.get().window.decorView).any { t -> t.contains(title(id)) } } }!!
        scroll.scrollTo(0, 1)
        // what the next drawn frame does after a scroll
        ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnScrollChanged").apply { isAccessible = true }.invoke(scroll.viewTreeObserver)
        // Pausing, stopping and destroying the controller is how the reader is left; settle then
        // lets the resulting work run.
        controller.pause().stop().destroy()
        settle(controller.get())
    }

    /** Delivers a push as OneSignal hands it to the app's notification service extension. */
    private fun receive(id: String, title: String, body: String, link: String) {
        // The dynamic proxies implement OneSignal's interfaces. The named getters return the given
        // values, and every other method returns null.
        val notification = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IDisplayableMutableNotification::class.java)) { _, m, _ ->
            when (m.name) {
                "getNotificationId" -> id
                "getTitle" -> title
                "getBody" -> body
                "getLaunchURL" -> link
                else -> null
            }
        }
        // The event answers getContext with the application and getNotification with the proxy
        // above.
        val event = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(INotificationReceivedEvent::class.java)) { _, m, _ ->
            when (m.name) {
                "getContext" -> RuntimeEnvironment.getApplication()
                "getNotification" -> notification
                else -> null
            }
        } as INotificationReceivedEvent
        NotificationServiceExtension().onNotificationReceived(event)
    }

    /**
     * The !! fails the test when the stub content has no article with that id.
     */
    private fun title(id: Long) = AppStart.server.content.article(id)!!.title

    /**
     * post_id is turned into a Long so callers can test ids such as 602L.
     */
    private fun serverBookmarks(user: User) = UserRestClient.REST_USER!!.getUserBookmarks(user.id).execute().body()!!.map { it.post_id!!.toLong() }

    /**
     * History ids come back in the order the server returns them, and the reading test expects
     * newest first.
     */
    private fun history(user: User) = UserRestClient.REST_USER!!.getUserHistory(user.id, 0).execute().body()!!.map { it!!.id }

    /**
     * lastOrNull takes the most recently added MyJAFragment when the manager holds several.
     */
    private fun myJA(activity: FragmentActivity) = activity.supportFragmentManager.fragments.lastOrNull { it is MyJAFragment }

    /** The view of MyJAFragment's bookmarks (3111702) or history (3111703) tab. */
    private fun page(activity: FragmentActivity, categoryId: Long): View? =
        myJA(activity)?.childFragmentManager?.fragments?.firstOrNull {
            // The tab is matched on its new_category_id argument, so a tab whose fragment has no
            // view yet gives null.
            it is HpItemsMonthlyHeaderFragment && it.arguments?.getLong("new_category_id") == categoryId
        }?.view

    private fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    /**
     * A null root gives an empty list. Only shown TextViews with non-blank text count.
     */
    private fun texts(root: View?): List<String> =
        root?.let { views(it) }.orEmpty().filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }.filter { it.isNotBlank() }

    /** The smallest shown view holding both the text and R.id.clickable (a list row). */
    private fun rowOf(root: View, text: String): View? =
        views(root).filter { v -> v.findViewById<View>(R.id.clickable) != null || v.findViewById<View>(R.id.my_category_add) != null }
            .filter { v -> v.isShown && texts(v).any { it.contains(text) } }
            .minByOrNull { views(it).size }

    /** The bookmark button of the shown card titled so. */
    private fun favouriteOf(root: View, title: String): View? =
        views(root).filter { it.isShown && it.findViewById<View>(com.obvizo.article.R.id.item_favourite) != null && texts(it).any { t -> t.contains(title) } }
            .minByOrNull { views(it).size }?.findViewById<View>(com.obvizo.article.R.id.item_favourite)?.takeIf { it.isShown }

    private fun settle(activity: Activity) = AppStart.settle(8000) { activity }

    /** Idles the main looper while the workers and HTTP calls run, until the value is there. */
    private fun <T> waitFor(maxMillis: Long = 30000, value: () -> T?): T? {
        // The deadline uses wall-clock time. Each round idles the looper, checks the value and
        // sleeps 200 ms, so the default 30 s allows about 150 rounds.
        val end = System.currentTimeMillis() + maxMillis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(200)
        }
        // A last idle and check after the deadline still accepts a value that arrived during the
        // final sleep. Otherwise the error reports the limit in seconds; for example, 30000 ms
        // becomes 30 s.
        shadowOf(Looper.getMainLooper()).idle()
        return value() ?: throw AssertionError("not reached in ${maxMillis / 1000} s")
    }
}
