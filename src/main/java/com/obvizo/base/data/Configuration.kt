package com.obvizo.base.data

import android.content.Context
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.model.SubscriptionConfig
import com.obvizo.base.data.model.SubscriptionRestrictionData
import com.obvizo.base.utils.UtilsBase

/**
 * App settings that Remote Config can change. Jeune.fetchRemoteConfig copies each remote key onto
 * the field of the same name (or SerializedName), but only into primitive int, primitive boolean
 * and String fields: the Long fields keep their defaults, and the list and object members are
 * built from their String fields by formatConfiguration. The whole object is saved and loaded
 * with Gson by UtilsBase.saveConfigurationData / loadConfigurationData.
 *
 * A version flag holds the first version code that enables its feature (UtilsBase.isFeatureEnable);
 * -1 means unset.
 */
class Configuration {

    // region filled by the application at start
    /** Play subscriptions offered on the subscription screens.*/
    val subscriptionItemsList: MutableList<SubscriptionConfig> = ArrayList()
    /** Tag taxonomies that may be suggested on the search screen.*/
    val searchTagsAllowed: MutableList<String> = ArrayList()
    // endregion

    // region web pages
    var subscribe: String = ""
    var cgv: String = ""
    var myAccount: String = ""
    private var lostPassword: String = ""
    /** Prefix of the country flag images: flagsBaseUrl + slug + ".png".*/
    var flagsBaseUrl: String = ""
    // endregion

    // region texts
    var subscriptionMailDialogTitle: String = ""
    var subscriptionMailDialogMessage: String = ""
    var inAppUpdateSnackText: String = ""
    var inAppUpdateSnackAction: String = ""
    /** Days between two in-app update prompts.*/
    var inAppUpdateDaysPeriod: Int = 3
    // endregion

    // region version flags
    var searchEnableFromVersion: Int = -1
    var newSearchEnableFromVersion: Int = -1
    private var forcedBlockSeparatorEnableFrom: Int = -1
    var webDidomiEnable: Int = -1
    var marfeelEnable: Int = -1
    var accountManageEnable: Int = -1
    /** Purchases are tied to an account on the server (UtilsBase.isAccountCreationEnable()).*/
    var accountCreationEnable: Int = -1
    var premiumListNoAds: Int = -1
    var premiumFreeArticleNoAds: Int = -1
    var premiumPaidArticleNoAds: Int = -1
    /**
     * A non-null Boolean is compiled to a primitive boolean field, so Remote Config can set it. A
     * Boolean? would not be set.
     */
    var isWebAppBrowserEnabled: Boolean = false
    var isPremiumBadgeInHPEnable: Boolean = true
    // endregion

    // region search
    var searchCx: String = ""
    var searchKey: String = ""
    var searchRankingType: String? = null
    var searchNumberOfTags: Int = 3
    // endregion

    // region ads
    var interstitialAdUnit: String = ""
    var articleTopBannerAdUnit: String = ""
    var articleBottomBannerAdUnit: String = ""
    /**
     * One unit per homepage list position, from 1 to AdsCommons.maxAdsNumberPositionInHp (5).
     */
    var hpBannerList1AdUnit: String = ""
    var hpBannerList2AdUnit: String = ""
    var hpBannerList3AdUnit: String = ""
    var hpBannerList4AdUnit: String = ""
    var hpBannerList5AdUnit: String = ""
    /** Paragraph after which the first article ad goes (0 before the first one, -1 none).*/
    var articleAdsFirstPosition: Int = -1
    var articleAdsPeriod: Int = 0
    /** Position, counted from 1, of the first ad in a list (-1 none).*/
    var hpAdsOtherFirstPosition: Int = -1
    var hpAdsOtherMax: Int = 0
    var hpAdsFeaturedFirstPosition: Int = -1
    var hpAdsFeaturedMax: Int = 0
    var hpAdsPeriod: Int = 0
    // endregion

    // region content
    /** Distance from the end of a list at which the next page is asked for.*/
    var hpItemsBeforeNextCall: Int = 3
    /** Words read per minute, for the reading time (0 none).*/
    var readingSpeed: Int = 230
    /** Days of notification history kept (0 keeps everything).*/
    var notificationHistoryDays: Int = 7
    /** JSON list of the default "my categories" sections.*/
    var myCategoriesInfo: String? = null
    /** Seconds (0 built-in default).*/
    var appRefreshWidgetMaxTime: Long = 0
    var appRefreshWidgetMinTime: Long = 0
    /** Minutes after a login before the saved user logs in again.*/
    var loginAutoRefreshTtl: Long = 60
    // endregion

    // region JSON texts and what formatConfiguration builds from them
    /** JSON list of sample quotes for the text size preview.*/
    var settingsQuotes: String = ""
    /**
     * Only formatConfiguration sets this in code, but Gson writes the field directly when a saved
     * configuration is loaded.
     */
    var settingsQuotesList: List<String> = emptyList()
        private set
    /** JSON object of the paywall block texts.*/
    var subscriptionRestriction: String = ""
    /**
     * Saved with the object, so a loaded configuration carries this as well as its JSON text.
     */
    var subscriptionRestrictionData: SubscriptionRestrictionData? = null
        private set
    // endregion

    fun getLostPassword(): String = lostPassword

    fun getForcedBlockSeparatorEnableFrom(): Int = forcedBlockSeparatorEnableFrom

    /**
     * Builds the list and object members from their JSON text fields after a fetch; an empty text
     * clears the member, a text that does not parse leaves it as it was.
     */
    fun formatConfiguration(context: Context) {
        // Each member has its own try, so a bad quotes text does not keep the paywall data from
        // being built.
        try {
            // A JSON text of null makes fromJson return null, which ends as an empty list.
            settingsQuotesList = if (settingsQuotes.isEmpty()) emptyList()
            else CommonsBase.GSON.fromJson(settingsQuotes, Array<String>::class.java)?.toList() ?: emptyList()
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        }
        try {
            // A JSON text of null leaves no data here, just like an empty text.
            subscriptionRestrictionData = if (subscriptionRestriction.isEmpty()) null
            else CommonsBase.GSON.fromJson(subscriptionRestriction, SubscriptionRestrictionData::class.java)
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        }
    }
}
