/*
 * Holds a linked article's title, web permalink, restriction flag and post id.
 */
package com.obvizo.article.data.model.helpers

class LireAussiJson(
    val realTitle: String?,
    val permalinkWeb: String?,
    val isRestricted: Boolean?,
    val postID: Long?
)
