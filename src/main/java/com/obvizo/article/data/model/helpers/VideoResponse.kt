/*
 * Holds a video's provider and id, both nullable, with no behaviour.
 */
package com.obvizo.article.data.model.helpers

class VideoResponse(
    val provider: String?,
    val id: String?
)
