/*
 * Holds one menu entry and its child entries, and builds a flag image URL by stripping a leading
 * "flag-" from the icon and appending ".png".
 */
package com.obvizo.base.data.model.menu

import com.obvizo.base.CommonsBase

class MenuItem(
    val title: String,
    val action: String?,
    val icon: String?,
    val child: ArrayList<MenuItem>
) {

    val countryFlagUrl: String
        get() {
            val flagsBaseUrl = CommonsBase.configuration.flagsBaseUrl
            return flagsBaseUrl + icon?.removePrefix("flag-") + ".png"
        }

}
