package com.obvizo.ads.data.enums

import com.google.android.gms.ads.AdSize

/**
 * Banner formats and the ad size each one requests.
 */
enum class BannerType(val adSize: AdSize) {
    /**
     * TEST asks for the same standard banner size as SMALL_BANNER.
     */
    TEST(AdSize.BANNER),
    BIG_BANNER(AdSize.MEDIUM_RECTANGLE),
    SMALL_BANNER(AdSize.BANNER)
}
