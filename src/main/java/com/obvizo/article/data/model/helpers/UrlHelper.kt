package com.obvizo.article.data.model.helpers

/**
 * For BLOCK format
 */
class UrlHelper(
    val url: String?
)
