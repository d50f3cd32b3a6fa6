// Stand-in for the Dailymotion player SDK's PlayerWebView (the SDK is not served by any registry
// here): a plain web view that records the parameters of the video it is asked to load and whether
// controls are shown, and reports the player's events to its listener: "play" when a loaded video's
// view is resumed, "pause" when it is paused. It loads no player page and calls no address.
package com.dailymotion.android.player.sdk

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import com.dailymotion.android.player.sdk.events.PlayerEvent

open class PlayerWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    interface EventListener {
        fun onEventReceived(event: PlayerEvent)
    }

    private var eventListener: EventListener? = null
    var controlsShown = false
        private set
    var loadedParams: Map<String, Any?>? = null
        private set

    fun showControls(visible: Boolean) {
        controlsShown = visible
    }

    fun setEventListener(listener: EventListener?) {
        eventListener = listener
    }

    fun load(params: Map<String, Any?>) {
        loadedParams = params
    }

    override fun onPause() {
        super.onPause()
        if (loadedParams != null) eventListener?.onEventReceived(PlayerEvent("pause"))
    }

    override fun onResume() {
        super.onResume()
        if (loadedParams != null) eventListener?.onEventReceived(PlayerEvent("play"))
    }
}
