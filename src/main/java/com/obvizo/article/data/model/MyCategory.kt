/*
 * Holds a category or tag the user picked, with its list positions and add time. Equality goes by
 * id alone, and both derived values are rebuilt on every read.
 */
package com.obvizo.article.data.model

import com.obvizo.base.CommonsBase
import com.obvizo.base.data.model.helpers.MyCategorySelected

class MyCategory(val id: Long, val name: String, var myCategoriesUserPosition: Int, val categoryListPosition: Int, val slug: String, val type: String?, var addTimestamp: Long) {

    override fun equals(other: Any?): Boolean {
        return other != null && (other as? MyCategory)?.id == id
    }

    /**
     * Built on each read, so it picks up the current mutable position and timestamp.
     */
    val myCategorySelected get() = MyCategorySelected(slug, myCategoriesUserPosition, addTimestamp)

    fun isTag(): Boolean {
        return type == "tag"
    }

    val countryFlagUrl: String get() {
        return "${CommonsBase.configuration.flagsBaseUrl}$slug.png"
    }
}
