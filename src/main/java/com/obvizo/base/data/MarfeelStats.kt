/*
 * Wraps the Marfeel Compass page tracker and its multimedia tracker in a single process-wide
 * object. initialize must run first: it fetches both trackers once, only while the remote
 * configuration enables tracking, and then sets wasEnabled. Every later call checks the remote
 * setting again together with that flag, so turning tracking off remotely silences calls without
 * releasing the trackers. setUserProperties tags the session with user id, tier, consent, push id
 * and network state, while the other methods forward screens, page scrolls and video events.
 */
package com.obvizo.base.data

import android.content.Context
import androidx.core.widget.NestedScrollView
import com.obvizo.base.CommonsBase
import com.obvizo.base.utils.UtilsBase
import com.marfeel.compass.core.model.compass.UserType
import com.marfeel.compass.core.model.multimedia.Event
import com.marfeel.compass.core.model.multimedia.MultimediaMetadata
import com.marfeel.compass.core.model.multimedia.Type
import com.marfeel.compass.tracker.CompassTracking
import com.marfeel.compass.tracker.multimedia.MultimediaTracking
import com.onesignal.OneSignal
import io.didomi.sdk.Didomi

object MarfeelStats {
    private var tracker: CompassTracking? = null
    private var multimediaTracker: MultimediaTracking? = null
    private var wasEnabled = false

    fun initialize(context: Context) {
        try {
            // The null check makes repeat calls no-ops; since wasEnabled is set last, any thrown
            // exception leaves every tracking method inactive.
            if (isEnableFromRemoteConfig() && tracker == null) {
                CompassTracking.initialize(context, CommonsBase.MARFEEL_ACCOUNT_ID)
                tracker = CompassTracking.getInstance()
                multimediaTracker = MultimediaTracking.getInstance()
                wasEnabled = true
            }
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        }
    }

    fun setUserProperties() {
        if (isEnable()) {
            // Users without an account are sent an empty id.
            tracker?.setSiteUserId(CommonsBase.user?.id ?: "")
            // Premium is checked first, so a logged-in premium user is reported as Paid.
            if (UtilsBase.isPremium()) {
                tracker?.setUserType(UserType.Paid)
            } else if (CommonsBase.user != null) {
                tracker?.setUserType(UserType.Logged)
            } else {
                tracker?.setUserType(UserType.Anonymous)
            }
            // Consent is only sent once the consent SDK is ready, as true when at least one
            // purpose is consented.
            if (Didomi.getInstance().isReady) {
                tracker?.setUserConsent(Didomi.getInstance().userStatus.purposes.consent.enabled.isNotEmpty())
            }
            val idOs = OneSignal.User.onesignalId
            if (!idOs.isNullOrEmpty()) {
                tracker?.setSessionVar("os-playerid", idOs)
            }

            // Wi-Fi takes precedence when both connections are available.
            if (CommonsBase.isWifiAvailable) {
                tracker?.setSessionVar("app_connection_state", "online_wifi")
            } else if (CommonsBase.isCellularAvailable) {
                tracker?.setSessionVar("app_connection_state", "online_cellular")
            } else {
                tracker?.setSessionVar("app_connection_state", "offline")
            }
        }
    }

    fun sendEvent(screenName: String?) {
        if (isEnable() && !screenName.isNullOrEmpty()) {
            tracker?.trackScreen(screenName)
        }
    }

    fun trackScroll(url: String?, scrollView: NestedScrollView?) {
        if (!url.isNullOrEmpty() && scrollView != null && isEnable()) {
            tracker?.trackNewPage(url, scrollView)
        }
    }

    fun stopTracking() {
        if (isEnable()) {
            tracker?.stopTracking()
        }
    }

    fun trackVideo(id: String?, provider: String) {
        if (isEnable() && id != null && id.isNotEmpty()) {
            // The provider string fills both the provider and provider id arguments.
            multimediaTracker?.initializeItem(
                id, provider, provider, Type.VIDEO, MultimediaMetadata()
            )
        }
    }

    fun sendVideoEvent(id: String?, event: Event) {
        if (isEnable() && id != null && id.isNotEmpty()) {
            try {
                // Every event is registered at position 0.
                multimediaTracker?.registerEvent(id, event, 0)
            } catch (e: Exception) {
                UtilsBase.handleException(e)
            }
        }
    }

    // Enabled when the remote value is set and not above the current version code
    private fun isEnableFromRemoteConfig(): Boolean {
        // A remote value of -1 keeps tracking off, while 0 up to 25022706 turns it on.
        return CommonsBase.configuration.marfeelEnable >= 0 && CommonsBase.configuration.marfeelEnable <= 25022706
    }

    private fun isEnable() = isEnableFromRemoteConfig() && wasEnabled
}
