// Stand-in for PhotoView's OnPhotoTapListener (the library is not served by any registry here).
package com.github.chrisbanes.photoview

import android.widget.ImageView

fun interface OnPhotoTapListener {
    /** x and y: where the tap fell on the picture, as fractions (0..1) of its displayed width and height. */
    fun onPhotoTap(view: ImageView, x: Float, y: Float)
}
