/*
 * Checks the help screen and the web pages it opens. The first test reads the version and
 * environment lines and follows the terms, contact and open-source rows. For each of the 12
 * open-source rows, it builds the started web activity and compares the URL it loaded with a
 * string resource. The second test delivers a webapp deep link to the running main activity. It
 * then calls the page's WebViewClient directly to see which URLs stay in the page and which are
 * handed to other activities.
 */
package com.obvizo.hp.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.obvizo.base.CommonsBase
import com.obvizo.base.ui.activities.NewWebViewActivity
import com.obvizo.base.ui.activities.WebViewActivity
import com.obvizo.hp.R
import com.obvizo.jandroid.AppRunner
import com.obvizo.jandroid.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Help, its open-source list, and the in-app web pages they open. */
@RunWith(AppRunner::class)
class HelpFragmentTest {

    /**
     * Depth-first list of root and all its descendants, root first.
     */
    private fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    /** Opens the web page activity of the intent: the url its web view loaded. */
    private fun <T : AppCompatActivity> page(type: Class<T>, intent: Intent): WebView {
        // Fails early when the intent names another activity. single() below requires the page to
        // hold exactly one WebView.
        assertEquals(type.name, intent.component?.className)
        val page = Robolectric.buildActivity(type, intent).setup().get()
        return views(page.window.decorView).filterIsInstance<WebView>().single()
    }

    @Test
    fun helpShowsTheAppAndServerAndOpensTermsContactAndOpenSource() {
        val activity = AppStart.launch("newsreader://help").get()
        val help = activity.supportFragmentManager.findFragmentById(R.id.top_fragment)!!.requireView()
        val texts = AppStart.texts(activity)
        // The version name and package appear joined by " | " as a single text.
        assertTrue(texts.toString(), texts.contains("4.0.4 | com.theafricareport.prod"))
        // The expected text is built from the same format resource, filled with ProductionTar and
        // the custom server type.
        assertTrue(texts.toString(), texts.contains(help.context.getString(R.string.help_debug_environment_info, "ProductionTar", "custom")))

        help.findViewById<View>(R.id.cgv_clickable).performClick()
        val terms = page(WebViewActivity::class.java, shadowOf(activity).nextStartedActivity)
        assertEquals(CommonsBase.configuration.cgv, shadowOf(terms).lastLoadedUrl)
        assertTrue(CommonsBase.configuration.cgv.startsWith("https://"))

        help.findViewById<View>(R.id.contact_clickable).performClick()
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The contact intent is a SENDTO with exactly one recipient, the contact_us_mail string.
        assertEquals(help.context.getString(R.string.contact_us_mail), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())

        help.findViewById<View>(R.id.open_source_clickable).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.supportFragmentManager.findFragmentById(R.id.top_fragment) as OpenSourceFragment
        val rows = views(list.requireView()).filter { it.id == R.id.item_clickable }
        assertEquals(12, rows.size)
        rows.forEachIndexed { i, row ->
            val title = row.findViewById<TextView>(R.id.item_title).text.toString()
            assertTrue(title, title.isNotEmpty())
            row.performClick()
            // Rows 0 and 1 map to open_source_url_1_1 and open_source_url_1_2, and later rows to
            // open_source_url_2_1 onwards; for example, row 5 gives open_source_url_2_4.
            val url = if (i < 2) "open_source_url_1_${i + 1}" else "open_source_url_2_${i - 1}"
            // getIdentifier returns 0 for a missing name, and getString then throws, so a missing
            // resource fails the test.
            val id = activity.resources.getIdentifier(url, "string", activity.packageName)
            assertEquals(activity.getString(id), shadowOf(page(WebViewActivity::class.java, shadowOf(activity).nextStartedActivity)).lastLoadedUrl)
        }
    }

    @Test
    fun aWebPageLoadsItsUrlAndSendsOtherLinksOn() {
        val controller = AppStart.launch()
        val activity = controller.get()
        // web-app links are followed once the remote configuration turns them on
        assertTrue(CommonsBase.configuration.isWebAppBrowserEnabled)
        // newIntent hands the link to the activity that is already running. The part after webapp/
        // is the page address.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("newsreader://webapp/https://pages.example.org/form")))
        val web = page(NewWebViewActivity::class.java, shadowOf(activity).nextStartedActivity)
        assertEquals("https://pages.example.org/form", shadowOf(web).lastLoadedUrl)
        val host = web.context as NewWebViewActivity

        // Builds a main-frame GET with a gesture and asks the page's client whether it overrides
        // the load. false keeps the URL in this WebView; true means the app handled it itself.
        fun follow(url: String): Boolean = shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        // The page's own address stays in the WebView.
        assertEquals(false, follow("https://pages.example.org/form"))
        assertTrue(follow("https://pages.example.org/next"))
        // Another page on the same host opens a new activity, with the address in its url extra.
        assertEquals("https://pages.example.org/next", shadowOf(host).nextStartedActivity.getStringExtra("url"))
        assertTrue(follow("https://files.example.org/report.pdf"))
        // The PDF address on another host is sent on as an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(host).nextStartedActivity.action)
    }
}
