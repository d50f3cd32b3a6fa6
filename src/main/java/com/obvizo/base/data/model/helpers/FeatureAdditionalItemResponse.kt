/*
 * Turns a raw widget entry into a FeatureAdditionalItem, or null when the entry is unusable. The
 * type string is resolved through FeatureAdditionalItemType and the position must be positive.
 * Kinds that need data take their fields from the first widget_data element only, and later
 * elements are ignored.
 */
package com.obvizo.base.data.model.helpers

import com.obvizo.base.data.model.FeatureAdditionalItem
import com.obvizo.base.data.model.FeatureAdditionalItemEditorBanner
import com.obvizo.base.data.model.FeatureAdditionalItemRating
import com.obvizo.base.data.model.enums.FeatureAdditionalItemType
import com.google.gson.annotations.SerializedName

class FeatureAdditionalItemResponse(val type: String?, val position: Int?, val widget_data: List<FeatureAdditionalItemDataResponse?>?) {

    /**
     * For EDITOR_BANNER, header, title and deepLink must all be non-empty. For RATING_WIDGET,
     * min_launch and period must both be above zero, and missing values count as 0. Data-free
     * kinds, including UNDEFINED, only need the position, e.g. type "magazine_widget" with
     * position 3 gives an item with no banner or rating.
     */
    fun getFeatureAdditionalItem(): FeatureAdditionalItem? {
        var res: FeatureAdditionalItem? = null
        val featureAdditionalItemType = FeatureAdditionalItemType.getType(type)
        if (position != null && position > 0) {
            if (featureAdditionalItemType.requireData) {
                when (featureAdditionalItemType) {

                    FeatureAdditionalItemType.EDITOR_BANNER -> {
                        // The !! below rely on these checks, which already proved the first
                        // element and its three strings non-null.
                        if (!widget_data.isNullOrEmpty() && !widget_data[0]?.header.isNullOrEmpty() && !widget_data[0]?.title.isNullOrEmpty() && !widget_data[0]?.deepLink.isNullOrEmpty()) {
                            res = FeatureAdditionalItem(position,
                                    featureAdditionalItemType,
                                    editorBanner = FeatureAdditionalItemEditorBanner(
                                            widget_data[0]!!.header!!,
                                            widget_data[0]!!.title!!,
                                            widget_data[0]!!.deepLink!!))
                        }
                    }

                    FeatureAdditionalItemType.RATING_WIDGET -> {
                        if (!widget_data.isNullOrEmpty() && (widget_data[0]?.min_launch ?: 0) > 0 && (widget_data[0]?.period ?: 0) > 0) {
                            res = FeatureAdditionalItem(position,
                                    featureAdditionalItemType,
                                    null,
                                    rating = FeatureAdditionalItemRating(
                                            widget_data[0]!!.min_launch!!,
                                            widget_data[0]!!.period!!))
                        }
                    }

                    else -> {
                    }
                }
            } else {
                res = FeatureAdditionalItem(position, featureAdditionalItemType)
            }
        }
        return res
    }

    /**
     * deepLink is read from the JSON key deeplink; the other fields use their own names.
     */
    inner class FeatureAdditionalItemDataResponse(@field:SerializedName("deeplink") val deepLink: String?,
                                                  val header: String?,
                                                  val title: String?,
                                                  val min_launch: Int?,
                                                  val period: Int?) {
    }
}
