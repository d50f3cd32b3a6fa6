package com.obvizo.article.data.model.helpers

import com.obvizo.base.data.model.Image

/** Object matching WS subset response containing the data for the Images of articles.  */
class ImageResponseV8(
    val source: String?,
    private val legend: String?
) {
    /**
     * Only source is required; a null or empty source yields no Image.
     */
    val image: Image? get() {
        return if (source?.isNotEmpty() == true) Image(source, null, null, null, legend, null, null) else null
    }

    /**
     * Sum of the source and legend hashes, with null counting as 0.
     */
    override fun hashCode(): Int {
        val firstHash = source?.hashCode() ?: 0
        val secondHash = legend?.hashCode() ?: 0
        return firstHash + secondHash
    }
}
