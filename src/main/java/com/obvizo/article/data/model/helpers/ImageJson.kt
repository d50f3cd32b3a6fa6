/*
 * Models an image JSON payload: a list of media, each with title, excerpt, dimensions, path, and
 * medium and large size paths.
 */
package com.obvizo.article.data.model.helpers

class ImageJson(val medias: List<MediaJson?>?) {
    // ------------------------ Classes ------------------------

    inner class MediaJson(
        val sizes: ImageSizesJson?,
        val title: String?,
        val excerpt: String?,
        val width: Int?,
        val height: Int?,
        val path: String?
    )

    inner class ImageSizesJson(
        val medium: ImageSize?,
        val large: ImageSize?
    )

    inner class ImageSize(val path: String?)
}
