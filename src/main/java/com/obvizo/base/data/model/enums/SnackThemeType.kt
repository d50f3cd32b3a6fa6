/*
 * Holds resource ids for a snackbar's background, text and action colours and fonts; the two
 * themes differ only in background and text colour.
 */
package com.obvizo.base.data.model.enums

import com.obvizo.base.R

enum class SnackThemeType(val backgroundColorId: Int, val textColorId: Int, val fontId: Int, val actionTextColorId: Int, val actionFontId: Int) {

    DEFAULT(R.color.yellow_premium, R.color.text_primary, R.font.flama_basic, R.color.special_blue, R.font.flama_medium),
    DARK(R.color.text_primary, R.color.white, R.font.flama_basic, R.color.special_blue, R.font.flama_medium)

}
