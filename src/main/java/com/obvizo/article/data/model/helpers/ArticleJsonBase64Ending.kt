/*
 * Holds an optional balises string read from an article JSON payload.
 */
package com.obvizo.article.data.model.helpers

class ArticleJsonBase64Ending(val balises: String?)
