/*
 * Lists the kinds of block an article body can hold, carrying no extra data.
 */
package com.obvizo.article.data.model.enums

enum class ArticleBodyItemType {
    PARAGRAPH,
    HEADER,
    LIRE_AUSSI,
    QUOTE,
    LIST,
    IMAGE,
    YOUTUBE,
    DAILYMOTION,
    PLACEHOLDER,
    NEW_LINE,
    WEBVIEW
}
