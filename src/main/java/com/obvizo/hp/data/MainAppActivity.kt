/*
 * Declares the navigation calls a host offers: country list, section, special page and rating
 * popup.
 */
package com.obvizo.hp.data

import com.obvizo.hp.data.model.enums.SpecialPage

interface MainAppActivity {

    fun openAllCountries()
    fun openSection(categoryId: Long)
    fun openSpecialPage(specialPage: SpecialPage, categoryId: Long? = null)
    fun openRateMeInternalPopUp()
}
