package com.obvizo.base.data

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.obvizo.base.CommonsBase
import com.obvizo.base.utils.UtilsBase

/**
 * Analytics events, screen views and user properties. Each one is logged, and while debug
 * analytics is on it is also added to CommonsBase.DEBUG_ANALYTICS_DATA, which the debug screen
 * mails. Audience tracking itself is MarfeelStats.
 */
object Stats {
    private const val TAG = "Stats"

    fun initialize(context: Context) {
        // MarfeelStats is set up first because setGlobalProperties calls
        // MarfeelStats.setUserProperties.
        MarfeelStats.initialize(context)
        setGlobalProperties(context)
    }

    fun logActionEvent(name: String, bundle: Bundle?) {
        record("event $name", bundle)
    }

    fun logScreenView(screenName: String) {
        record("screen_view $screenName", null)
    }

    fun logScreenEvent(eventName: String, bundle: Bundle?, screenName: String) {
        record("screen_view $screenName event $eventName", bundle)
    }

    /**
     * User properties: premium and logged-in state and the widget status; they are sent to
     * MarfeelStats too.
     */
    fun setGlobalProperties(context: Context?) {
        val properties = Bundle()
        properties.putString("premium", UtilsBase.isPremium().toString())
        properties.putString("logged", (CommonsBase.user != null).toString())
        properties.putString("widget", CommonsBase.widgetStatus)
        record("user_properties", properties)
        MarfeelStats.setUserProperties()
    }

    private fun record(line: String, bundle: Bundle?) {
        // Keys are sorted so a bundle always prints in the same order, e.g. " {a=1, b=2}". With no
        // bundle, nothing is appended.
        val params = bundle?.keySet()?.sorted()?.joinToString(", ", " {", "}") { "$it=${bundle.get(it)}" } ?: ""
        Log.d(TAG, line + params)
        if (CommonsBase.isDebugAnalyticsEnabled) {
            // Every add here holds the list's lock, so records from several threads do not
            // interleave.
            synchronized(CommonsBase.DEBUG_ANALYTICS_DATA) {
                CommonsBase.DEBUG_ANALYTICS_DATA.add(line + params)
            }
        }
    }
}
