/*
 * Robolectric tests reach each part of the test API server through the app's own workers and REST
 * clients: article download, login, bookmark sync, purchase and register, and request signing.
 * broadcasts registers a local receiver that records one extra of each broadcast with a given
 * action as a string. storedTitle reads an article back through the content provider. Tests that
 * schedule work wait with Taps.awaitStill until their condition holds, then assert. signOut clears
 * the user after each test so login state does not carry over.
 */
package com.obvizo.article.communication

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.obvizo.article.data.database.ArticleDatabaseHelper
import com.obvizo.article.data.model.Article
import com.obvizo.article.data.work.ServerFavouritesSynchronizationWorker
import com.obvizo.article.data.work.SingleArticleWorker
import com.obvizo.article.utils.DatabaseUtils
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.database.ArticleDatabaseContract
import com.obvizo.base.data.model.helpers.PurchaseBody
import com.obvizo.base.data.model.helpers.PurchaseResponse
import com.obvizo.base.data.model.helpers.SimplifiedUserHelper
import com.obvizo.base.data.workers.LoginWorker
import com.obvizo.base.utils.NetworkUtils
import com.obvizo.jandroid.AppRunner
import com.obvizo.jandroid.AppStart
import com.obvizo.jandroid.Taps
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** Each part of the API server as the app's own workers and clients reach it. */
@RunWith(AppRunner::class)
class ApiServersTest {
    /**
     * A getter, so each use reads the current application rather than one captured when the test
     * object was built.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @After
    fun signOut() {
        CommonsBase.user = null
    }

    /**
     * Called before the work is scheduled, so no broadcast sent by that work is lost; the returned
     * list grows as broadcasts arrive.
     */
    private fun broadcasts(action: String, extra: String): MutableList<String> {
        val seen = ArrayList<String>()
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                // A broadcast without the extra is recorded as the string "null", since toString
                // on a null value gives that.
                seen.add(intent.extras?.get(extra).toString())
            }
        }, IntentFilter(action))
        return seen
    }

    /**
     * Null when the provider returns no cursor or the cursor has no row; use closes the cursor
     * either way.
     */
    private fun storedTitle(id: Long): String? =
        context.contentResolver.query(ArticleDatabaseContract.ArticleEntry.buildArticleUri(id), null, null, null, null)?.use {
            if (it.moveToFirst()) Article.newInstance(it)?.title else null
        }

    @Test
    fun contentWorkerStoresTheArticleAndReportsAMissingOne() {
        val errors = broadcasts("article_download_error", "article_id")
        // Row 305 is removed first, so a stored title afterwards can only come from this worker
        // run.
        ArticleDatabaseHelper.getInstance(context)!!.writableDatabase.delete("article", "_id = ?", arrayOf("305"))
        SingleArticleWorker.scheduleWork(305, true)
        SingleArticleWorker.scheduleWork(999999, true)
        Taps.awaitStill { storedTitle(305) != null && errors.isNotEmpty() }
        assertEquals(AppStart.server.content.article(305)!!.title, storedTitle(305))
        // Exactly one error broadcast, carrying the unknown id, so article 305 raised none.
        assertEquals(listOf("999999"), errors)
    }

    @Test
    fun loginRefusesAWrongPasswordAndAcceptsTheRightOne() {
        val results = broadcasts("jeuneafrique.action.LOGIN", "login_result")
        LoginWorker.scheduleWork("reader@example.org", "wrong", 1)
        Taps.awaitStill { results.isNotEmpty() }
        // The refused login is reported as "3" and leaves no user set.
        assertEquals(listOf("3"), results)
        assertNull(CommonsBase.user)
        LoginWorker.scheduleWork("reader@example.org", "open-sesame-1", 1)
        // Waits for a second broadcast; the list keeps the first, so both results are checked in
        // order.
        Taps.awaitStill { results.size > 1 }
        assertEquals(listOf("3", "1"), results)
        assertEquals("1001", CommonsBase.user?.id)
    }

    @Test
    fun bookmarksSyncBothWays() {
        // Signs in through the REST client directly to get the user object the sync needs.
        val user = AuthRestClient.REST_AUTH!!.loginUser("second@example.org", "second-pass-2").execute().body()!!.user!!
        CommonsBase.user = user
        ArticleDatabaseHelper.getInstance(context)!!.writableDatabase.delete("article", "_id IN (?, ?)", arrayOf("102", "203"))
        // 102 bookmarked on this device, 203 on another one
        DatabaseUtils.proceedWithSingleArticleResponse(context, RestClientV8.REST!!.getSingleArticle(102, null).execute().body()!!.articles, 0, 0, 0)
        DatabaseUtils.makeFavouriteArticle(context, 102, true)
        assertEquals(true, UserRestClient.REST_USER!!.addArticleToBookmarks(user.id, 203).execute().body())
        ServerFavouritesSynchronizationWorker.scheduleWork(true)
        Taps.awaitStill { DatabaseUtils.getAllFavouritesArticles(context).containsAll(listOf(102L, 203L)) }
        assertTrue(DatabaseUtils.getAllFavouritesArticles(context).containsAll(listOf(102L, 203L)))
        // A stored title for 203 shows the sync also downloaded the article, not only the bookmark
        // flag.
        assertEquals(AppStart.server.content.article(203)!!.title, storedTitle(203))
        // Compared as sets, so the order of the server's bookmark list does not matter.
        assertEquals(setOf("102", "203"), UserRestClient.REST_USER!!.getUserBookmarks(user.id).execute().body()!!.map { it.post_id }.toSet())
    }

    @Test
    fun purchaseAndRegisterAreRefused() {
        val purchase = PurchaseRestClient.REST_PURCHASE!!.purchase(
            PurchaseBody("EUR", "eyJ9", SimplifiedUserHelper("1001", null, null, null, null, null)).requestBody).execute()
        val register = PurchaseRestClient.REST_PURCHASE!!.register(
            PurchaseBody("EUR", "eyJ9", SimplifiedUserHelper("account-1", "new@example.org", "pw", "EN", "", "")).requestBody).execute()
        for (response in listOf(purchase, register)) {
            assertNull(response.body())
            // The body is null for an error response, so the status is read by parsing the error
            // body with GSON; both calls give 406.
            assertEquals(406, CommonsBase.GSON.fromJson(response.errorBody()!!.string(), PurchaseResponse::class.java).status)
        }
    }

    @Test
    fun onlyRequestsSignedWithTheAppKeyAreServed() {
        val url = RestClientV8.DATA_SERVER + "menu"
        // use closes each response after its code is read.
        fun code(client: okhttp3.OkHttpClient) = client.newCall(Request.Builder().url(url).build()).execute().use { it.code }
        // Only the client set up with the app's data key is served; a different key or the plain
        // client gets 403.
        assertEquals(200, code(NetworkUtils.setupClient("8", CommonsBase.WS_DATA_KEY, false)))
        assertEquals(403, code(NetworkUtils.setupClient("8", "b3RoZXIta2V5", false)))
        assertEquals(403, code(NetworkUtils.simpleSetupClient()))
    }
}
