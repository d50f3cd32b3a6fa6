/*
 * Lists the pages that MainAppActivity.openSpecialPage can open, optionally together with a
 * category id.
 */
package com.obvizo.hp.data.model.enums

enum class SpecialPage {
    HELP,
    MAGAZINE_SUBSCRIPTION,
    SETTINGS,
    OPEN_SOURCE,
    LOGIN,
    MANAGE_ACCOUNT,
    INNER_CATEGORY,
    NOTIFICATION_HISTORY,
    DEBUG,
    LAB,
    MOST_READ,
    MY_JA_SELECTION,
    MY_JA_BOOKMARKS,
    MY_JA_HISTORY,
    MY_JA_NOTIFICATION_HISTORY,
    SEARCH,
    MENU,
}
