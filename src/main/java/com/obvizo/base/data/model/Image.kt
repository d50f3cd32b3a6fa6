/*
 * Image with several URL variants, an editable legend and optional dimensions.
 */
package com.obvizo.base.data.model

class Image(
    val newFormatUrl: String?,
    val urlHd: String?,
    val url: String?,
    val squareUrl: String?,
    var legend: String?,
    val width: Int?,
    val height: Int?
) {
    /**
     * Width over height, e.g. 1200x800 gives 1.5; null unless both values are present and
     * positive.
     */
    val ratio: Float?
        get() {
            var srcW = width
            var srcH = height

            if (srcW != null && srcH != null && srcW > 0 && srcH > 0) {
                return srcW.toFloat()/srcH.toFloat()
            }

            return null
        }
}
