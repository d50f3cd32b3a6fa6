package com.obvizo.article.data.model.helpers

import com.obvizo.article.data.model.Article
import com.obvizo.article.data.model.HpItem

class UiBlockResponse(val data: List<UiSingleBlockResponse?>?) : ContentResponseInterface {

    /**
     * Return the initial contents descripted in this ui block
     */
    override fun getItems(articles: ArrayList<Article>, hpItems: ArrayList<HpItem>, categoryId: Long?, offset: Int?) {
        var hasPagination = true
        var isEmpty = true

        data?.forEach { block ->
            // Each block is told whether a supported block came before it
            block?.getItems(articles, hpItems, categoryId, !isEmpty)
            // Unsupported blocks before the first supported one keep isEmpty true, so later blocks
            // still see no prior content.
            if (isEmpty && block?.isSupportedType() == true)
                isEmpty = false
            if (block?.has_pagination == false)
                hasPagination = false
        }
        // Any single block without pagination marks the whole list unpaginated, stored on the
        // first item only.
        if (!hasPagination && hpItems.isNotEmpty()) {
            hpItems[0].isNotPaginated = true
        }
    }

}
