package com.obvizo.base.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/**
 * HorizontalScrollView that tells a listener when a scroll has stopped: startScrollerTask (called
 * when the finger is lifted) polls the scroll position until it no longer moves.
 */
class MyHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    interface OnScrollStoppedListener {
        fun onScrollStopped()
    }

    private var onScrollStoppedListener: OnScrollStoppedListener? = null
    private var initialPosition = 0

    private val scrollerTask: Runnable = object : Runnable {
        override fun run() {
            // A position unchanged since the last check counts as stopped. The listener is told
            // once per startScrollerTask, and with no listener polling simply ends.
            if (initialPosition == scrollX) {
                onScrollStoppedListener?.onScrollStopped()
            } else {
                initialPosition = scrollX
                postDelayed(this, NEW_CHECK_DELAY)
            }
        }
    }

    fun setOnScrollStoppedListener(listener: OnScrollStoppedListener?) {
        onScrollStoppedListener = listener
    }

    fun startScrollerTask() {
        // Drops any pending check, so repeated calls keep a single polling chain.
        removeCallbacks(scrollerTask)
        initialPosition = scrollX
        postDelayed(scrollerTask, NEW_CHECK_DELAY)
    }

    companion object {
        /**
         * Milliseconds between two checks; a stop is reported at least 100 ms after the last call.
         */
        private const val NEW_CHECK_DELAY = 100L
    }
}
