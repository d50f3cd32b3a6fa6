/*
 * Base activity for video players that can shrink into picture-in-picture. Subclasses supply the
 * restore logic, a close broadcast action and the real pause and resume, and call innerOnCreate
 * after setting their layout. While not in PiP, playback follows onPause and onResume. In PiP the
 * activity can be paused but still visible, so playback then follows onStart and onStop instead.
 * In PiP, a single remote action sends a play or pause broadcast; the receiver toggles playback
 * and rebuilds the action so its icon matches isPaused. Both receivers are registered in onStart
 * and removed in onStop.
 */
package com.obvizo.article.ui.activities

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.drawable.Icon
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.obvizo.article.R
import com.obvizo.base.utils.UtilsBase

abstract class VideoPiPActivity : AppCompatActivity() {

    /**
     * Set to true as soon as the PiP button is clicked, so the onPause that follows entering PiP
     * leaves playback running.
     */
    protected var isInPipMode = false
    /**
     * Starts true, so an action built before any resume shows play; pause and resume keep it in
     * step with playback.
     */
    protected var isPaused = true

    abstract fun getSavedValues(savedInstanceState: Bundle)
    abstract fun getCloseAction(): String
    abstract fun mainPause()
    abstract fun mainResume()

    /**
     * Must run after the subclass's setContentView because it looks up views, then loads the
     * content from saved state or from the intent.
     */
    protected fun innerOnCreate(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.close).setOnClickListener { onBackPressed() }
        // The PiP button only appears when UtilsBase.hasNougat() holds.
        if (UtilsBase.hasNougat()) {
            findViewById<View>(R.id.pip).visibility = View.VISIBLE
            findViewById<View>(R.id.pip).setOnClickListener {
                isInPipMode = true
                enterPictureInPictureMode()
            }
        }

        savedInstanceState?.let { getSavedValues(savedInstanceState) } ?: onNewIntent(intent)
    }

    /**
     * Hides the top bar inside the small PiP window and republishes the remote action for the new
     * mode.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        this.isInPipMode = isInPictureInPictureMode
        findViewById<View>(R.id.top_bar).visibility =
            if (isInPipMode) View.GONE else View.VISIBLE
        setActions()
    }

    /**
     * Actions are only published while in PiP and when UtilsBase.hasOreo() holds, since
     * PictureInPictureParams needs that level.
     */
    private fun setActions() {
        if (UtilsBase.hasOreo() && isInPipMode) {
            val params = PictureInPictureParams.Builder()
            val actions = arrayListOf<RemoteAction?>()

            actions.add(buildAction())

            params.setActions(actions.filterNotNull())
            setPictureInPictureParams(params.build())
        }
    }

    /**
     * Builds one action that offers the opposite of the current state: play while paused, pause
     * while playing. Each state has its own request code so the two PendingIntents stay distinct,
     * and FLAG_UPDATE_CURRENT reuses an existing one.
     */
    private fun buildAction(): RemoteAction? {
        return if (UtilsBase.hasOreo()) {
            val icon: Int
            val action: String
            val requestCode: Int

            if (isPaused) {
                icon = R.drawable.video_player_play
                action = ACTION_PLAY
                requestCode = 20010
            } else {
                icon = R.drawable.video_player_pause
                action = ACTION_PAUSE
                requestCode = 20011
            }

            RemoteAction(
                Icon.createWithResource(this, icon),
                "", "",
                PendingIntent.getBroadcast(
                    this,
                    requestCode,
                    Intent(action),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
        } else null
    }

    /**
     * In PiP the activity is paused but still on screen, so playback goes on.
     */
    override fun onPause() {
        super.onPause()
        if (!isInPipMode)
            pause()
    }

    override fun onResume() {
        super.onResume()
        if (!isInPipMode)
            resume()
        enableImmersiveMode()
    }

    /**
     * Unregisters what onStart registered. Stopping while in PiP pauses playback and closes the
     * activity through onBackPressed.
     */
    override fun onStop() {
        super.onStop()
        unregisterReceiver(playPauseReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver)
        if (isInPipMode) {
            pause()
            onBackPressed()
        }
    }

    /**
     * Registers both receivers on every start, paired with the removals in onStop.
     */
    override fun onStart() {
        super.onStart()
        if (isInPipMode) {
            resume()
        }

        val closeFilter = IntentFilter()
        closeFilter.addAction(getCloseAction())
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, closeFilter)

        val pipFilter = IntentFilter()
        pipFilter.addAction(ACTION_PAUSE)
        pipFilter.addAction(ACTION_PLAY)
        if (UtilsBase.hasOreo()) {
            registerReceiver(playPauseReceiver, pipFilter, RECEIVER_EXPORTED)
        } else {
            registerReceiver(playPauseReceiver, pipFilter)
        }
        setActions()
    }

    /**
     * pause and resume update isPaused before delegating, so the next buildAction shows the right
     * icon.
     */
    private fun pause() {
        isPaused = true
        mainPause()
    }

    private fun resume() {
        isPaused = false
        mainResume()
    }

    /**
     * finishAndRemoveTask also removes the activity's task from recents.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finishAndRemoveTask()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        enableImmersiveMode()
    }

    private fun enableImmersiveMode() {
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }
    /**
     * Either action toggles playback, whichever one arrived; broadcasts are ignored outside PiP,
     * and the action is rebuilt afterwards so its icon flips.
     */
    private val playPauseReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (isInPipMode) {
                when (intent?.action) {
                    ACTION_PLAY, ACTION_PAUSE -> {
                        if (isPaused) resume() else pause()
                        setActions()
                    }
                }
            }
        }
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private val closeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (isInPipMode && intent?.action == getCloseAction()) {
                onBackPressed()
            }
        }
    }

    /**
     * Broadcast actions used both by the remote action intents and by the playPauseReceiver
     * filter.
     */
    companion object {
        const val ACTION_PLAY = "jeuneafrique.action.ACTION_PLAY"
        const val ACTION_PAUSE = "jeuneafrique.action.ACTION_PAUSE"
    }
}
