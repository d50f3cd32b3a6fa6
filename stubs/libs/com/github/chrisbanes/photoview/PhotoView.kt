// Stand-in for PhotoView (com.github.chrisbanes.photoview, not served by any registry here): an image
// view that reports single taps on the displayed picture to its OnPhotoTapListener and taps beside it
// to its OnOutsidePhotoTapListener. Zooming is not part of it.
package com.github.chrisbanes.photoview

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

open class PhotoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private var photoTapListener: OnPhotoTapListener? = null
    private var outsidePhotoTapListener: OnOutsidePhotoTapListener? = null

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            val picture = displayedPicture()
            if (picture != null && picture.contains(e.x, e.y)) {
                photoTapListener?.onPhotoTap(this@PhotoView, (e.x - picture.left) / picture.width(), (e.y - picture.top) / picture.height())
            } else {
                outsidePhotoTapListener?.onOutsidePhotoTap(this@PhotoView)
            }
            return true
        }
    })

    fun setOnPhotoTapListener(listener: OnPhotoTapListener?) {
        photoTapListener = listener
    }

    fun setOnOutsidePhotoTapListener(listener: OnOutsidePhotoTapListener?) {
        outsidePhotoTapListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event)
    }

    /** The picture's bounds in view coordinates, or null without a picture. */
    private fun displayedPicture(): RectF? {
        val d = drawable ?: return null
        if (d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return null
        val rect = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        imageMatrix.mapRect(rect)
        rect.offset(paddingLeft.toFloat(), paddingTop.toFloat())
        return rect
    }
}
