package com.obvizo.article.data.model.helpers

import com.obvizo.article.data.model.Author

/** Object matching WS subset response for the Authors of articles.  */
class AuthorResponseV8(
    private val id: Int,
    private val display_name: String?,
    val image: ImageResponseV8?,
    private val bio: String?,
    private val status: String?,
    private val description: String?,
    var slug: String?,
    val twitter: String?
) {
    /**
     * Returns null when display_name is null or empty; otherwise an Author is built even if the
     * image is dropped.
     */
    val author: Author? get() {
        return if (display_name?.length ?: 0 > 0) {
            // The default placeholder thumbnail is not used as an author image
            val imageUrl = if (image != null && (slug != "jeune.afrique" && image.source != "https://www.media.example/medias/default/default-thumbnail-100x100.png")) image.source else null
            // imageUrl is null when there is no image, the slug matches the excluded value, or the
            // source is the placeholder URL.
            Author(id, display_name!!, imageUrl, bio, status, description, twitter)
        } else null
    }
}
