/*
 * Plays a YouTube video by id inside a YouTubePlayerView and reports play, pause and end events to
 * MarfeelStats. The video id arrives through onNewIntent or a saved Bundle under the "video_id"
 * key, while the player arrives separately through the listener's onReady. playVideo loads only
 * once both are set, so whichever arrives second starts playback. The activity finishes on a
 * player error, when playback ends, or when a new intent or restored state carries no id.
 */
package com.obvizo.article.ui.activities

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import com.obvizo.article.R
import com.obvizo.base.data.MarfeelStats
import com.marfeel.compass.core.model.multimedia.Event
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

class YouTubeActivity : VideoPiPActivity() {

    /**
     * Null or empty means there is nothing to play; it survives recreation through
     * onSaveInstanceState.
     */
    private var videoId: String? = null
    /**
     * Stays null until onReady, so earlier load, pause and play calls are skipped by the safe
     * calls.
     */
    private var player: YouTubePlayer? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Re-applied after every configuration change, such as a rotation.
        enableImmersiveMode()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youtube)
        findViewById<YouTubePlayerView>(R.id.youtube_view).addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onError(youTubePlayer: YouTubePlayer, error: PlayerError) {

                super.onError(youTubePlayer, error)
                finish()
            }

            override fun onReady(youTubePlayer: YouTubePlayer) {

                super.onReady(youTubePlayer)
                player = youTubePlayer
                // Passing false means a missing id here does not finish the activity, since the id
                // may still arrive later.
                playVideo(false)
            }

            override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {

                super.onStateChange(youTubePlayer, state)

                // ENDED both reports END and closes the activity; states other than the three
                // checked send no event.
                if (state == PlayerState.ENDED) {
                    MarfeelStats.sendVideoEvent(videoId, Event.END)
                    finish()
                } else if (state == PlayerState.PLAYING) {
                    MarfeelStats.sendVideoEvent(videoId, Event.PLAY)
                } else if (state == PlayerState.PAUSED) {
                    MarfeelStats.sendVideoEvent(videoId, Event.PAUSE)
                }
            }
        })

        innerOnCreate(savedInstanceState)
    }

    private fun playVideo(destroyIfEmpty: Boolean) {

        // The == true test treats both null and empty ids as missing; loading starts at 0 seconds.
        if (videoId?.isNotEmpty() == true) {
            player?.loadVideo(videoId!!, 0f)
        } else if (destroyIfEmpty) {
            finish()
        }
    }

    override fun getCloseAction(): String {
        return "jeuneafrique.action.close.youtube.pip"
    }

    override fun mainPause() {
        player?.pause()
    }

    override fun mainResume() {
        player?.play()
    }

    override fun getSavedValues(savedInstanceState: Bundle) {

        videoId = savedInstanceState.getString("video_id")
        playVideo(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {

        super.onSaveInstanceState(outState)
        outState.putString("video_id", videoId)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        videoId = intent.getStringExtra("video_id")
        MarfeelStats.trackVideo(videoId, "youtube")
        playVideo(true)
    }

    private fun enableImmersiveMode() {
        // Hides the status and navigation bars; with the sticky flag, bars swiped into view hide
        // again on their own.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }
}
