package com.obvizo.base.ui.interfaces

import com.obvizo.base.data.model.enums.SnackThemeType

/**
 * An activity that shows snack messages for its fragments.
 */
interface SnackHost {
    fun showSnack(text: String, theme: SnackThemeType)
}
