/*
 * Converts search API results into SimpleSearchItem values. getResultItems asks each
 * SearchItemResponse for its item, which reads the optional page map for a thumbnail. Null entries
 * and items lacking a title or link are dropped, so the result can be shorter than items.
 */
package com.obvizo.article.data.model.helpers

import com.obvizo.article.data.model.SimpleSearchItem

class GoogleSearchResponse(val items: List<SearchItemResponse?>?) {

    fun getResultItems(): List<SimpleSearchItem> {
        val list = ArrayList<SimpleSearchItem>()

        items?.let {
            for (itemResponse in it) {
                val item = itemResponse?.item
                if (item != null) list.add(item)
            }
        }
        return list
    }

    inner class SearchItemResponse(
        val title: String?,
        val link: String?,
        val pagemap: SearchPageMapResponse?
    ) {

        val item: SimpleSearchItem?
            get() {
                var item: SimpleSearchItem? = null

                if (title?.isNotEmpty() == true && (link?.isNotEmpty() == true)) {
                    val image = pagemap?.cse_image
                    // Only the first cse_image entry is used; a null or empty list, or a null
                    // first entry, leaves the thumbnail null.
                    val src = if (image?.isNotEmpty() == true) image[0]?.src else null
                    item = SimpleSearchItem(title, link, src)
                }
                return item
            }
    }

    // ------------------------ Nested Class ------------------------

    inner class SearchPageMapResponse(val cse_image: List<SearchImageResponse?>?)

    // ------------------------ Nested Class ------------------------

    inner class SearchImageResponse(val src: String?)
}
