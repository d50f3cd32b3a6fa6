package com.obvizo.article.data.model

/**
 * Only the title is required. The other fields may be null.
 */
class CTAData(
    val title: String,
    val subtitle: String?,
    val imageUrl: String?,
    val ctaUrl: String?,
    val buttonText: String?
)
