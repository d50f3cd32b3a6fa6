/*
 * Maps a provider string to a video provider; getType returns UNDEFINED for a null or unrecognised
 * string.
 */
package com.obvizo.article.data.model.enums

enum class VideoProvider(val type: String) {
    DAILYMOTION("dailymotion"),
    YOUTUBE("youtube"),
    VIMEO("vimeo"),
    UNDEFINED("");

    companion object {
        fun getType(type: String?): VideoProvider {
            var provider = UNDEFINED
            for (item in values()) {
                // The comparison is exact and case-sensitive, so "YouTube" gives UNDEFINED.
                if (item.type == type) {
                    provider = item
                    break
                }
            }
            return provider
        }
    }
}
