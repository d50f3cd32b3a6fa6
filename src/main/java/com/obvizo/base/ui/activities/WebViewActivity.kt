/*
 * Opens the address given in the "url" extra inside a WebViewFragment. The value comes from the
 * launch intent on first creation or from saved state after recreation, and is written back under
 * the same key. Before the fragment is added, an address on the checked host may receive an extra
 * query parameter set to false.
 */
package com.obvizo.base.ui.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obvizo.base.CommonsBase
import com.obvizo.base.R
import com.obvizo.base.ui.fragments.WebViewFragment
import com.obvizo.base.utils.UtilsBase
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Activity qui useWebview pour charger une adresse. Il faut envoyer une Intent contenu un extras
 * avec l'adresse exacte.
 */
class WebViewActivity : AppCompatActivity() {
    private var url: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null) {
            onNewIntent(intent)
        } else {
            getSavedValues(savedInstanceState)
        }

        // An empty string closes the activity before any layout is set; a missing extra leaves url
        // null and the flow continues.
        if (url != null && url!!.isEmpty()) {
            finish()
            return
        }

        setContentView(R.layout.activity_webview)

        var finalUrl = url
        // The rewrite applies only when webDidomiEnable is zero or more and below the fixed
        // threshold; any exception while parsing or rebuilding goes to UtilsBase.handleException,
        // and the original url is then used.
        if(CommonsBase.configuration.webDidomiEnable >= 0 && CommonsBase.configuration.webDidomiEnable < 25022706) {
            try {
                val parsedUrl = if (url != null) url!!.toHttpUrlOrNull() else null

                if (parsedUrl != null && parsedUrl.host.endsWith("jeuneafrique.com") && parsedUrl.queryParameter(CommonsBase.DISABLE_DIADOMI_URL_PARAM) == null) {
                    finalUrl = parsedUrl.newBuilder().addQueryParameter(CommonsBase.DISABLE_DIADOMI_URL_PARAM, "false").build().toString()
                }
            } catch (e: Exception) {
                UtilsBase.handleException(e)
            }
        }

        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, WebViewFragment.newInstance(finalUrl)).commitAllowingStateLoss()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // onCreate also calls this with the launch intent, so the same "url" key feeds both first
        // creation and later intents.
        this.url = intent?.extras?.getString("url", null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("url", url)
    }

    private fun getSavedValues(savedInstanceState: Bundle) {
        this.url = savedInstanceState.getString("url", null)
    }
}
