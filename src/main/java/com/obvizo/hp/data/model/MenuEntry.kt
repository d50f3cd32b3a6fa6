/*
 * Bottom-bar menu entry holding a title, an icon as drawable id or remote path, a tint flag and a
 * deep link, with value-based equality.
 */
package com.obvizo.hp.data.model

import com.obvizo.article.data.model.helpers.DeepLinkData

class MenuEntry(val title: String, val gfxId: Int, val gfxPath: String?, val disableTint: Boolean,  val deepLinkData: DeepLinkData) {

    /**
     * Two entries are equal only when all five constructor values match, with deepLinkData
     * compared through its own equals.
     */
    override fun equals(other: Any?): Boolean {
        // Null object.
        if(other == null) {
            return false
        }

        // Same object.
        if(this === other) {
            return true
        }

        // Different objects.
        if(other !is MenuEntry) {
            return false
        }

        // Differentiating attributes.
        return title == other.title && gfxId == other.gfxId && gfxPath == other.gfxPath && disableTint == other.disableTint && deepLinkData == other.deepLinkData
    }

}
