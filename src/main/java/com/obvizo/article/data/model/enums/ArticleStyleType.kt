/*
 * Gives each article style its background, section and home page section colours and its headline
 * triangle drawable, all chosen from a style string. Gson maps the same strings through the
 * serialized names, and getType falls back to DEFAULT.
 */
package com.obvizo.article.data.model.enums

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.obvizo.article.R
import com.google.gson.annotations.SerializedName

enum class ArticleStyleType(val type: String,
                            @ColorRes val backgroundColorId: Int,
                            @ColorRes val sectionColorId: Int,
                            @ColorRes val sectionHpColorId: Int,
                            @ColorRes val sectionBackgroundColorId: Int,
                            @DrawableRes val headlineTriangleId: Int) {
    @SerializedName("economie")
    ECONOMY("economie",
        R.color.economy_background, R.color.economy_blue, R.color.economy_blue, R.color.economy_blue,
        R.drawable.economy_triangle_up),
    /**
     * VIDEO carries the same resources as DEFAULT, so only its string tells them apart.
     */
    @SerializedName("video")
    VIDEO("video",
        R.color.article_type_default_background, R.color.article_type_default_text,
        R.color.article_type_default_hp_section, R.color.article_type_default_section,
        R.drawable.white_triangle_up),
    @SerializedName("default")
    DEFAULT("default",
        R.color.article_type_default_background, R.color.article_type_default_text,
        R.color.article_type_default_hp_section, R.color.article_type_default_section,
        R.drawable.white_triangle_up);

    companion object {
        /**
         * Scans values() in declaration order with an exact, case-sensitive comparison; a null or
         * unknown name such as "sport" returns DEFAULT.
         */
        fun getType(name: String?): ArticleStyleType {
            var type = DEFAULT
            for (item in values()) {
                if (item.type == name) {
                    type = item
                    break
                }
            }
            return type
        }
    }
}
