/*
 * Defines the kinds of home page item, each with a type string, a numeric card type and a flag for
 * cards that show a single article. Gson reads items through the serialized names, while getType
 * matches on the type string, and the two do not always agree.
 */
package com.obvizo.article.data.model.enums

import com.obvizo.article.data.model.Article
import com.google.gson.annotations.SerializedName

/**
 * Some constants share a cardType: IN_DEPTH and DEFAULT both use 2, and SERIE and INVESTIGATION
 * both use 12. A cardType therefore does not identify a single constant.
 */
enum class HpItemType(val type: String, val cardType: Int, val isSingleArticleCard: Boolean) {
    @SerializedName("headline")
    HEADLINE("headline", 1, true),
    @SerializedName("idea")
    IDEA("idea", 25, true),
    @SerializedName("in-depth")
    IN_DEPTH(Article.IN_DEPTH_TYPE, 2, true),
    @SerializedName("series")
    SERIE("series", 12, true),
    @SerializedName("investigation")
    INVESTIGATION(Article.INVESTIGATION, 12, true),
    @SerializedName("focused")
    DEFAULT("focused", 2, true),
    @SerializedName("default_no_image")
    DEFAULT_NO_IMAGE("default_no_image", 18, true),
    @SerializedName("default_with_section")
    DEFAULT_WITH_SECTION("default_with_section", 24, true),
    @SerializedName("reading_history")
    READING_HISTORY("reading_history", 10, true),
    /**
     * GRID reuses DEFAULT's type string "focused". Because DEFAULT comes first in the scan,
     * getType never returns GRID, but Gson still reads "grid" into GRID.
     */
    @SerializedName("grid")
    GRID("focused", 7, false),
    @SerializedName("magazine")
    MAGAZINE("magazine", 4, false),
    @SerializedName("rate_me")
    RATE_ME("rate_me", 8, false),
    @SerializedName("widget")
    WIDGET("widget", 5, false),
    @SerializedName("countries_items")
    COUNTRIES_ITEMS("countries_items", 11, false),
    @SerializedName("sections_items")
    SECTIONS_ITEMS("sections_items", 11, false),
    @SerializedName("loading")
    LOADING("loading", 3, false),
    @SerializedName("modify")
    MODIFY("modify", 9, false),
    @SerializedName("new_section_header")
    NEW_SECTION_HEADER("new_section_header", 13, false),
    @SerializedName("tags_slider")
    TAGS_SLIDER("tags_slider", 14, false),
    @SerializedName("landscape_slider")
    LANDSCAPE_SLIDER("landscape_slider", 15, false),
    @SerializedName("portrait_slider")
    PORTRAIT_SLIDER("portrait_slider", 16, false),
    @SerializedName("order_header")
    ORDER_HEADER("order_header", 27, false),
    @SerializedName("order_button")
    ORDER_BUTTON("order_button", 28, false),
    @SerializedName("order_single")
    ORDER_SINGLE("order_single", 26, true),
    @SerializedName("grid_line")
    GRID_LINE("grid_line", 19, false),
    @SerializedName("our_apps")
    OUR_APPS("our_apps", 20, false),
    @SerializedName("cta_card")
    CTA_CARD("cta_card", 21, false),
    @SerializedName("portrait_card")
    PORTRAIT_CARD("portrait_card", 22, true),
    @SerializedName("featured_card")
    FEATURED_CARD("featured_card", 23, true),
    @SerializedName("ad")
    AD("ad", 6, false);

    companion object {
        fun getType(name: String?): HpItemType {
            // A null or unknown name falls back to DEFAULT; otherwise the first constant in
            // declaration order whose type equals name wins.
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
