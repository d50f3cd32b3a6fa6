/*
 * Editor banner content with header, title and deep link; two banners are equal when all three
 * strings match.
 */
package com.obvizo.base.data.model

class FeatureAdditionalItemEditorBanner(val header: String, val title: String, val deepLink: String) {
    override fun equals(other: Any?): Boolean {
        if (other != null && other is FeatureAdditionalItemEditorBanner) {
            return other.header == header && other.title == title && other.deepLink == deepLink
        }

        return false
    }
}
