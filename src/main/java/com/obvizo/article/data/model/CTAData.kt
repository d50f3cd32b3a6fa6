/*
 * Holds call-to-action content where only the title is required.
 */
package com.obvizo.article.data.model

class CTAData(
    val title: String,
    val subtitle: String? = null,
    val imageUrl: String? = null,
    val ctaUrl: String? = null,
    val buttonText: String? = null
)
