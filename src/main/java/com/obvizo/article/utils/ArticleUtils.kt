/*
 * Turns an incoming URL into a DeepLinkData value that tells the caller which screen to open, and
 * holds small helpers for home-screen widgets, URL completion, "my categories" group numbering and
 * the premium restriction block. getDeepLinkData is the main entry point: it parses the URL and
 * classifies its host and scheme through MainDeepLinkType. It then walks the path segments, asks
 * DatabaseUtils for category ids and hands slug lookups to proceedWithDeepLinkCategoryItem. Two of
 * the widget helpers scan ArticleCommons.WIDGET_CLASSES only when WidgetService is not found among
 * running services. Shared state lives in CommonsBase, which these helpers both read and write.
 */
package com.obvizo.article.utils

import android.app.ActivityManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obvizo.article.ArticleCommons
import com.obvizo.article.R
import com.obvizo.article.data.model.enums.DeepLinkType
import com.obvizo.article.data.model.enums.ListDeepLinkType
import com.obvizo.article.data.model.enums.MainDeepLinkType
import com.obvizo.article.data.model.helpers.DeepLinkData
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.interfaces.JeuneApplication
import com.obvizo.base.data.model.enums.SnackThemeType
import com.obvizo.base.ui.interfaces.SnackHost
import com.obvizo.base.utils.UtilsBase
import com.obvizo.jandroid.data.widgets.WidgetService

/**
 * Holds no fields of its own, so every function depends only on its arguments and the CommonsBase
 * globals and needs no setup or call order.
 */
object ArticleUtils {

    /**
     * Returns null when url is null, when parsing throws, or when the chosen branch assigns
     * nothing, for example an ALLOW_CAPTURE link, which only toggles a preference. A null context
     * is tolerated: the scheme check becomes false and null is passed on to the database lookups.
     */
    fun getDeepLinkData(context: Context?, url: String?): DeepLinkData? {
        var deepLinkData: DeepLinkData? = null

        if (url != null) {
            var uri: Uri? = null
            try {
                // A parse failure is reported through UtilsBase.handleException and leaves uri
                // null, so the method then returns null.
                uri = Uri.parse(url)
            } catch (e: Exception) {
                UtilsBase.handleException(e)
            }

            if (uri != null) {
                // PDF links go to the browser before any host classification; the test is on the
                // whole string, so a URL with a query after ".pdf" does not match here.
                if (url.endsWith(".pdf")) {
                    deepLinkData = DeepLinkData(DeepLinkType.BROWSER, url)
                } else {


                    // The second argument is true only when the URL scheme equals the app's own
                    // schema string resource; with a null context it is always false.
                    val mainDeepLinkType: MainDeepLinkType? = MainDeepLinkType.getDeepLinkType(uri.host, context?.getString(R.string.app_schema) == uri.scheme)

                    // Types that carry a final deep link type are resolved in this branch; a null
                    // type, or one with no final type, falls to the path-based handling in the
                    // else branch.
                    if (mainDeepLinkType?.finalDeepLinkType != null) {
                        if (mainDeepLinkType.finalDeepLinkType == DeepLinkType.INNER_HTTP) {
                            var finalOriginalUrl: String? = url

                            if (!url.endsWith("/")) {
                                finalOriginalUrl = url.plus("/")
                            }

                            val categoryId = DatabaseUtils.geCategoryIdByUrl(context, finalOriginalUrl)

                            // A positive id means the URL matched a stored category; the featured
                            // category is redirected to the main home page instead of a category
                            // screen.
                            if (categoryId > 0) {
                                if (categoryId == ArticleCommons.NEW_FEATURED_CATEGORY_ID)
                                    deepLinkData = DeepLinkData(DeepLinkType.MAIN_HP, url)
                                else
                                    deepLinkData = DeepLinkData(DeepLinkType.CATEGORY, originalUrl = url, categoryId = categoryId)
                            } else {
                                // Three segments with a numeric first one are read as an article,
                                // e.g. "/12345/politics/title" gives articleId 12345.
                                if (uri.pathSegments.size == 3 && TextUtils.isDigitsOnly(uri.pathSegments[0])) {
                                    deepLinkData = DeepLinkData(DeepLinkType.ARTICLE, originalUrl = url, articleId = uri.pathSegments[0].toLong())
                                } else if (uri.pathSegments.size == 2) {
                                    // On these two hosts the two-segment prefixes are sections,
                                    // countries and tag, or a numeric id, e.g. "/98765/title"
                                    // opens article 98765.
                                    if (mainDeepLinkType == MainDeepLinkType.TAR_INNER_URL || mainDeepLinkType == MainDeepLinkType.TAR_INNER_URL_WWW) {
                                        if (TextUtils.isDigitsOnly(uri.pathSegments[0])) {
                                            deepLinkData = DeepLinkData(DeepLinkType.ARTICLE, originalUrl = url, articleId = uri.pathSegments[0].toLong())

                                        } else if (uri.pathSegments[0] == "sections") {
                                            deepLinkData = proceedWithDeepLinkCategoryItem(context, uri.pathSegments[1], url, ListDeepLinkType.THEMATIC)
                                        } else if (uri.pathSegments[0] == "countries") {
                                            deepLinkData = proceedWithDeepLinkCategoryItem(context, uri.pathSegments[1], url, ListDeepLinkType.COUNTRY)
                                        } else if (uri.pathSegments[0] == "tag") {
                                            deepLinkData = proceedWithDeepLinkCategoryItem(context, uri.pathSegments[1], url, ListDeepLinkType.TAG)
                                        } else {
                                            // An unknown prefix keeps the link as an in-app web
                                            // page rather than dropping it.
                                            deepLinkData = DeepLinkData(DeepLinkType.INNER_HTTP, url)
                                        }

                                    } else if (uri.pathSegments[0] == "rubriques") {
                                        deepLinkData = proceedWithDeepLinkCategoryItem(context, uri.pathSegments[1], url, ListDeepLinkType.THEMATIC)
                                    } else if (uri.pathSegments[0] == "pays") {
                                        deepLinkData = proceedWithDeepLinkCategoryItem(context, uri.pathSegments[1], url, ListDeepLinkType.COUNTRY)
                                    } else if (uri.pathSegments[0] == "tags" || uri.pathSegments[0] == "evenements" || uri.pathSegments[0] == "personnalites"
                                            || uri.pathSegments[0] == "institutions" || uri.pathSegments[0] == "entreprises") {
                                        deepLinkData = proceedWithDeepLinkCategoryItem(context, uri.pathSegments[1], url, ListDeepLinkType.TAG)
                                    } else {
                                        deepLinkData = DeepLinkData(DeepLinkType.INNER_HTTP, url)
                                    }
                                } else if (uri.pathSegments.size == 0) {
                                    // The bare host root, with no segments, opens the main home
                                    // page.
                                    deepLinkData = DeepLinkData(DeepLinkType.MAIN_HP, url)
                                } else {
                                    // any other segment count goes to inner http too
                                    deepLinkData = DeepLinkData(DeepLinkType.INNER_HTTP, url)
                                }
                            }

                        } else if (mainDeepLinkType == MainDeepLinkType.WEB_APP) {
                            var formattedUrl: String = url

                            // we remove the "scheme://" prefix, then the "web app id/" prefix
                            formattedUrl = formattedUrl.removePrefix(uri.scheme + "://")
                            formattedUrl = formattedUrl.removePrefix(MainDeepLinkType.WEB_APP.id + "/")

                            deepLinkData = DeepLinkData(mainDeepLinkType.finalDeepLinkType, formattedUrl)
                        } else if (CommonsBase.configuration.isWebAppBrowserEnabled && mainDeepLinkType == MainDeepLinkType.UNDEFINED) {
                            deepLinkData = DeepLinkData(DeepLinkType.WEB_APP, url)
                        } else {
                            deepLinkData = DeepLinkData(mainDeepLinkType.finalDeepLinkType, url)
                        }
                    } else {
                        // The last segment must parse to a positive Long, e.g. "/article/42" gives
                        // 42; "/article/0" or "/article/abc" matches none of the branches and the
                        // result stays null.
                        if (mainDeepLinkType == MainDeepLinkType.ARTICLE && (uri.lastPathSegment?.toLongOrNull() ?: 0L) > 0) {
                            deepLinkData = DeepLinkData(DeepLinkType.ARTICLE, originalUrl = url, articleId = uri.lastPathSegment!!.toLong())
                        } else if (mainDeepLinkType == MainDeepLinkType.LIST) {
                            val pathSegments = uri.pathSegments

                            // The first segment selects the list type and the second is the slug;
                            // a missing slug stays null, which makes the category helper return
                            // null.
                            var detailTypeString: String? = null
                            if (!pathSegments.isNullOrEmpty())
                                detailTypeString = uri.pathSegments[0]

                            var detailSlug: String? = null
                            if ((pathSegments?.size ?: 0) > 1) {
                                detailSlug = uri.pathSegments[1]
                            }

                            val scheme = uri.scheme
                            val listDeepLinkType = ListDeepLinkType.Companion.getListDeepLinkType(detailTypeString)
                            when(listDeepLinkType) {
                                ListDeepLinkType.FEATURED -> deepLinkData = DeepLinkData(DeepLinkType.MAIN_HP, url)
                                ListDeepLinkType.TAG, ListDeepLinkType.THEMATIC, ListDeepLinkType.COUNTRY -> deepLinkData = proceedWithDeepLinkCategoryItem(context, detailSlug, url, listDeepLinkType)
                                ListDeepLinkType.NEW_SPECIAL_TYPE, ListDeepLinkType.NEW_UI_BLOCK_TYPE -> deepLinkData = proceedWithDeepLinkCategoryItem(context, detailSlug, url, listDeepLinkType)
                                ListDeepLinkType.UNDEFINED -> {
                                    // An unknown list type is split by scheme: http and https
                                    // become UNDEFINED_HTTP, anything else UNDEFINED.
                                    if (scheme == "http" || scheme == "https") {
                                        deepLinkData = DeepLinkData(DeepLinkType.UNDEFINED_HTTP, url)
                                    } else {
                                        deepLinkData = DeepLinkData(DeepLinkType.UNDEFINED, url)
                                    }
                                }
                                else -> {}
                            }
                        } else if (mainDeepLinkType == MainDeepLinkType.MY_JA) {
                            val pathSegments = uri.pathSegments

                            var detailTypeString: String? = null
                            if (!pathSegments.isNullOrEmpty()) {
                                detailTypeString = uri.pathSegments[0]
                            }

                            // The selection screen is the default, used when the first segment is
                            // absent or not one of the three recognised values.
                            deepLinkData = DeepLinkData(DeepLinkType.MY_JA_SELECTION, url)

                            if (detailTypeString != null) {
                                when (detailTypeString) {
                                    "history" -> deepLinkData = DeepLinkData(DeepLinkType.MY_JA_HISTORY, url)
                                    "favorite" -> deepLinkData = DeepLinkData(DeepLinkType.MY_JA_BOOKMARKS, url)
                                    "notification-history" -> deepLinkData = DeepLinkData(DeepLinkType.MY_JA_NOTIFICATIONS_HISTORY, url)
                                }
                            }

                        } else if (mainDeepLinkType == MainDeepLinkType.ALLOW_CAPTURE) {
                            val pathSegments = uri.pathSegments

                            var detailTypeString: String? = null
                            if (!pathSegments.isNullOrEmpty()) {
                                detailTypeString = uri.pathSegments[0]
                            }

                            // Only "disable" or "enable" as the first segment produces a value;
                            // anything else leaves newValue null, so no preference is written and
                            // no message is shown.
                            var newValue: Boolean? = null
                            if (detailTypeString?.isNotEmpty() == true) {
                                newValue = when (detailTypeString) {
                                    "disable" -> true
                                    "enable" -> false
                                    else -> null
                                }
                            }

                            if (newValue != null) {
                                val sharedPreferences: SharedPreferences? = context?.getSharedPreferences("com.theafricareport.prod.device_data", Context.MODE_PRIVATE)
                                if (context != null) {
                                    // apply() writes asynchronously, and the write happens only
                                    // when a context was supplied.
                                    sharedPreferences?.edit()?.putBoolean("com.theafricareport.prod.device_data.secure_mode", newValue)?.apply()
                                }

                                // The confirmation appears only when the context itself implements
                                // SnackHost; an application context gives no message.
                                if (context is SnackHost) {
                                    val msg = context.getString(R.string.debug_secure_screen_info)
                                    context.showSnack(msg, SnackThemeType.DEFAULT)
                                }
                            }

                        }
                    }
                }
            }
        }

        return deepLinkData
    }

    /*
     * IS CALLED IF A DEEPLINK IS DETECTED AND DETECTED AS AN ITEM BELONGING TO A CATEGORY
     * WE NEED TO GET THE APPROPRIATE CATEGORYID
     */
    private fun proceedWithDeepLinkCategoryItem(context: Context?, urlSlug: String?, originalUrl: String, listDeepLinkType: ListDeepLinkType?): DeepLinkData? {
        // Returns null for a null or empty slug, and also when the database lookup finds no
        // positive id.
        var deepLinkData: DeepLinkData? = null

        if (urlSlug != null && urlSlug.isNotEmpty()) {
            // These two country slugs open the all-countries screen directly, without a database
            // lookup.
            if (listDeepLinkType == ListDeepLinkType.COUNTRY && (urlSlug == "all" || urlSlug == "more-africa-news")) {
                deepLinkData = DeepLinkData(DeepLinkType.ALL_COUNTRIES, originalUrl)
            } else {
                // The lookup is keyed by slug and the list type's newType; an id of zero or less
                // leaves the result null.
                val categoryId = DatabaseUtils.geCategoryId(context, urlSlug, listDeepLinkType?.newType)

                if (categoryId > 0) {
                    deepLinkData = DeepLinkData(DeepLinkType.CATEGORY, originalUrl = originalUrl, categoryId = categoryId)
                }

                val groupContentValues = ContentValues()
                groupContentValues.put("_id", categoryId)
                groupContentValues.put("slug", urlSlug)
                groupContentValues.put("type", listDeepLinkType?.type)
                groupContentValues.put("update_timestamp", System.currentTimeMillis())
            }
        }

        return deepLinkData
    }

    /**
     * Returns true as soon as any widget class has at least one placed instance; a null context or
     * no placed widgets gives false.
     */
    fun isWidgetActivated(context: Context?): Boolean {
        if (context != null) {
            // todo factorize methods to avoid member by member check
            val appWidgetManager = AppWidgetManager.getInstance(context)

            for (clazz in ArticleCommons.WIDGET_CLASSES) {
                val widgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, clazz))
                if (widgetIds.isNotEmpty()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Starts no service itself: when WidgetService is not found running, it asks every placed
     * instance of each widget class to reload its collection data.
     */
    fun startWidgetServicesIfNeeded(context: Context?) {
        if (context != null) {
            if (!ArticleUtils.isMyServiceRunning(context, WidgetService::class.java)) {
                // todo factorize methods to avoid member by member check
                for (clazz in ArticleCommons.WIDGET_CLASSES) {
                    val widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, clazz))

                    if (widgetIds.isNotEmpty()) {
                        val appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, clazz))
                        for (appWidgetId in appWidgetIds) {
                            // This triggers onDataSetChanged in the collection's
                            // RemoteViewsFactory for the widget_view list of that instance.
                            AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_view)
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches by class name against getRunningServices, which is deprecated and returns only the
     * caller's own services on newer Android versions; any exception is reported and counted as
     * not running.
     */
    @Suppress("DEPRECATION")
    private fun isMyServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        try {
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.name == service.service.className) {
                    return true
                }
            }
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        }

        return false
    }

    /**
     * Builds a pipe-separated list of placed widget types and stores it in
     * CommonsBase.widgetStatus, or "none" when there are none.
     */
    fun defineWidgetStatus(context: Context?) {
        var widgetStatus = ""

        if (context != null) {
            if (!isMyServiceRunning(context, WidgetService::class.java)) {

                // Index i in WIDGET_CLASSES pairs with WIDGET_CLASSES_TYPES[i], so both arrays
                // must stay in the same order and length.
                for (i in ArticleCommons.WIDGET_CLASSES.indices) {
                    val clazz = ArticleCommons.WIDGET_CLASSES[i]
                    if (AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, clazz)).isNotEmpty()) {
                        // With widgets placed at indices 0 and 2, the result is
                        // WIDGET_CLASSES_TYPES[0] + "|" + WIDGET_CLASSES_TYPES[2], with no leading
                        // separator.
                        if (widgetStatus.isNotEmpty()) {
                            widgetStatus += "|"
                        }

                        widgetStatus += ArticleCommons.WIDGET_CLASSES_TYPES[i]
                    }
                }
            }
        }

        // A running service, a null context or no placed widgets all end here as "none".
        if (widgetStatus.isEmpty()) {
            widgetStatus = "none"
        }

        CommonsBase.widgetStatus = widgetStatus
    }

    fun getCacheProtectionTimestamp(): String? {
        var cacheProtectionTimestamp: String? = null
        // The explicit "== true" keeps a null flag from counting as enabled; when enabled the
        // returned string changes every millisecond.
        if (CommonsBase.ADD_CACHE_PROTECTION == true) {
            cacheProtectionTimestamp = System.currentTimeMillis().toString()
        }
        return cacheProtectionTimestamp
    }

    /**
     * Prefixes a site base only to values that neither start with "http" nor contain "://", so a
     * relative path must begin with "/" to join correctly; null and empty input are returned
     * unchanged.
     */
    fun possiblyFixUrl (url: String?) : String? {
        if (url != null && url.isNotEmpty()) {
            if (!url.startsWith("http") && !url.contains("://")) {
                return "https://www.newsroom.example".plus(url)
            }

            return url
        } else {
            return url
        }
    }


    /**
     * Sections map to group 2, countries to group 1, and any other id, including null, to 0;
     * getMyCategoryIdBasingOnGroup maps the groups back to the ids.
     */
    fun getGroupBasingOnCategoryId(categoryId: Long?): Int {
        return when (categoryId) {
            ArticleCommons.NEW_MY_CATEGORIES_SECTIONS_CATEGORY_ID -> 2
            ArticleCommons.NEW_MY_CATEGORIES_COUNTRIES_CATEGORY_ID -> 1
            else -> 0
        }
    }

    /**
     * Uses the same group numbering as above; group 0 has no header and gets an empty string.
     */
    fun getHeaderBasingOnGroup(group: Int): String {
        return when (group) {
            2 -> ArticleCommons.MY_CATEGORIES_SECTIONS_TITLE
            1 -> ArticleCommons.MY_CATEGORIES_COUNTRIES_TITLE
            else -> ""
        }
    }

    /**
     * Fills the premium restriction block in place: it first chooses between the login and
     * no-access texts by login state, then overrides texts from the configured restriction data
     * when that data exists.
     */
    @Suppress("DEPRECATION")
    fun proceedWithRestrictionBlock(view: View?, isInArticleDetails: Boolean) {
        if (CommonsBase.user == null) {
            view?.findViewById<TextView>(R.id.premium_login)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.premium_logged_no_access)?.visibility = View.GONE

            // This default login text may be replaced further down when the configuration supplies
            // both login strings.
            view?.findViewById<TextView>(R.id.premium_login)?.text = Html.fromHtml(view?.context?.getString(R.string.new_article_premium_login))
        } else {

            view?.findViewById<TextView>(R.id.premium_login)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.premium_logged_no_access)?.visibility = View.VISIBLE
        }

        if (CommonsBase.configuration.subscriptionRestrictionData != null) {

            val articleRestrictionData = CommonsBase.configuration.subscriptionRestrictionData
            // Inside article details the configured title is used only if it is non-empty;
            // elsewhere the favourites title resource always replaces it.
            if (isInArticleDetails) {
                if (articleRestrictionData?.title != null && articleRestrictionData.title!!.isNotEmpty()) {
                    val premiumTitle = view?.findViewById<TextView>(R.id.article_premium_bloc_title)
                    premiumTitle?.text = CommonsBase.configuration.subscriptionRestrictionData?.title
                }
            } else {
                view?.findViewById<TextView>(R.id.article_premium_bloc_title)?.text = view?.context?.getString(R.string.favourite_premium_title)
            }

            if (articleRestrictionData?.subscribe != null && articleRestrictionData.subscribe!!.isNotEmpty()) {
                view?.findViewById<TextView>(R.id.premium_button_clickable)?.text = CommonsBase.configuration.subscriptionRestrictionData?.subscribe
            }

            if (articleRestrictionData?.info != null && articleRestrictionData.info!!.isNotEmpty()) {
                // The price placeholder can be filled only when the application is a
                // JeuneApplication, e.g. "From {$price} per month" gets the monthly subscription
                // price inserted.
                if (view?.context?.applicationContext is JeuneApplication) {
                    view.findViewById<TextView>(R.id.article_premium_bloc_subtitle)?.text =
                        if (articleRestrictionData != null && articleRestrictionData.info != null)
                            articleRestrictionData.info!!.replace("{\$price}", (view.context.applicationContext as JeuneApplication).getMonthlySubscriptionPrice(), false)
                        else null
                }
            }

            // Applies only to logged-out users with both login strings set, and renders the
            // connect part underlined in the configured colour.
            if (CommonsBase.user == null && articleRestrictionData?.loginInfo != null && articleRestrictionData.loginInfo!!.isNotEmpty() && articleRestrictionData.loginConnect != null && articleRestrictionData.loginConnect!!.isNotEmpty()) {
                view?.findViewById<TextView>(R.id.premium_login)?.text = Html.fromHtml(articleRestrictionData.loginInfo + " <font color=" + view?.context?.getString(R.string.new_article_premium_login_connect_color) + "><u>" + articleRestrictionData.loginConnect + "</u></font>")
            }
            // MANAGE POINTS

            if (articleRestrictionData?.points != null && (articleRestrictionData.points?.isNotEmpty() == true)) {
                val layoutInflater = LayoutInflater.from(view?.context)

                val pointsPlaceholder: ViewGroup? = view?.findViewById(R.id.article_premium_points)
                // Clearing first stops repeated calls from stacking duplicate points.
                pointsPlaceholder?.removeAllViews()

                val points = CommonsBase.configuration.subscriptionRestrictionData!!.points

                for (point in points!!) {
                    // Inflated with attachToRoot false and added explicitly, each point parsed as
                    // HTML.
                    val pointItemView = layoutInflater.inflate(R.layout.view_new_article_premium_bloc_point, pointsPlaceholder, false)

                    (pointItemView.findViewById<TextView>(R.id.point)).text = Html.fromHtml(point)

                    pointsPlaceholder?.addView(pointItemView)
                }
            }
        }
    }

    /**
     * Inverse of getGroupBasingOnCategoryId: group 2 gives the sections id, group 1 the countries
     * id, and any other group 0L.
     */
    fun getMyCategoryIdBasingOnGroup(group: Int): Long {
        return when(group) {
            2 -> ArticleCommons.NEW_MY_CATEGORIES_SECTIONS_CATEGORY_ID
            1 -> ArticleCommons.NEW_MY_CATEGORIES_COUNTRIES_CATEGORY_ID
            else -> 0L
        }
    }

}
