/*
 * Returns fixed test ad units whenever AdsCommons.IS_TEST is set and otherwise reads them from
 * CommonsBase.configuration, drives BannerAd views found by the "ads" tag through resume, pause or
 * destroy, and gates ads for premium users against configured thresholds.
 */
package com.obvizo.ads.utils

import android.view.View
import android.view.ViewGroup
import com.obvizo.ads.AdsCommons
import com.obvizo.ads.ui.BannerAd
import com.obvizo.base.CommonsBase
import com.obvizo.base.utils.UtilsBase

object AdsUtils {
    /**
     * Interstitial Ad
     */
    fun buildInterstitialAdUnit(): String = if (AdsCommons.IS_TEST) {
        "/6499/example/interstitial"
    } else CommonsBase.configuration.interstitialAdUnit

    /**
     * Banner article Ad
     */
    fun buildBannerArticleAdUnit(isTop: Boolean = false): String = if (AdsCommons.IS_TEST) "/6499/example/banner" else when {
        isTop -> CommonsBase.configuration.articleTopBannerAdUnit
        else -> CommonsBase.configuration.articleBottomBannerAdUnit
    }

    /***
     * Banners List Ad (Homepage)
     */
    fun buildBannerArticleListAdUnit(index: Int): String = if (AdsCommons.IS_TEST) "/6499/example/banner" else
        when ( 1 + (index % AdsCommons.maxAdsNumberPositionInHp)) {
            // The index maps to positions 1..maxAdsNumberPositionInHp. With max 5, index 7 gives 1
            // + 2 = 3, which selects the list-3 unit. Any result outside 2..5, including one from
            // a negative index, falls back to list 1.
            3 -> CommonsBase.configuration.hpBannerList3AdUnit
            4 -> CommonsBase.configuration.hpBannerList4AdUnit
            5 -> CommonsBase.configuration.hpBannerList5AdUnit
            2 -> CommonsBase.configuration.hpBannerList2AdUnit
            else -> CommonsBase.configuration.hpBannerList1AdUnit
        }

    /**
     * Handle Ads lifecycle: 1 resumes, 2 pauses, 3 destroys the banners tagged "ads"
     */
    fun handleAdsLifecycle(root: View?, lifecycle: Int) {
        try {
            (root as? ViewGroup)?.let {
                // Only tagged views that are BannerAd instances are touched, and lifecycle codes
                // other than 1-3 do nothing.
                UtilsBase.getAllViewsByTag(it, "ads").forEach { view ->
                    if (view is BannerAd) {
                        when (lifecycle) {
                            1 -> view.resume()
                            2 -> view.pause()
                            3 -> view.destroy()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception from the tree walk or the banner calls goes to handleException rather
            // than to the caller.
            UtilsBase.handleException(e)
        }
    }

    /**
     * User premium & ads
     */
    fun canDisplayAdsInHP() = if (UtilsBase.isPremium() && CommonsBase.configuration.premiumListNoAds != -1) {
        // A premium user gets homepage ads only when premiumListNoAds is above 25022706. A value
        // of -1 or a non-premium user allows them.
        CommonsBase.configuration.premiumListNoAds > 25022706
    } else true

    /**
     * The premium check uses the free or paid setting chosen by isFree. Either -1 or a value above
     * 25022706 allows ads.
     */
    fun canDisplayAdsInArticle(isFree: Boolean = false) = if (UtilsBase.isPremium()) {
        (isFree && (CommonsBase.configuration.premiumFreeArticleNoAds == -1 || CommonsBase.configuration.premiumFreeArticleNoAds > 25022706)) || (!isFree && (CommonsBase.configuration.premiumPaidArticleNoAds == -1 || CommonsBase.configuration.premiumPaidArticleNoAds > 25022706))
    } else true
}
