package com.obvizo.ads

object AdsCommons {
    /** Test mode: Ad Manager's example units and the TEST banner type are used instead of the configured ones. */
    var IS_TEST = false

    /** Number of ad positions of the homepage list, one per hpBannerList<n>AdUnit of the configuration (1..5). */
    const val maxAdsNumberPositionInHp = 5

    /**
     * Same value as maxAdsNumberPositionInHp, read through a function.
     */
    fun getMaxAdsNumberPositionInHp() = maxAdsNumberPositionInHp
}
