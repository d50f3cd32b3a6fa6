/*
 * Pairs each debug server choice with its short key and its base URL.
 */
package com.obvizo.article.data.model.enums

enum class DebugServerType(val type: String, val baseUrl: String) {
    STAGING("dev", "https://dev.api.mediahub.example/"),
    PRODUCTION("prod", "https://prod.api.mediahub.example/"),
    CUSTOM("custom", "")
}
