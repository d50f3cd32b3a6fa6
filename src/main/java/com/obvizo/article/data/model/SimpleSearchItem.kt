package com.obvizo.article.data.model

/**
 * One web search result; the image may be null.
 */
data class SimpleSearchItem(val title: String, val link: String, val image: String?)
