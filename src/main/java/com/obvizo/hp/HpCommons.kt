/*
 * Holds app-wide constants and process-wide shared state: the yearly subscription product id, a
 * mutable list of SkuDetails, asset folder and Firestore collection names, font resource ids for
 * menu child items, the open-source credits list and a single AllMenu instance. Everything lives
 * in one object, so every reader sees the same instances.
 */
package com.obvizo.hp

import com.android.billingclient.api.SkuDetails
import com.obvizo.hp.data.model.AllMenu
import com.obvizo.hp.data.model.OpenSourceGroup
import com.obvizo.hp.data.model.OpenSourceItem

object HpCommons {

    const val YEARLY_SUBSCRIPTION_ID = "com.obvizo.jandroid.yearly"
    /**
     * A plain, unsynchronized ArrayList that is empty at start. Every reader sees the same list.
     */
    val SUBSCRIPTION_INFOS: ArrayList<SkuDetails> = ArrayList()

    const val BOTTOM_BAR_ICONS_FOLDER = "bottom_bar_icons"
    const val FIRESTORE_IAP_DATABASE = "iap_user_data"

    /**
     * These are vars holding font resource ids, so they can be reassigned at runtime.
     */
    var MENU_CHILD_ITEM_NOT_SELECTED = R.font.flama_basic
    var MENU_CHILD_ITEM_SELECTED = R.font.flama_medium

    // Item index in the drawer (if removed change this value)
    var BOOKMARK_POSITION_IN_DRAWER = 2

    /**
     * Two groups: the first has 2 items and the second has 10. Each item holds string resource ids
     * for a title, info and URL, which must be resolved through a Context before display.
     */
    val OPEN_SOURCE_ITEMS = listOf(
        OpenSourceGroup(R.string.open_source_header_1, listOf(OpenSourceItem(R.string.open_source_title_1_1,R.string.open_source_info_1_1,R.string.open_source_url_1_1), OpenSourceItem(R.string.open_source_title_1_2,R.string.open_source_info_1_2,R.string.open_source_url_1_2))),
        OpenSourceGroup(R.string.open_source_header_2, listOf(OpenSourceItem(R.string.open_source_title_2_1,R.string.open_source_info_2_1,R.string.open_source_url_2_1), OpenSourceItem(R.string.open_source_title_2_2,R.string.open_source_info_2_2,R.string.open_source_url_2_2), OpenSourceItem(R.string.open_source_title_2_3,R.string.open_source_info_2_3,R.string.open_source_url_2_3), OpenSourceItem(R.string.open_source_title_2_4,R.string.open_source_info_2_4,R.string.open_source_url_2_4), OpenSourceItem(R.string.open_source_title_2_5,R.string.open_source_info_2_5,R.string.open_source_url_2_5), OpenSourceItem(R.string.open_source_title_2_6,R.string.open_source_info_2_6,R.string.open_source_url_2_6), OpenSourceItem(R.string.open_source_title_2_7,R.string.open_source_info_2_7,R.string.open_source_url_2_7), OpenSourceItem(R.string.open_source_title_2_8,R.string.open_source_info_2_8,R.string.open_source_url_2_8), OpenSourceItem(R.string.open_source_title_2_9,R.string.open_source_info_2_9,R.string.open_source_url_2_9), OpenSourceItem(R.string.open_source_title_2_10,R.string.open_source_info_2_10,R.string.open_source_url_2_10))),
    )

    /**
     * Created once, when the object initializes, and shared by all callers.
     */
    val ALL_MENU: AllMenu = AllMenu()
}
