/*
 * Converts a raw taxonomy entry into a SearchSpecialItem when it matches a requested type.
 */
package com.obvizo.article.data.model.helpers

import com.obvizo.article.data.model.SearchSpecialItem

class TaxonomyResponse(val id: Long?,
                       val type: String?,
                       val name: String?,
                       val url: String?,
                       val image: ImageResponseV8?) {

    //Return the special item extracted from the response
    fun getItem(desireType: String): SearchSpecialItem? {
        // Requires an id above 0, an exact type match, and a non-empty name and url; a missing
        // image passes null.
        if (id != null && id > 0L && type == desireType && name != null && name.isNotEmpty() && url != null && url.isNotEmpty()) {
            return SearchSpecialItem(id, name, url, image?.image)
        }
        return null
    }
}
