/*
 * Turns the server's list of selected categories into MyCategorySelected values, dropping null or
 * invalid entries.
 */
package com.obvizo.base.data.model.helpers

import com.obvizo.base.CommonsBase
import com.obvizo.base.utils.UtilsBase

class UserSelectedCategoriesResponse(val type: String?,
                                     val data: List<UserSelectedCategoriesDataResponse?>?) {

    /**
     * Collects each entry's category in list order, skipping null entries and entries whose
     * category is null; empty or null data gives an empty list.
     */
    val categories: List<MyCategorySelected>
        get() {
            val list = arrayListOf<MyCategorySelected>()
            data?.forEach {
                it?.category?.let { category ->
                    list.add(category)
                }
            }
            return list
        }

    inner class UserSelectedCategoriesDataResponse(val slug: String?,
                                                   val order: Int,
                                                   val insertedAt: String?) {

        val category: MyCategorySelected?
            get() {
                // Needs a non-empty slug and an order of at least 1. An entry with an empty
                // insertedAt also returns null, because the result is only built inside the date
                // check.
                if (!slug.isNullOrEmpty() && order > 0) {
                    // Falls back to the current time when the date can't be parsed
                    var time = System.currentTimeMillis()
                    if (!insertedAt.isNullOrEmpty()) {
                        try {
                            time = CommonsBase.SERVER_SELECTED_COUNTRIES_TIME_FORMAT.parse(insertedAt).time
                        } catch (e: Exception) {
                            UtilsBase.handleException(e)
                        }
                        return MyCategorySelected(slug, order, time)
                    }
                }
                return null
            }
    }
}
