package com.obvizo.ads.ui

import android.content.Context
import android.util.Log
import android.view.Gravity
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.obvizo.ads.data.enums.BannerType
import com.obvizo.ads.data.listners.InternalAdListener
import com.obvizo.base.CommonsBase

/**
 * An Ad Manager banner. Tagged CommonsBase.ADS_TAG so AdsUtils.handleAdsLifecycle finds it. It stays
 * out of the layout (GONE) until an ad is loaded, and goes back out when a load fails.
 */
class BannerAd(context: Context) : FrameLayout(context) {
    private val adView = PublisherAdView(context)
    private var fragment: Fragment? = null
    private var listener: InternalAdListener? = null

    init {
        tag = CommonsBase.ADS_TAG
        visibility = GONE
        addView(adView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL))
    }

    /**
     * The listener is told about loads only while the fragment is added.
     */
    fun setup(fragment: Fragment, type: BannerType, listener: InternalAdListener?) {
        this.fragment = fragment
        this.listener = listener
        adView.setAdSizes(type.adSize)
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // The banner is shown even if the fragment is gone; only the listener call depends
                // on isAdded.
                visibility = VISIBLE
                // A fragment removed before the load ended gets no callback, so nothing touches
                // its views after it is detached.
                if (this@BannerAd.fragment?.isAdded == true) {
                    this@BannerAd.listener?.adLoaded()
                }
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                Log.d("BannerAd", "no ad for ${adView.adUnitId}: error $errorCode")
                visibility = GONE
                if (this@BannerAd.fragment?.isAdded == true) {
                    this@BannerAd.listener?.adFailed()
                }
            }
        }
    }

    /**
     * Requests an ad for the unit, each keyword entry sent as custom targeting. The unit is set on the
     * first load only (Ad Manager does not allow changing it).
     */
    fun loadAd(adUnit: String, keywords: Map<String, String>?) {
        // A later call with another unit still loads the first unit.
        if (adView.adUnitId == null) {
            adView.adUnitId = adUnit
        }
        val request = PublisherAdRequest.Builder()
        // A null map sends the request without custom targeting.
        keywords?.forEach { (key, value) -> request.addCustomTargeting(key, value) }
        adView.loadAd(request.build())
    }

    fun resume() {
        adView.resume()
    }

    fun pause() {
        adView.pause()
    }

    fun destroy() {
        // With fragment null the isAdded checks fail, so a load ending after destroy reaches no
        // listener.
        listener = null
        fragment = null
        adView.destroy()
    }
}
