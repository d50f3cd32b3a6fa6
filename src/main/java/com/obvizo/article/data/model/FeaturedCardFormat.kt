/*
 * Describes a featured card format keyed by slug, with separate day and night icons.
 */
package com.obvizo.article.data.model

class FeaturedCardFormat(
    val slug: String,
    val title: String? = null,
    val iconDay: String? = null,
    val iconNight: String? = null
)
