/*
 * Turns a video id and provider into a player URL.
 */
package com.obvizo.article.data.model

import com.obvizo.article.data.model.enums.VideoProvider

class Video(val id: String, val provider: VideoProvider) {

    fun getVideoUrl(): String {
        // Only VIMEO gives a URL, so id 42 yields the player base plus "42?autoplay=1". Any other
        // provider gives an empty string.
        return when (provider) {
            VideoProvider.VIMEO -> "$VIMEO_BASE_URL$id?autoplay=1"
            else -> ""
        }
    }

    companion object {
        private const val VIMEO_BASE_URL = "https://player.vimeo.com/video/"
    }
}
