package com.obvizo.base.utils

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.model.enums.TextSizeType

object FontUtils {

    /**
     * Sizes every TextView of the view tree whose tag names a TextSizeType: min + step × the text
     * size chosen in the settings (the same formula SettingsFragment logs), in sp. Views without
     * such a tag keep their size.
     */
    fun handleTextSize(view: View?) {
        if (view == null) return
        // The step is read once here and passed down the whole tree.
        val userStep = view.context.getSharedPreferences(CommonsBase.PREFS_SAVE, Context.MODE_PRIVATE)
            .getInt(CommonsBase.PREFS_SAVE_TEXT_SIZE, CommonsBase.SETTINGS_TEXT_SIZE_DEFAULT)
        applyTextSize(view, userStep)
    }

    private fun applyTextSize(view: View, userStep: Int) {
        if (view is TextView) {
            // A tag that is not a String counts as no tag.
            val tag = view.tag as? String
            TextSizeType.getTextSizeType(view.context, tag)?.let { type ->
                val resources = view.resources
                // Example: a minimum of 14, a step of 2 and a user step of 3 give 14 + 2 × 3 = 20
                // sp.
                val size = ResourcesCompat.getFloat(resources, type.minSizeId) +
                        ResourcesCompat.getFloat(resources, type.stepId) * userStep
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
            }
        }
        // Every ViewGroup is descended, tagged or not. Only TextViews are sized.
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                applyTextSize(view.getChildAt(i), userStep)
            }
        }
    }
}
