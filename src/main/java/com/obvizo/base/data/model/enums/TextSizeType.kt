/*
 * Lists text sizes, each tied to a string resource used as a tag and to dimension resources for a
 * minimum size and a step. A tag string maps back to its entry by resolving each entry's string
 * resource through a Context and comparing, so lookups follow the current resource values.
 */
package com.obvizo.base.data.model.enums

import android.content.Context
import com.obvizo.base.R

/**
 * tagId is a string resource id, while minSizeId and stepId are dimension resource ids; none of
 * them are resolved here.
 */
enum class TextSizeType(val tagId: Int, val minSizeId: Int, val stepId: Int) {

    SIZE_11(R.string.text_size_11, R.dimen.text_size_11_min, R.dimen.text_size_11_step),
    SIZE_12(R.string.text_size_12, R.dimen.text_size_12_min, R.dimen.text_size_12_step),
    SIZE_13(R.string.text_size_13, R.dimen.text_size_13_min, R.dimen.text_size_13_step),
    SIZE_14(R.string.text_size_14, R.dimen.text_size_14_min, R.dimen.text_size_14_step),
    SIZE_15(R.string.text_size_15, R.dimen.text_size_15_min, R.dimen.text_size_15_step),
    SIZE_16(R.string.text_size_16, R.dimen.text_size_16_min, R.dimen.text_size_16_step),
    SIZE_17(R.string.text_size_17, R.dimen.text_size_17_min, R.dimen.text_size_17_step),
    SIZE_18(R.string.text_size_18, R.dimen.text_size_18_min, R.dimen.text_size_18_step),
    SIZE_20(R.string.text_size_20, R.dimen.text_size_20_min, R.dimen.text_size_20_step),
    SIZE_22(R.string.text_size_22, R.dimen.text_size_22_min, R.dimen.text_size_22_step),
    SIZE_24(R.string.text_size_24, R.dimen.text_size_24_min, R.dimen.text_size_24_step),
    SIZE_25(R.string.text_size_25, R.dimen.text_size_25_min, R.dimen.text_size_25_step),
    SIZE_26(R.string.text_size_26, R.dimen.text_size_26_min, R.dimen.text_size_26_step),
    SIZE_27(R.string.text_size_27, R.dimen.text_size_27_min, R.dimen.text_size_27_step),
    SIZE_28(R.string.text_size_28, R.dimen.text_size_28_min, R.dimen.text_size_28_step),
    SIZE_30(R.string.text_size_30, R.dimen.text_size_30_min, R.dimen.text_size_30_step);

    companion object {

        /**
         * Returns null when either argument is null or when no entry's resolved string equals the
         * tag. The first match in declaration order wins, e.g. a tag equal to the text of
         * text_size_14 yields SIZE_14.
         */
        fun getTextSizeType(context: Context?, tag: String?): TextSizeType? {
            var res: TextSizeType? = null
            if (tag != null && context != null) {
                for (value in values()) {
                    if (tag == context.getString(value.tagId)) {
                        res = value
                        break
                    }
                }
            }
            return res
        }
    }
}
