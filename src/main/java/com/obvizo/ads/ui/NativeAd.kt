package com.obvizo.ads.ui

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.obvizo.ads.data.LifecycleAdHandler
import com.obvizo.ads.data.enums.BannerType
import com.obvizo.ads.data.listners.InternalAdListener

/**
 * An ad card of the homepage list: it holds a banner and registers with the screen's
 * LifecycleAdHandler, which resumes, pauses and destroys it. Without an ad the banner is GONE, so the
 * card takes no room.
 */
class NativeAd(context: Context) : FrameLayout(context) {
    private val banner = BannerAd(context)
    private var lifecycleHandler: LifecycleAdHandler? = null
    private var adUnit: String? = null
    private var keywords: Map<String, String>? = null

    init {
        addView(banner, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setup(fragment: Fragment, type: BannerType, listener: InternalAdListener?, lifecycleHandler: LifecycleAdHandler?) {
        banner.setup(fragment, type, listener)
        this.lifecycleHandler = lifecycleHandler
        // add ignores duplicates, so calling setup again does not register this card twice.
        lifecycleHandler?.add(this)
    }

    /**
     * The activity is not needed by the banner: it was created with this view's context.
     */
    fun loadAd(adUnit: String, keywords: Map<String, String>?, activity: Activity?) {
        // Kept for reloadAd.
        this.adUnit = adUnit
        this.keywords = keywords
        banner.loadAd(adUnit, keywords)
    }

    /** Requests a new ad with the unit and keywords of the last load, if there was one. */
    fun reloadAd() {
        // This does nothing before the first loadAd. The banner keeps the unit of its first load
        // (BannerAd.loadAd).
        adUnit?.let { banner.loadAd(it, keywords) }
    }

    internal fun resume() {
        banner.resume()
    }

    internal fun pause() {
        banner.pause()
    }

    fun destroy() {
        // Unregisters before the banner is destroyed. When called from LifecycleAdHandler.destroy,
        // this remove acts on the list while the handler loops over a copy.
        lifecycleHandler?.remove(this)
        lifecycleHandler = null
        banner.destroy()
    }
}
