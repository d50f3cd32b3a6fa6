/*
 * Classifies a list deep link by its path segment. Each kind carries the aliases it accepts plus
 * optional prefixes and type strings, and getListDeepLinkType chooses the kind.
 */
package com.obvizo.article.data.model.enums

enum class ListDeepLinkType(val data: List<String>, val prefix: String?, val tarPrefix: String?, val type: String?, val newType: String?) {
    FEATURED(listOf("featured"), null, "list", null, null),
    THEMATIC(listOf("topic", "thematique"), "thematique", "list/tar-section", "list", "topic"),
    TAG(listOf("tag"), "tag", "list/tar-tag", "tag", "tag"),
    COUNTRY(listOf("geozone", "geo"), "zone-geographique", "list/tar-country", "list", "geozone"),
    NEW_SPECIAL_TYPE(listOf("format"), "format", "list/format", "list", "type"),
    NEW_UI_BLOCK_TYPE(listOf("ui_block"), "ui_block", "list/ui_block", "list", "ui_block"),
    UNDEFINED(listOf(""), null, null, null, null);

    companion object {
        fun getListDeepLinkType(path: String?): ListDeepLinkType {
            var type = UNDEFINED
            for (item in values()) {
                // Matches exactly against any alias of the constant: "topic" or "thematique" both
                // give THEMATIC, while a null or unknown path stays UNDEFINED.
                if (item.data.contains(path)) {
                    type = item
                    break
                }
            }
            return type
        }
    }
}
