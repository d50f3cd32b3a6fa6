package com.obvizo.ads.data.listners

/**
 * Told whether a banner got an ad, so the caller can show or hide the slot that holds it.
 */
interface InternalAdListener {
    /**
     * Called only while the banner's fragment is added (see BannerAd.setup).
     */
    fun adLoaded()
    fun adFailed()
}
