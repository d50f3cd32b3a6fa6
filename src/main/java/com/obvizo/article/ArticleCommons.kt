/*
 * Holds the article app's shared configuration in one Kotlin singleton: category ids and slugs,
 * card view-type codes, loader ids, broadcast action names, widget settings, timing limits and
 * date formats. Compile-time values are declared const val; other entries are var, so any code can
 * change them at runtime and every reader sees the change. Some values are computed from others
 * once, when the object first initialises. DATE_FORMAT, for example, reads LOCALE at that moment,
 * so setting LOCALE later does not rebuild it.
 */
package com.obvizo.article

import android.view.View
import com.obvizo.jandroid.data.widgets.WidgetFlipper
import com.obvizo.jandroid.data.widgets.WidgetList
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import org.apache.commons.lang3.time.FastDateFormat

/**
 * A Kotlin object has exactly one instance, so every var here behaves as global mutable state
 * shared by all callers.
 */
object ArticleCommons {

    const val APPLICATION_SLUG = "app_application"
    const val HELP_PAGE_SLUG = "support"
    const val SETTINGS_PAGE_SLUG = "app"
    const val SEARCH_DEEPLINK = "search"
    const val BOOKMARK_DEEPLINK = "userspace/favorite/"

    const val ROOT_CATEGORY = "root"
    const val MOMENT_DOWNLOAD_PATH = "tag"
    const val MOMENT_CATEGORY_TYPE = "moment"
    const val PAGE_CATEGORY_TYPE = "page"

    const val FAVOURITE_CATEGORY_ID = "favourite"
    const val LAST_ARTICLES_CATEGORY_ID = "last_articles"
    const val LAST_READ_ARTICLES_CATEGORY_ID = "last_read_articles"
    const val MY_CATEGORIES_COUNTRIES_ID = "my_categories_countries"
    const val MY_CATEGORIES_SECTIONS_ID = "my_categories_sections"
    const val SEARCH_CATEGORY_ID = "search"
    /**
     * Holds the same number as NEW_FEATURED_CATEGORY_ID, so code comparing a category id against
     * either constant matches both.
     */
    const val WIDGET_CATEGORY_ID: Long = 3111696
    const val MY_JA_FAKE_CATEGORY = "my_ja_fake_category"
    const val BOOKMARK_CATEGORY_TYPE = "bookmark"
    const val BOOKMARK_SLUG = "bookmark"

    const val NEW_TYPE_CATEGORY_TYPE = "type"
    const val NEW_TYPE_CATEGORY_FEATURED = "featured"
    const val NEW_TYPE_CATEGORY_TAG = "tag"
    const val NEW_TYPE_CATEGORY_GEOZONE = "geozone"
    const val NEW_TYPE_CATEGORY_TOPIC = "topic"
    const val NEW_TYPE_CATEGORY_SPECIAL = "special"
    const val NEW_TYPE_UI_CATEGORY = "ui_block"

    /**
     * MAIN_CATEGORY_ID, MAIN_CATEGORY_TYPE and NEW_TYPE_CATEGORY_FEATURED all equal "featured", so
     * a string check against any one of them also matches the others.
     */
    const val MAIN_CATEGORY_ID = "featured"
    const val MAIN_CATEGORY_TYPE = "featured"

    const val HD_IMAGE_MAX_WIDTH = 2000

    const val SD_IMAGE_MAX_WIDTH = 500

    const val MOST_READ_ARTICLES_CATEGORY_ID = "most_read"

    /**
     * Declared nullable with value null, so readers must handle the null case themselves.
     */
    val FIRST_PAGE_ARTICLES_LIMIT: Int? = null

    const val MY_CATEGORIES_ARTICLES_LIMIT = 5
    /**
     * Alpha values for read and unread articles: 0.5 draws an item at half opacity, while 1.0
     * leaves it fully opaque.
     */
    const val READ_ARTICLE_ALPHA = 0.5f
    const val NOT_READ_ARTICLE_ALPHA = 1.0f

    /**
     * The flags are OR-ed into one bit mask. IMMERSIVE_STICKY lets a swipe show the bars
     * temporarily, after which the system hides them again.
     */
    const val IMMERSIVE_MODE = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
            or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

    /**
     * 7 days in milliseconds, which is 7 × 24 × 3600 × 1000 = 604800000.
     */
    val ARTICLE_CLEAN_UP_TIME = TimeUnit.DAYS.toMillis(7).toLong()
    val ARTICLE_IDS_SEPARATOR = ", "

    // Last-Modified Http Header key
    val LAST_MODIFIED_HEADER = "last-modified"

    val READING_HISTORY_MAX_ITEM_SYNCHRONIZED = 42
    /**
     * Each limit is 30 minutes, which is 1800000 ms.
     */
    val NORMAL_MINIMAL_TIME_BETWEEN_DOWNLOADING_CATEGORY = TimeUnit.MINUTES.toMillis(30)
    val NORMAL_MINIMAL_TIME_BETWEEN_DOWNLOADING_ARTICLE = TimeUnit.MINUTES.toMillis(30)

    // ***  HOME PAGE CONSTANTS  ***
    // CATEGORIES
    const val MY_CATEGORIES_COUNTRIES = 1
    const val MY_CATEGORIES_SECTIONS = 2

    //Loader Id Configuration
    const val LOADER_MENU = 1
    const val LOADER_COUNTRIES = 2
    /**
     * The loader bases differ by at least 1000000. LOADER_MENU and LOADER_COUNTRIES sit far below
     * LOADER_HP, so the small ids never equal any of the large bases.
     */
    const val LOADER_HP = 1000000
    const val LOADER_ARTICLE = 2000000
    const val LOADER_MY_CATEGORIES = 4000000
    const val LOADER_NOTIFICATIONS = 8000000

    var USE_SIMPLE_MAIN_HOMEPAGE = false
    var USE_OFFLINE_MENU_CONFIGURATION = false

    //Card Type Configuration
    const val CARD_TYPE_HEADLINE = 1 /*"default"*/
    const val CARD_TYPE_DEFAULT = 2 /*"horizontal"*/
    const val CARD_TYPE_LOADING = 3 /*"loading"*/
    const val CARD_TYPE_MAGAZINE = 4 /*"magazine"*/
    const val CARD_TYPE_WIDGET = 5 /*"widget"*/
    const val CARD_TYPE_AD = 6 /*"ad"*/
    const val CARD_TYPE_GRID = 7 /*"grid"*/
    const val CARD_TYPE_RATE_ME = 8 /*"rate_me"*/
    const val CARD_TYPE_MODIFY = 9 /*"modify"*/
    const val CARD_TYPE_READING_HISTORY = 10 /*"reading_history"*/
    const val CARD_TYPE_COUNTRIES_SECTION = 11 /*"country"*/
    const val CARD_TYPE_FOLDER_ITEM = 12 /*"folder_item"*/
    const val CARD_TYPE_NEW_SECTION_HEADER = 13 /*"new_section_header"*/ // Multi-usage header
    const val CARD_TYPE_TAGS_SLIDER = 14 /*"tags_slider"*/
    const val CARD_TYPE_LANDSCAPE_SLIDER = 15 /*"landscape_slider"*/
    const val CARD_TYPE_PORTRAIT_SLIDER = 16 /*"portrait_slider"*/
    /**
     * Card type codes are distinct ints, but no code is 17. HEADLINE (1) and DEFAULT_NO_IMAGE (18)
     * carry the same "default" label while having different numbers.
     */
    const val CARD_TYPE_DEFAULT_NO_IMAGE = 18 /*"default"*/
    const val CARD_TYPE_GRID_LINE = 19 /*"grid_line"*/
    const val CARD_TYPE_OUR_APPS = 20 /*"our_apps"*/
    const val CARD_TYPE_CTA_CARD = 21 /*"cta_card"*/
    const val CARD_TYPE_PORTRAIT_CARD = 22 /*"portrait_card"*/
    const val CARD_TYPE_FEATURED_CARD = 23 /*"featured_card"*/
    const val CARD_TYPE_DEFAULT_WITH_SECTION = 24 /*"default_with_section"*/
    const val CARD_TYPE_IDEA = 25 /*"idea"*/
    const val CARD_TYPE_ORDER_SINGLE = 26 /*"order_single"*/
    const val CARD_TYPE_ORDER_HEADER = 27 /*"order_header"*/
    const val CARD_TYPE_ORDER_BUTTON = 28 /*"order_button"*/

    // Broadcast Action Configuration
    const val BROADCAST_DOWNLOAD_FROM_ARTICLE = "download_from_article"
    const val BROADCAST_CATEGORY_NEW_HEAD_CONTENT = "category_new_head_content"
    const val BROADCAST_CATEGORY_DOWNLOAD_ERROR = "category_download_error"
    const val BROADCAST_CATEGORY_DOWNLOAD_IN_PROGRESS = "category_download_in_progress"
    const val BROADCAST_ARTICLE_DOWNLOAD_ERROR = "article_download_error"
    const val BROADCAST_CATEGORY_NAME_CHANGED = "category.name.changed"

    //Widget Type Configuration
    const val WIDGET_TYPE_FLIPPER: Int = 1
    /**
     * The widget type codes start at 1, whereas WIDGET_CLASSES lists WidgetList first and
     * WidgetFlipper second.
     */
    const val WIDGET_TYPE_LIST: Int = 2

    // ***  END OF HOME PAGE CONSTANTS  ***

    var USE_SIMPLE_UI_INSTEAD_OF_DATA_WS = true

    // ***  COUNTRIES  ***
    var MY_CATEGORIES_COUNTRIES_SERVER_NAME = "zone-geographique"
    /**
     * WS_AND_DATABASE_DATA, ALL_COUNTRIES_CATEGORY_ID and ECONOMY_CATEGORY_ID repeat these names
     * as literals. Reassigning these vars does not update those values.
     */
    var MY_CATEGORIES_SECTIONS_SERVER_NAME = "thematique"
    var MY_CATEGORIES_TAGS_SERVER_NAME = "tag"

    // ***  MY_CATEGORIES  ***
    var MY_CATEGORIES_COUNTRIES_TITLE = "CHOISISSEZ VOS PAYS À SUIVRE"
    var MY_CATEGORIES_SECTIONS_TITLE = "CHOISISSEZ VOS SECTEURS À SUIVRE"

    var USE_PREMIUM_RESTRICTED_SIGN_IN_ARTICLE_DETAILS = false
    var PREMIUM_INFO_ON_MAIN_HP_ITEM_AS_GFX = false
    var MAKE_FIRST_ARTICLE_BIG_IN_LAST_ARTICLES = false

    var MODIFY_DOWNLOAD_PATH = false

    var COUNTRIES_CATEGORY_TYPE = "all-countries"
    var COUNTRIES_CATEGORY_SLUG = "all-countries"

    /**
     * The value matches MY_CATEGORIES_COUNTRIES_SERVER_NAME + "_" + COUNTRIES_CATEGORY_SLUG. It is
     * written out literally, so it must be edited by hand if either part changes.
     */
    var ALL_COUNTRIES_CATEGORY_ID = "zone-geographique_all-countries"
    var ECONOMY_CATEGORY_ID = "thematique_economie"

    /**
     * Built once at initialisation in the order geozone, topic, tag. This order differs from the
     * row order of WS_AND_DATABASE_DATA.
     */
    val NEW_TYPE_QUERIES =
        listOf(NEW_TYPE_CATEGORY_GEOZONE, NEW_TYPE_CATEGORY_TOPIC, NEW_TYPE_CATEGORY_TAG)

    const val NEW_ALL_COUNTRIES_CATEGORY_ID: Long = 3111707
    const val NEW_FEATURED_CATEGORY_ID: Long = 3111696
    const val NEW_FEATURED_IDEAS_CATEGORY_ID: Long = 3111701
    const val NEW_BRAND_CONTENT_CATEGORY_ID: Long = 3111699
    const val NEW_MY_CATEGORIES_SECTIONS_CATEGORY_ID: Long = 3111704
    const val NEW_MY_CATEGORIES_COUNTRIES_CATEGORY_ID: Long = 3111705
    const val NEW_SEARCH_CATEGORY_ID: Long = 3111706
    const val NEW_LAST_READ_CATEGORY_ID: Long = 3111703
    const val NEW_FAVOURITE_CATEGORY_ID : Long = 3111702


    const val NEW_ECONOMIE_CATEGORY_ID : Long = 74
    const val NEW_CONFIDENTIELS_CATEGORY_ID : Long = 145
    const val NEW_TAR_ECONOMIE_CATEGORY_ID : Long = 64

    const val NEW_VIDEOS_CATEGORY_ID : Long = 3111697
    const val NEW_SERIES_CATEGORY_ID : Long = 3111698
    const val NEW_IN_DEPTH_CATEGORY_ID : Long = 3111700
    const val NEW_INVESTIGATION_CATEGORY_ID : Long = 3111708
    const val NEW_HP_UI_DEMO_CATEGORY_ID: Long = 3111709
    const val NEW_HP_LAST_ARTICLES_CATEGORY_ID: Long = 3111710
    const val NEW_HP_RANKING_CATEGORY_ID: Long = 3111711


    /**
     * Each row holds four strings, and the last string equals one of the NEW_TYPE_CATEGORY_*
     * values. The array is a var of mutable arrays, so both the whole table and individual cells
     * can be replaced at runtime.
     */
    var WS_AND_DATABASE_DATA =
        arrayOf(
            arrayOf(NEW_TYPE_CATEGORY_TAG, "tag", "tag", NEW_TYPE_CATEGORY_TAG),
            arrayOf("geo", "list", "zone-geographique", NEW_TYPE_CATEGORY_GEOZONE),
            arrayOf("thematique", "list", "thematique", NEW_TYPE_CATEGORY_TOPIC)
        )

    // WIDGETS
    val WIDGET_CLASSES = arrayOf<Class<*>>(WidgetList::class.java, WidgetFlipper::class.java)
    /**
     * Both arrays have two entries, so index 0 lines up WidgetList with "big" and index 1 lines up
     * WidgetFlipper with "small". Keep their lengths equal if entries are added.
     */
    val WIDGET_CLASSES_TYPES = arrayOf("big", "small")


    /**
     * Only DATE_FORMAT uses this locale, and it reads it once at initialisation.
     */
    var LOCALE = Locale.FRANCE

    /**
     * With no locale or time zone given, FastDateFormat uses the JVM default time zone.
     */
    val HOUR_FORMAT = FastDateFormat.getInstance("HH:mm")
    /**
     * Uses LOCALE for month abbreviations and the default time zone. NEW_ARTICLE_DISPLAY_FORMAT
     * below passes only a time zone, so its month names follow the default locale rather than
     * LOCALE.
     */
    var DATE_FORMAT = FastDateFormat.getInstance("d MMM yyyy", LOCALE)

    // Formatted in GMT, independent of the device time zone
    var NEW_ARTICLE_DISPLAY_FORMAT =
        FastDateFormat.getInstance("d MMMM yyyy", TimeZone.getTimeZone("GMT"))

    /**
     * Both display switches are vars that default to true, so a runtime assignment affects every
     * later reader.
     */
    var ARTICLE_SECTION_WITH_BACKGROUND = true

    var ARTICLE_LINKS_UNDERLINED = true;
}
