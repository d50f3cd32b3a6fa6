// Stand-in for PhotoView's OnOutsidePhotoTapListener (the library is not served by any registry here).
package com.github.chrisbanes.photoview

import android.widget.ImageView

fun interface OnOutsidePhotoTapListener {
    fun onOutsidePhotoTap(view: ImageView)
}
