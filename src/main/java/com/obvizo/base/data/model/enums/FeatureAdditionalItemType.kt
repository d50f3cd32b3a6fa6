/*
 * Maps a widget type string to a feature item kind, with a flag saying whether that kind needs
 * widget data. Unmatched strings fall back to UNDEFINED.
 */
package com.obvizo.base.data.model.enums

import com.google.gson.annotations.SerializedName

enum class FeatureAdditionalItemType(val type: String, val requireData: Boolean) {

    @SerializedName("Undefined")
    UNDEFINED("", false),

    @SerializedName("editor_banner")
    EDITOR_BANNER("editor_banner", true),

    @SerializedName("magazine_widget")
    MAGAZINE_WIDGET("magazine_widget", false),

    @SerializedName("rating_widget")
    RATING_WIDGET("rating_widget", true);

    companion object {

        /**
         * Scans the entries in declaration order and compares type strings. A null never matches,
         * so it returns UNDEFINED.
         */
        fun getType(type: String?): FeatureAdditionalItemType {
            var res = UNDEFINED
            for (value in values()) {
                if (value.type == type) {
                    res = value
                    break
                }
            }
            return res
        }
    }
}
