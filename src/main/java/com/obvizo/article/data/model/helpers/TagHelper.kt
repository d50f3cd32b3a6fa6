/*
 * Carries the details of a content link and packs them into an Android Bundle of string values,
 * building a new Bundle on each access.
 */
package com.obvizo.article.data.model.helpers

import android.os.Bundle

class TagHelper(val title: String,
                val url: String,
                val type: String?,
                val id: Long? = null,
                val blockName: String? = null,
                var position: Int? = null,
                val blockType: String? = null) {

    /**
     * Set after construction and written to the bundle only when non-null.
     */
    var totalNumber: Int? = null

    val bundle: Bundle
        get() {
            val bundle = Bundle()
            // The block keys are left out when null or empty, while title and url are always
            // written.
            if (blockType != null && blockType.isNotEmpty())
                bundle.putString("block_type", blockType)
            if (blockName != null && blockName.isNotEmpty()) {
                bundle.putString("block_title", blockName)
            }
            bundle.putString("content_title", title)
            bundle.putString("content_url", url)
            // Numeric fields are stored as strings, so id 42 becomes "42"; null ones are omitted.
            id?.let { bundle.putString("content_id", it.toString()) }
            position?.let { bundle.putString("content_position", it.toString()) }
            totalNumber?.let { bundle.putString("number_of_content", it.toString()) }
            return bundle
        }

}
