/*
 * Describes one entry of a mixed item list. Every field is optional and has a default, so each
 * entry sets only what its kind needs, such as magazine data, an editor banner, an ad index, a
 * category, tags or a rating.
 */
package com.obvizo.article.data.model

import com.obvizo.article.data.model.helpers.TagHelper
import com.obvizo.base.data.model.FeatureAdditionalItemEditorBanner
import com.obvizo.base.data.model.FeatureAdditionalItemRating
import com.obvizo.base.data.model.MagazineData

/**
 * This is a plain class rather than a data class, so two instances compare by reference.
 */
class OtherHpItemData(
        val magazineData: MagazineData? = null,
        val editorBanner: FeatureAdditionalItemEditorBanner? = null,
        val adIndex: Int? = null,
        val myCategory: MyCategory? = null,
        val title: String? = null,
        val deeplink: String? = null,
        val tags: List<TagHelper>? = null,
        val hasSeparator: Boolean = false,
        val ratingData: FeatureAdditionalItemRating? = null,
        val ctaData: CTAData? = null,
        val format: String? = null,
        val number: Int = 0,
        val originalBlockType: String? = null

)
