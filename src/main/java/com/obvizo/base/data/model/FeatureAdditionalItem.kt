/*
 * Holds one extra feed item at a given position and of a given type, optionally carrying an editor
 * banner or rating settings; equality compares all four values.
 */
package com.obvizo.base.data.model

import com.obvizo.base.data.model.enums.FeatureAdditionalItemType

class FeatureAdditionalItem(
    val position: Int,
    val type: FeatureAdditionalItemType,
    val editorBanner: FeatureAdditionalItemEditorBanner? = null,
    val rating: FeatureAdditionalItemRating? = null
) {
    override fun equals(other: Any?): Boolean {
        if (other != null && other is FeatureAdditionalItem) {
            return other.position == position && other.type == type && other.editorBanner == editorBanner && other.rating == rating
        }

        return false
    }
}
