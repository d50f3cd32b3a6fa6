package com.obvizo.base

import com.obvizo.base.data.Configuration
import com.obvizo.base.data.model.User
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import java.util.Locale
import org.apache.commons.lang3.time.DateFormatUtils
import org.apache.commons.lang3.time.FastDateFormat

/**
 * Process-wide holder of preference keys, setting codes, intent extra names and mutable app state;
 * its var fields are shared by every caller, so a write from one screen is seen by all others.
 */
object CommonsBase {
	/** Picasso instance.*/
	var PICASSO: Picasso? = null
	const val PREFS_DATA_SAVE: String = "com.theafricareport.prod.data"
	/**
	 * Every key below is built by appending a suffix to PREFS_DATA_SAVE, so changing that prefix
	 * orphans all values already stored under the old keys.
	 */
	const val PREFS_DATA_SAVE_USER_DATA: String = "${PREFS_DATA_SAVE}.user_data"

	/**Variable d'accès à la sauvegarde de la config unique.*/
	const val PREFS_DATA_SAVE_CONFIGURATION_DATA: String = "${PREFS_DATA_SAVE}.configuration_data"

	/**Variable d'accès à la sauvegarde de la config magazine.*/
	const val PREFS_DATA_SAVE_MAGAZINE_DATA: String = "${PREFS_DATA_SAVE}.magazine_data"

	/**Variable d'accès à la sauvegarde de la config du menu d'onglet sur la bottombar.*/
	const val PREFS_DATA_SAVE_BOTTOM_BAR_MENU: String = "${PREFS_DATA_SAVE}.bottom_bar_menu"
	const val PREFS_DATA_SAVE_ALL_MENU_RAW: String = "${PREFS_DATA_SAVE}.all_menu_raw"
	const val PREFS_DATA_SAVE_ALL_MENU_LAST_MODIFIED_SAVED: String =
		"${PREFS_DATA_SAVE}.all_menu_last_modified_saved"
	const val PREFS_DATA_SAVE_LAST_IN_APP_UPDATE: String = "${PREFS_DATA_SAVE}.last_in_app_update"
	const val PREFS_DATA_SAVE_LAST_ORDER_ID: String = "${PREFS_DATA_SAVE}.last_order_id"
	const val PREFS_DATA_SAVE_LAST_ORDER_ID_TIMESTAMP: String = "${PREFS_DATA_SAVE}.last_order_id_timestamp"
	const val PREFS_DATA_SAVE_RATE_ME_ACTIVITY: String = "${PREFS_DATA_SAVE}.rate_me_activity"
	const val PREFS_DATA_SAVE_RATE_ME_LAST_USED_VERSION: String = "${PREFS_DATA_SAVE}.last_used_version"
	const val PREFS_DATA_SAVE_V6_DATA_CLEARED: String = "${PREFS_DATA_SAVE}.v6_data_cleared"
	const val PREFS_TERMS_LAST_MODIFIED_SAVE: String = "com.theafricareport.prod.terms_last_modified_save"

	val GSON: Gson = Gson()
	const val PREFS_DATA_SAVE_NOTIFICATION_HISTORY_LAST_VISIT: String =
		"${PREFS_DATA_SAVE}.notification_hitory_last_visit"
	const val WS_DATA_KEY: String = "VC6E5AXZF8vO7CqUvgsPRPzVRpAgipuwuP2vO2+YT4Q="
	const val DIDOMI_API_KEY: String = "YOUR_DIDOMI_API_KEY"

	/**Variable d'accès aux préférences sauvegardées.*/
	// region prefs
	const val PREFS_SAVE: String = "com.theafricareport.prod.settings"
	const val PREFS_SAVE_NIGHT_MODE: String = "${PREFS_SAVE}.night_mode"
	const val SETTINGS_NIGHT_MODE_DEFAULT: Int = 0
	/**
	 * AUTO shares the value 0 with DEFAULT, so the default night mode is automatic; reading 0 back
	 * cannot tell the two apart.
	 */
	const val SETTINGS_NIGHT_MODE_AUTO: Int = 0
	const val SETTINGS_NIGHT_MODE_DAY: Int = 1
	const val SETTINGS_NIGHT_MODE_NIGHT: Int = 2
	const val PREFS_SAVE_TEXT_SIZE: String = "${PREFS_SAVE}.text_size"
	/**
	 * Text size is an index into a scale of SETTINGS_TEXT_SIZE_STEPS positions; the default of 2
	 * sits in the middle of a 0..4 range if the scale counts 4 steps from zero.
	 */
	const val SETTINGS_TEXT_SIZE_DEFAULT: Int = 2
	const val SETTINGS_TEXT_SIZE_STEPS: Int = 4
	const val PREFS_SAVE_IMAGE_QUALITY: String = "${PREFS_SAVE}.image_quality"
	const val SETTINGS_IMAGE_QUALITY_HD: Int = 0
	/**
	 * Image quality codes are not in display order (HD 0, SD 1, AUTO 2, OFF 3); stored values
	 * depend on these numbers, so they must not be renumbered.
	 */
	const val SETTINGS_IMAGE_QUALITY_AUTO: Int = 2
	const val SETTINGS_IMAGE_QUALITY_SD: Int = 1
	const val SETTINGS_IMAGE_QUALITY_OFF: Int = 3
	const val SETTINGS_IMAGE_QUALITY_DEFAULT: Int = SETTINGS_IMAGE_QUALITY_HD
	const val PREFS_SAVE_REMEMBER_USER: String = "${PREFS_SAVE}.remember_user"
	const val SETTINGS_REMEMBER_USER_DEFAULT: Boolean = true
	const val PREFS_SAVE_LOGIN_API: String = "${PREFS_SAVE}.login_api"
	/**
	 * Login API codes are persisted under PREFS_SAVE_LOGIN_API, so existing numbers must stay
	 * fixed when a new provider is added.
	 */
	const val SETTINGS_LOGIN_API_JAMG: Int = 0
	const val SETTINGS_LOGIN_API_WEB: Int = 1
	const val SETTINGS_LOGIN_API_AUTH0: Int = 2
	const val SETTINGS_LOGIN_API_DEFAULT: Int = SETTINGS_LOGIN_API_JAMG
	const val PREFS_SAVE_NOTIFICATIONS: String = "${PREFS_SAVE}.notifications"
	const val SETTINGS_NOTIFICATIONS_DEFAULT: Boolean = true
	const val PREFS_SAVE_PERFORMANCE: String = "${PREFS_SAVE}.performance"
	const val SETTINGS_PERFORMANCE_ON: Int = 1
	const val SETTINGS_PERFORMANCE_OFF: Int = 2
	/**
	 * For performance, bookmarks and account deletion, 0 always means AUTO, 1 ON and 2 OFF, and
	 * each default is AUTO.
	 */
	const val SETTINGS_PERFORMANCE_AUTO: Int = 0
	const val SETTINGS_PERFORMANCE_DEFAULT: Int = SETTINGS_PERFORMANCE_AUTO
	const val SETTINGS_BOOKMARKS_ON: Int = 1
	const val SETTINGS_BOOKMARKS_OFF: Int = 2
	const val SETTINGS_BOOKMARKS_AUTO: Int = 0
	const val SETTINGS_BOOKMARKS_DEFAULT: Int = 0
	const val SETTINGS_ACCOUNT_DELETION_ON: Int = 1
	const val SETTINGS_ACCOUNT_DELETION_OFF: Int = 2
	const val SETTINGS_ACCOUNT_DELETION_AUTO: Int = 0
	const val SETTINGS_ACCOUNT_DELETION_DEFAULT: Int = 0
	const val PREFS_SAVE_USER_MAIL: String = "${PREFS_SAVE}.user_mail"
	/**
	 * The key string is spelled "pasword"; correcting it would stop reading passwords saved under
	 * the existing key.
	 */
	const val PREFS_SAVE_USER_ENCRYPTED_PASSWORD: String ="${PREFS_SAVE}.user_encrypted_pasword"
	// endregion prefs
	/** Variable indiquant la résolution d'image à charger.*/
	var imageQualitySettings: Int = SETTINGS_IMAGE_QUALITY_DEFAULT
	/** Variable indiquant si le mode bookmarks ([CommonsBase.SETTINGS_BOOKMARKS_AUTO], [CommonsBase.SETTINGS_BOOKMARKS_ON] ou [CommonsBase.SETTINGS_BOOKMARKS_OFF]) est activé ou non.*/
	var bookmarkVisibilityUserOption: Int = SETTINGS_BOOKMARKS_DEFAULT
	/** Variable indiquant si la suppression de compte est activée via les settings.*/
	var accountDeletationVisibilityUserOption: Int =
		SETTINGS_ACCOUNT_DELETION_DEFAULT

	/**Variable d'accès aux préférences sauvegardées propre à un appareil mobile.*/
	const val PREFS_DEVICE_DATA_SAVE: String = "com.theafricareport.prod.device_data"
	/**
	 * Keys under PREFS_DEVICE_DATA_SAVE belong to this device rather than to the synced or user
	 * data under PREFS_DATA_SAVE.
	 */
	const val PREFS_DEVICE_DATA_SAVE_LAB_ACCOUNT_DELETION: String =
		"${PREFS_DEVICE_DATA_SAVE}.account_deletion"
	const val PREFS_DEVICE_DATA_SAVE_LAB_FAVOURITES: String =
		"${PREFS_DEVICE_DATA_SAVE}.lab_favourites_new"
	const val PREFS_DEVICE_DATA_SAVE_LAB_MOST_READ: String =
		"${PREFS_DEVICE_DATA_SAVE}.lab_most_read"
	const val PREFS_DEVICE_DATA_SAVE_LAB_MOST_READ_LAST_SHOWN: String =
		"${PREFS_DEVICE_DATA_SAVE}.lab_most_read_last_shown"
	const val PREFS_DEVICE_DATA_SAVE_NOTIFICATION_HISTORY: String =
		"${PREFS_DEVICE_DATA_SAVE}.notification_history"
	const val PREFS_DEVICE_DATA_SAVE_PURCHASE_CURRENCY: String =
		"${PREFS_DEVICE_DATA_SAVE}.purchase_currency"
	const val PREFS_DEVICE_DATA_SAVE_PURCHASE_JSON: String =
		"${PREFS_DEVICE_DATA_SAVE}.purchase_json"
	const val PREFS_DEVICE_DATA_SAVE_PURCHASE_WS_ACCOUNT_ID: String =
		"${PREFS_DEVICE_DATA_SAVE}.purchase_ws_account_id"
	const val PREFS_DEVICE_DATA_SAVE_PURCHASE_WS_ACCOUNT_MAIL: String =
		"${PREFS_DEVICE_DATA_SAVE}.purchase_ws_account_mail"
	// region premium
	/**Variable indiquant si l'utilisateur est abonné ou non.*/
	var isPremiumFromSubscription = false

	/**Variable indiquant si l'utilisateur a activé le renouvellement automatique ou non.*/
	var isPremiumFromSubscriptionAutoRenew = false

	/**Variable d'accès aux préférences sauvegardées sur le statut premium pour OneSignal.*/
	const val PREFS_DEVICE_DATA_SAVE_ONE_SIGNAL_PREMIUM_STATUS: String =
		"${PREFS_DEVICE_DATA_SAVE}.one_signal_premium_status"
	// endregion premium
	// region notifications
	const val CHANNEL_NEWS_NOTIFICATIONS = "news_channel_notifications"

	/**Variables utiles pour gérer les notifications FCM.*/
	const val FCM_FIELD_TITLE = "title"
	const val FCM_FIELD_MESSAGE = "message"
	const val FCM_FIELD_IMAGE = "image"
	const val FCM_FIELD_DEEPLINK = "deeplink"
	/**
	 * These suffixes are appended to a topic base name, giving separate push topics for premium,
	 * non-premium and all users.
	 */
	const val FCM_PUSH_TOPIC_POSTFIX_PREMIUM = "_premium"
	const val FCM_PUSH_TOPIC_POSTFIX_NON_PREMIUM = "_non_premium"
	const val FCM_PUSH_TOPIC_POSTFIX_GENERAL = "_general"

	/** Timeout de connexion par défaut. */
	const val DEFAULT_CONNECTION_TIMEOUT: Long = 5000L

	/** Timeout de lecture par défaut. */
	const val DEFAULT_READ_TIMEOUT: Long = 10000L

	/** Time before dissmissing splash screen.*/
	const val DEFAULT_SPLASH_TIME: Long = 1500L
	// endregion notifications
	// region intent params
	const val PARAM_WITH_SUBTITLE: String = "with_subtitle"
	const val PARAM_LEGENDS: String = "legends"
	const val PARAM_TYPE: String = "type"
	const val PARAM_TITLE: String = "title"
	const val PARAM_GROUP: String = "group"
	const val PARAM_FORCE_DOWNLOAD: String = "force_download"
	const val PARAM_DOWNLOAD_DATA: String = "download_data"
	const val PARAM_PAGE: String = "page"
	const val PARAM_OFFSET: String = "offset"
	const val PARAM_LOGIN_PLACE: String = "login_place"
	const val PARAM_LOGIN_RESULT: String = "login_result"
	const val PARAM_DATA: String = "data"
	const val PARAM_URL: String = "url"
	const val PARAM_URLS: String = "urls"
	const val PARAM_QUERY: String = "query"
	const val PARAM_TERM: String = "term"
	const val PARAM_NEW_CATEGORY_ID: String = "new_category_id"
	const val PARAM_ARTICLE_ID: String = "article_id"
	const val PARAM_ARTICLE_IDS: String = "article_ids"
	const val PARAM_PARENT_ARTICLE_ID: String = "parent_article_id"
	const val PARAM_VIDEO_ID: String = "video_id"
	const val PARAM_PROGRESS: String = "progress"
	const val PARAM_IS_FAVOURITE: String = "is_favourite"
	const val PARAM_ADD_TO_FAVOURITE: String = "add_to_favourite"
	const val PARAM_IS_FROM_PUSH_DEEP_LINK: String = "is_from_push_deep_link"
	const val PARAM_WIDGET_ID: String = "widget_id"
	const val PARAM_WIDGET_TYPE: String = "widget_type"

	const val PARAM_IS_MAIN_FRAGMENT: String = "is_main_fragment"
	/**Clé de paramètre permettant de savoir si l'utilisateur vient via le lien d'un widget.*/
	const val PARAM_IS_FROM_WIDGET: String = "is_from_widget"
	const val PARAM_SHOW_CLOSE: String = "show_close"
	const val PREFS_DEVICE_DATA_SAVE_DEBUG_ANALYTICS: String =
		"${PREFS_DEVICE_DATA_SAVE}.debug_analytics"
	/**Variable d'accès aux préférences sauvegardées du secure mode propre à un appareil mobile.*/
	const val PREFS_DEVICE_DATA_SAVE_SECURE_MODE: String =
		"${PREFS_DEVICE_DATA_SAVE}.secure_mode"
	const val PARAM_IS_FROM_ARTICLE_DETAILS: String = "is_from_article_details"

	const val PARAM_REBUILD_FAVOURITE_HP: String = "rebuild_favourite_hp"
	const val PARAM_REMOVE_PREVIOUS_CONTENT: String = "remove_previous_content"

	const val PARAM_IS_LEGEND_VISIBLE: String = "is_legend_visible"

	const val PREFS_DEVICE_DATA_SAVE_NOTIFICATION_TOKEN: String =
		"${PREFS_DEVICE_DATA_SAVE}.notification_token"


	/** Package du navigateur sélectionné.*/
	var SELECTED_BROWSER: String? = null


	/**Indique si le mode debug analytics est activé.*/
	var isDebugAnalyticsEnabled: Boolean = false
	/** Données collectées pour le debug analytics.*/
	val DEBUG_ANALYTICS_DATA: ArrayList<String> = ArrayList()
	// endregion intent params
	const val PREFS_DATA_SAVE_PUSH_POP_UP_LAUNCH_NUMBER: String =
		"${PREFS_DATA_SAVE}.push_pop_up_launch_number"
	/**Actions de lecture (play ou pause).*/
	const val BROADCAST_ACTION_PLAY: String = "jeuneafrique.action.ACTION_PLAY"
	const val BROADCAST_ACTION_PAUSE: String = "jeuneafrique.action.ACTION_PAUSE"
	const val BROADCAST_PREMIUM: String = "jeuneafrique.action.PREMIUM"
	const val BROADCAST_SCROLL: String = "jeuneafrique.action.SCROLL"
	/**Widget status.*/
	var widgetStatus = "none"

	const val TAR_APP_TYPE: String = "tar"
	const val NOTIFICATION_PERMISSION_REQUEST_CODE: Int = 12810
	const val PREFS_DEVICE_DATA_SAVE_LAB_READ_GHOST: String =
		"${PREFS_DEVICE_DATA_SAVE}.lab_read_ghost"
	const val LOGIN_RESULT_LOGIN: Int = 1
	const val LOGIN_RESULT_NETWORK_ISSUES: Int = 2
	const val LOGIN_RESULT_WRONG_CREDENTIALS: Int = 3
	/**
	 * LOGIN_PLACE values overlap LOGIN_RESULT values (both use 1 to 3), so an extra must be read
	 * with the matching PARAM key.
	 */
	const val LOGIN_PLACE_AUTOMATIC: Int = 3
	const val LOGIN_PLACE_ACCOUNT: Int = 2
	const val LOGIN_PLACE_LOGIN: Int = 1
	/**Constantes pour les champs des requêtes.*/
	const val PARAM_PASSWORD: String = "password"
	const val PARAM_MAIL: String = "mail"
	// region e-edition
	/** E-Edition package name.*/
	var MAGAZINE_PACKAGE_NAME: String = "com.jeuneafrique.magazine"
	/** Magazine download dialog open view statistic keyword.*/
	var MAGAZINE_DOWNLOAD_DIALOG_VIEW_STAT: String = "/JA_Mag_popup/"
	// endregion e-edition
	const val BROADCAST_CLOSE_YOUTUBE_PIP: String =
		"jeuneafrique.action.close.youtube.pip"
	const val BROADCAST_CLOSE_DAILYMOTION_PIP: String =
		"jeuneafrique.action.close.dailymotion.pip"
	const val BROADCAST_CLOSE_WEB_VIEW_PIP: String =
		"jeuneafrique.action.close.web.view.pip"

	const val ADS_TAG: String = "ads"

	const val FALSE: Int = 0
	const val TRUE: Int = 1
	// region start/stop enum activity
	const val ACTIVITY_START: Int = 1
	const val ACTIVITY_STOP: Int = 2
	const val ACTIVITY_DESTROY: Int = 3
	// endregion start/stop enum activity
	/** Ghost reading enabled state.*/
	var isGhostReadEnabled = false
	/** Timestamp string formatter.*/
	val TIME_FORMAT: FastDateFormat = DateFormatUtils.ISO_DATETIME_TIME_ZONE_FORMAT
	/** Timestamp string formatter.*/
	val SUBSCRIPTION_TIME_FORMAT: FastDateFormat = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss")
	/** Notification date string formatter.*/
	val NOTIFICATION_DATE_FORMAT: FastDateFormat = FastDateFormat.getInstance("yyyyMMdd")
	/**String formatter pour le temps du compte.*/
	// 11 mai 2021
	var ACCOUNT_TIME_FORMAT: FastDateFormat =
		FastDateFormat.getInstance("d MMMMM yyyy", Locale.FRANCE)
	/**String formatter pour le temps du compte.*/
	var NEW_ACCOUNT_TIME_FORMAT: FastDateFormat =
		FastDateFormat.getInstance("d/MM/yyyy", Locale.FRANCE)
	// 1/01/2021
	/**String formatter pour les dates des favoris côté serveur.*/
	var SERVER_FAVOURITES_TIME_FORMAT: FastDateFormat =
		FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss zzz")
	/**String formatter pour les dates des pays sélectionnés côté serveur.*/
	var SERVER_SELECTED_COUNTRIES_TIME_FORMAT: FastDateFormat =
		FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ssXXX")

	/**
	 * OneSignal premium states pair each lifecycle stage with a plan: started 2/3, expired 4/5,
	 * active 6/7, with even numbers for monthly and odd for yearly.
	 */
	const val ONE_SIGNAL_PREMIUM_NOT_SEEN: Int = 0
	const val ONE_SIGNAL_PREMIUM_SEEN: Int = 1
	const val ONE_SIGNAL_PREMIUM_STARTED_MONTHLY: Int = 2
	const val ONE_SIGNAL_PREMIUM_STARTED_YEARLY: Int = 3
	const val ONE_SIGNAL_PREMIUM_EXPIRE_MONTHLY: Int = 4
	const val ONE_SIGNAL_PREMIUM_EXPIRE_YEARLY: Int = 5
	const val ONE_SIGNAL_PREMIUM_ACTIVE_MONTHLY: Int = 6
	const val ONE_SIGNAL_PREMIUM_ACTIVE_YEARLY: Int = 7
	/** Statut premium OneSignal courant (-1 si non défini).*/
	var oneSignalPremiumState: Int = -1
	/**Variable de présence de réseau WiFi.*/
	var isWifiAvailable: Boolean = false
	const val WEBVIEW_TAG: String = "webview"

	/** Packages des navigateurs connus.*/
	val ALL_BROWSERS: Array<String> = arrayOf(
		"com.android.chrome",
		"org.mozilla.firefox",
		"org.mozilla.focus",
		"com.opera.mini.native",
		"com.opera.browser",
		"com.microsoft.emmx",
		"com.duckduckgo.mobile.android",
		"com.vivaldi.browser",
		"com.brave.browser",
		"com.huawei.browser",
		"com.sec.android.app.sbrowser"
	)
	/**Variable de présence de réseau cellulaire.*/
	var isCellularAvailable = false

	/** Current user.*/
	var user: User? = null

	val URL_MANAGE_SUBSCRIPTION: String = "https://play.google.com/store/account/subscriptions"

	var MARFEEL_ACCOUNT_ID: String = "YOUR_MARFEEL_ACCOUNT_ID"

	/** Header User-Agent pour les requêtes API.*/
	var DEFAULT_HEADER_USER_AGENT: String = "jeuneafrique-android-7.0.0"
	var DEFAULT_HEADER_APP_JA: String = "jeuneafrique-7.0.0-2107041800"

	/**
	 * Nullable Boolean copied from the build configuration at startup; code that reads it has to
	 * handle null as well as true and false.
	 */
	var ADD_CACHE_PROTECTION: Boolean? = BuildConfig.ADD_CACHE_PROTECTION

	val DISABLE_DIADOMI_URL_PARAM: String = "didomiConfig.notice.enable"

	/**
	 * Replaced once the configuration is loaded; until then it holds a default-constructed
	 * Configuration, never null.
	 */
	var configuration: Configuration = Configuration()

	const val BROADCAST_LOGIN: String =
		"jeuneafrique.action.LOGIN"

}
