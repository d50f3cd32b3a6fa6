/*
 * Builds a country category from a cursor row and derives its flag image URL from the slug.
 */
package com.obvizo.article.data.model

import android.database.Cursor
import com.obvizo.base.CommonsBase
import com.obvizo.base.utils.UtilsBase

class CountryCategory(val id: Long, val name: String, val slug: String) {

    companion object {
        fun newInstance(cursor: Cursor): CountryCategory {
            val values = UtilsBase.getHashtable(cursor)
            return CountryCategory(
                id = values["_id"]?.toLong() ?: 0,
                name = values["name"] ?: "",
                slug = values["slug"] ?: ""
            )
        }

        /**
         * No separator is inserted, so slug "fr" yields flagsBaseUrl directly followed by
         * "fr.png".
         */
        fun getCountryFlagUrl(slug: String) = "${CommonsBase.configuration.flagsBaseUrl}$slug.png"
    }

    val countryFlagUrl get() = getCountryFlagUrl(slug)
}
