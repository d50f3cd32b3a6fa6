package com.obvizo.ads.ui

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd
import com.obvizo.ads.utils.AdsUtils

/**
 * The main screen's interstitial: one is requested when the screen is created (unless the user's
 * subscription removes homepage ads) and shown once, when it is loaded while the screen is in front.
 */
class MainInterstitialAd(activity: Activity) {
    private val interstitial = PublisherInterstitialAd(activity)
    private var isResumed = false
    private var wasShown = false

    init {
        // If homepage ads are off nothing is loaded, isLoaded stays false, and showIfPossible
        // never shows.
        if (AdsUtils.canDisplayAdsInHP()) {
            interstitial.adUnitId = AdsUtils.buildInterstitialAdUnit()
            interstitial.adListener = object : AdListener() {
                // This can happen while the screen is paused; the ad is then shown from onResume.
                override fun onAdLoaded() {
                    showIfPossible()
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    Log.d("MainInterstitialAd", "no interstitial: error $errorCode")
                }
            }
            interstitial.loadAd(PublisherAdRequest.Builder().build())
        }
    }

    fun onResume() {
        isResumed = true
        showIfPossible()
    }

    fun onPause() {
        isResumed = false
    }

    private fun showIfPossible() {
        // wasShown limits each instance to one show, however often the screen is resumed.
        if (isResumed && !wasShown && interstitial.isLoaded) {
            wasShown = true
            interstitial.show()
        }
    }
}
