package com.obvizo.base.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.obvizo.base.CommonsBase
import com.obvizo.base.ui.activities.CreateAccountActivity
import com.obvizo.base.ui.activities.GeneralAccountActivity
import com.obvizo.base.ui.activities.LoginActivity
import com.obvizo.base.ui.activities.NewWebViewActivity
import com.obvizo.base.ui.activities.WebViewActivity

object BaseActivityHelper {

    fun openWebViewActivity(context: Context?, url: String?) {
        // Without a context nothing opens. The url goes into the "url" extra as given, null
        // included.
        val intent = Intent(context ?: return, WebViewActivity::class.java)
        intent.putExtra("url", url)
        context.startActivity(intent)
    }

    fun openNewWebViewActivity(context: Context?, url: String?) {
        // Same contract as openWebViewActivity, but it starts NewWebViewActivity.
        val intent = Intent(context ?: return, NewWebViewActivity::class.java)
        intent.putExtra("url", url)
        context.startActivity(intent)
    }

    /**
     * Opens the url outside the app, in the first installed browser of CommonsBase.ALL_BROWSERS
     * (kept in SELECTED_BROWSER), so that the app's own links don't come back to the app; without
     * a known browser the system chooses.
     */
    fun openBrowserActivity(context: Context?, url: String?) {
        if (context == null || url.isNullOrEmpty()) return
        if (CommonsBase.SELECTED_BROWSER == null) {
            // The browser is looked up once per process and then reused. If none of ALL_BROWSERS
            // has a launch intent, SELECTED_BROWSER stays null and the lookup runs again on the
            // next call.
            CommonsBase.SELECTED_BROWSER = CommonsBase.ALL_BROWSERS.firstOrNull {
                context.packageManager.getLaunchIntentForPackage(it) != null
            }
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        CommonsBase.SELECTED_BROWSER?.let { intent.setPackage(it) }
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            // The kept browser may have gone: forget it and let the system choose.
            UtilsBase.handleException(e)
            CommonsBase.SELECTED_BROWSER = null
            // intent.data is the parsed url. Without a package set, the system picks the handler.
            openGeneralActivity(context, intent.data)
        }
    }

    /**
     * Hands the uri (mail, phone, store or other app links) to whatever app handles it.
     */
    fun openGeneralActivity(context: Context?, uri: Uri?) {
        if (context == null || uri == null) return
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        }
    }

    /**
     * Web login when the settings ask for it (as MainActivity and ArticlesActivity do), otherwise
     * the login form in LoginActivity.
     */
    fun openLoginActivity(context: Context?) {
        // Web login needs an Activity to start from, so a non-Activity context always gets the
        // login form.
        if (context is Activity && UtilsBase.shouldOpenWebLogin(context)) {
            UtilsBase.handleWebLogin(context)
        } else {
            context?.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    fun openCreateAccountActivity(context: Context?) {
        context?.startActivity(Intent(context, CreateAccountActivity::class.java))
    }

    fun openGeneralAccountActivity(context: Context?) {
        context?.startActivity(Intent(context, GeneralAccountActivity::class.java))
    }
}
