/*
 * Plays one DailyMotion video in a player web view inside a picture-in-picture capable activity.
 * The video id comes from the intent extras or from saved state, and both paths end in loadView.
 * Play, pause and end events from the player are sent as video stats. The base class's pause and
 * resume hooks pass straight to the player.
 */
package com.obvizo.article.ui.activities

import android.content.Intent
import android.os.Bundle

import com.dailymotion.android.player.sdk.PlayerWebView
import com.dailymotion.android.player.sdk.events.PlayerEvent
import com.obvizo.article.R
import com.obvizo.base.data.MarfeelStats
import com.marfeel.compass.core.model.multimedia.Event

class DailyMotionActivity : VideoPiPActivity() {

    private var dailyMotionId: String? = null
    private var playerWebView: PlayerWebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dailymotion)
        playerWebView = findViewById(R.id.player)
        playerWebView?.showControls(true)
        playerWebView?.setEventListener(object : PlayerWebView.EventListener {
            override fun onEventReceived(event: PlayerEvent) {
                // Player events with any other name are ignored.
                when (event.name) {
                    "end" -> {
                        MarfeelStats.sendVideoEvent(dailyMotionId, Event.END)
                    }
                    "play" -> {
                        MarfeelStats.sendVideoEvent(dailyMotionId, Event.PLAY)
                    }
                    "pause" -> {
                        MarfeelStats.sendVideoEvent(dailyMotionId, Event.PAUSE)
                    }
                }
            }
        })
        // The base class's shared setup runs only once the player view and its event listener
        // exist.
        innerOnCreate(savedInstanceState)
    }

    private fun loadView() {
        // An empty id closes the activity instead of loading the player.
        if (dailyMotionId?.isEmpty() == true) {
            finish()
            return
        }
        val params = mapOf("video" to dailyMotionId)
        playerWebView?.load(params)
    }

    /**
     * The player web view is destroyed after the base class's own cleanup.
     */
    override fun onDestroy() {
        super.onDestroy()
        playerWebView?.destroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Each new intent replaces the video, registers it for tracking under the dailymotion type
        // and reloads the player.
        dailyMotionId = intent?.extras?.getString("video_id", null)
        MarfeelStats.trackVideo(dailyMotionId, "dailymotion")
        loadView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("video_id", dailyMotionId)
    }

    /**
     * Restoring state reloads the saved video into the player.
     */
    override fun getSavedValues(savedInstanceState: Bundle) {
        dailyMotionId = savedInstanceState.getString("video_id", null)
        loadView()
    }

    override fun getCloseAction(): String = "jeuneafrique.action.close.dailymotion.pip"

    override fun mainPause() {
        playerWebView?.onPause()
    }

    override fun mainResume() {
        playerWebView?.onResume()
    }
}
