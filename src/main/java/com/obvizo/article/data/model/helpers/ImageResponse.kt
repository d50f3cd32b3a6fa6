package com.obvizo.article.data.model.helpers

import com.obvizo.base.data.model.Image

/** Object matching WS subset response containing the data for the Images of articles.  */
class ImageResponse(
    private val slug_hd: String?,
    private val slug: String?,
    private val square: String?,
    private val legend: String?
) {
    /**
     * Needs both slug_hd and slug to be non-empty; square and legend may be null.
     */
    fun getImage(): Image? {
        return if (slug_hd?.isNotEmpty() == true && (slug?.isNotEmpty() == true)) Image(null, slug_hd, slug, square, legend, null, null) else null
    }

    /**
     * The hash adds only the slug_hd and legend hashes, with null counting as 0; both null gives
     * 0.
     */
    override fun hashCode(): Int {
        val firstHash = slug_hd?.hashCode() ?: 0
        val secondHash = legend?.hashCode() ?: 0
        return firstHash + secondHash
    }
}
