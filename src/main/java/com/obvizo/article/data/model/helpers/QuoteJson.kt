/*
 * Models a quote with its text and an optional author name and role.
 */
package com.obvizo.article.data.model.helpers

class QuoteJson(
    val content: String?,
    val author: AuthorQuote?
) {
    // ------------------------ Classes ------------------------

    inner class AuthorQuote(
        val name: String?,
        val role: String?
    )
}
