/*
 * Lists every destination a deep link can resolve to; MainDeepLinkType maps hosts onto many of
 * them and uses MAIN_HP and UNDEFINED as its fallbacks.
 */
package com.obvizo.article.data.model.enums

enum class DeepLinkType {
    MAIN_HP,
    ARTICLE,
    CATEGORY,
    ALL_COUNTRIES,
    SETTINGS,
    CONTACT_US,
    SUBSCRIPTIONS,
    HELP,
    DEBUG,
    LAB,
    MY_JA_SELECTION,
    MY_JA_BOOKMARKS,
    MY_JA_HISTORY,
    MY_JA_NOTIFICATIONS_HISTORY,
    NOTIFICATIONS_HISTORY,
    CMP_PREFERENCES,
    CMP_NOTICE,
    FEEDBACK,
    MOST_READ,
    ON_BOARDING,
    BOOKMARKS,
    RATE_APP_POP_UP,
    RATE_APP_STORE,
    RATE_APP_INTERNAL,
    INNER_HTTP,
    UNDEFINED_HTTP,
    WEB_APP,
    SEARCH,
    MENU,
    BROWSER,
    UNDEFINED
}
