/*
 * Resolves a deep link host to a link kind and, where one applies, the final DeepLinkType to open.
 * getDeepLinkType scans the constants in declaration order and skips WEB_APP while the web app
 * browser is disabled in the shared configuration. When the link uses the app's own scheme, an
 * unmatched host becomes UNDEFINED_INNER_SCHEMA.
 */
package com.obvizo.article.data.model.enums

import com.obvizo.base.CommonsBase

/**
 * LIST, ARTICLE, MY_JA and ALLOW_CAPTURE have a null finalDeepLinkType, so the host alone gives
 * them no fixed target here.
 */
enum class MainDeepLinkType(val id: String, val finalDeepLinkType: DeepLinkType?) {
    LIST("list", null),
    ARTICLE("article", null),
    MY_JA("userspace", null),
    ALLOW_CAPTURE("allow-capture", null),
    SETTINGS("settings", DeepLinkType.SETTINGS),
    NOTIFICATION_HISTORY("notification-history", DeepLinkType.NOTIFICATIONS_HISTORY),
    CONTACT_US("contact-us", DeepLinkType.CONTACT_US),
    SUBSCRIPTIONS("subscriptions", DeepLinkType.SUBSCRIPTIONS),
    HELP("help", DeepLinkType.HELP),
    FEEDBACK("feedback", DeepLinkType.FEEDBACK),
    ON_BOARDING("onboarding", DeepLinkType.ON_BOARDING),
    RATE_APP_STORE("rate-app-store", DeepLinkType.RATE_APP_STORE),
    RATE_APP_POP_UP("rate-app-pop-up", DeepLinkType.RATE_APP_POP_UP),
    RATE_APP_INTERNAL("rate-app-internal", DeepLinkType.RATE_APP_INTERNAL),
    DEBUG("debugconfig", DeepLinkType.DEBUG),
    LAB("lab-flags", DeepLinkType.LAB),
    ABRACADABRA("abracadabra", DeepLinkType.LAB),
    MOST_READ("most-read", DeepLinkType.MOST_READ),
    BOOKMARKS("userspace/favorite/", DeepLinkType.BOOKMARKS),
    CMP_PREFERENCES("cmp-pref", DeepLinkType.CMP_PREFERENCES),
    CMP_NOTICE("cmp-notice", DeepLinkType.CMP_NOTICE),
    WEB_APP("webapp", DeepLinkType.WEB_APP),
    SEARCH("search", DeepLinkType.SEARCH),
    MENU("menu", DeepLinkType.MENU),

    /**
     * Both the www and bare hosts are listed because matching is exact, and all four inner hosts
     * map to INNER_HTTP.
     */
    INNER_URL_WWW("www.newsdaily.example", DeepLinkType.INNER_HTTP),
    INNER_URL("newsdaily.example", DeepLinkType.INNER_HTTP),
    TAR_INNER_URL_WWW("www.newsreader.example", DeepLinkType.INNER_HTTP),
    TAR_INNER_URL("newsreader.example", DeepLinkType.INNER_HTTP),

    //fallback for unrecognised hosts on the app's own scheme -> redirect to main screen
    UNDEFINED_INNER_SCHEMA("", DeepLinkType.MAIN_HP),
    UNDEFINED("", DeepLinkType.UNDEFINED);

    companion object {
        fun getDeepLinkType(host: String, isMainAppSchema: Boolean): MainDeepLinkType {
            var type = UNDEFINED
            for (item in values()) {
                //Web App links are only resolved when the web app browser is enabled
                val avoidWebApp = item == WEB_APP && !CommonsBase.configuration.isWebAppBrowserEnabled
                if (item.id == host && !avoidWebApp) {
                    type = item
                    break
                }
            }

            // For example, an unknown host "foo" gives UNDEFINED_INNER_SCHEMA, which leads to
            // MAIN_HP, on the app's scheme, and UNDEFINED otherwise.
            return if (type == UNDEFINED && isMainAppSchema) {
                UNDEFINED_INNER_SCHEMA
            } else {
                type
            }
        }
    }
}
