/*
 * Checks that text sizing changes only views tagged with a text-size key. With a stored text size
 * of 4, it builds a tree with one tagged TextView nested in an inner layout and one untagged
 * TextView. It then runs handleTextSize on the root. The tagged view must end at min plus step
 * times 4 in sp, and the untagged one must keep its 7 px.
 */
package com.obvizo.base.utils

import android.content.Context
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.obvizo.base.CommonsBase
import com.obvizo.base.R
import com.obvizo.jandroid.AppRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppRunner::class)
class FontUtilsTest {

    @Test
    fun taggedTextsTakeMinPlusStepTimesTheStoredTextSize() {
        val context = RuntimeEnvironment.getApplication()
        context.getSharedPreferences(CommonsBase.PREFS_SAVE, Context.MODE_PRIVATE).edit()
            .putInt(CommonsBase.PREFS_SAVE_TEXT_SIZE, 4).commit()
        // The tag holds the text_size_17 string, which names the min and step dimens the expected
        // size below is built from.
        val tagged = TextView(context).apply { tag = context.getString(R.string.text_size_17) }
        val untagged = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, 7f) }
        // Nesting the tagged view one layout deeper checks that the walk goes down into child
        // groups.
        val root = LinearLayout(context).apply { addView(LinearLayout(context).apply { addView(tagged) }); addView(untagged) }

        FontUtils.handleTextSize(root)

        // The expected size in sp is text_size_17_min + text_size_17_step × 4; it is converted to
        // pixels with the display metrics because textSize reports pixels.
        val sp = ResourcesCompat.getFloat(context.resources, R.dimen.text_size_17_min) +
                ResourcesCompat.getFloat(context.resources, R.dimen.text_size_17_step) * 4
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics), tagged.textSize, 0.01f)
        assertEquals(7f, untagged.textSize, 0.01f)
    }
}
