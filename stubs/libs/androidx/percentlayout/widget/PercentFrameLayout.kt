// Stand-in for androidx.percentlayout's PercentFrameLayout (not served by any registry here): the app
// only uses it as a layout view, so it is the plain FrameLayout it extends.
package androidx.percentlayout.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class PercentFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
