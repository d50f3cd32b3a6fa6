package com.obvizo.ads.data

import com.obvizo.ads.ui.NativeAd

/**
 * Holds the ads set up with it and forwards the screen's lifecycle to them.
 */
class LifecycleAdHandler {
    private val ads = ArrayList<NativeAd>()

    /**
     * Adding an ad that is already held keeps one entry, so it is never resumed or paused twice.
     */
    internal fun add(ad: NativeAd) {
        if (!ads.contains(ad)) {
            ads.add(ad)
        }
    }

    internal fun remove(ad: NativeAd) {
        ads.remove(ad)
    }

    fun resume() {
        ads.forEach { it.resume() }
    }

    fun pause() {
        ads.forEach { it.pause() }
    }

    /** Destroys every held ad; the handler is empty afterwards. */
    fun destroy() {
        // Iterates over a copy because NativeAd.destroy calls remove on this handler, which would
        // change the list mid-loop.
        ads.toList().forEach { it.destroy() }
        ads.clear()
    }
}
