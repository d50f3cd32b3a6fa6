// Stand-in for the Marfeel compass SDK's CompassTracking (the SDK is not served by any registry here):
// it records the tracking calls (user, consent, session variables, screens and the page being read)
// instead of sending them to an analytics service.
package com.marfeel.compass.tracker

import android.content.Context
import androidx.core.widget.NestedScrollView
import com.marfeel.compass.core.model.compass.UserType

class CompassTracking private constructor(val accountId: String) {
    var siteUserId: String? = null
        private set
    var userType: UserType? = null
        private set
    var userConsent: Boolean? = null
        private set
    val sessionVars = LinkedHashMap<String, String>()
    val trackedScreens = ArrayList<String>()
    /** The page being read (its scroll view is the one the reading is measured on), null once stopped. */
    var trackedPage: String? = null
        private set

    fun setSiteUserId(id: String) {
        siteUserId = id
    }

    fun setUserType(type: UserType) {
        userType = type
    }

    fun setUserConsent(consent: Boolean) {
        userConsent = consent
    }

    fun setSessionVar(name: String, value: String) {
        sessionVars[name] = value
    }

    fun trackScreen(name: String) {
        trackedScreens.add(name)
    }

    fun trackNewPage(url: String, scrollView: NestedScrollView) {
        // The scroll view is ignored, so no reading depth is measured here.
        trackedPage = url
    }

    fun stopTracking() {
        trackedPage = null
    }

    companion object {
        private var instance: CompassTracking? = null

        @JvmStatic
        fun initialize(context: Context, accountId: String) {
            instance = CompassTracking(accountId)
        }

        @JvmStatic
        fun getInstance(): CompassTracking = instance ?: throw IllegalStateException("CompassTracking is not initialized")
    }
}
