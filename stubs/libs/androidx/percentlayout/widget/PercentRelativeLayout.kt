// Stand-in for androidx.percentlayout's PercentRelativeLayout (not served by any registry here): a
// RelativeLayout whose children's LayoutParams carry a percentLayoutInfo, of which the app sets only
// aspectRatio (width / height); a child with an aspect ratio gets its height from its width when
// measured. Percent attributes in layout XML are not read.
package androidx.percentlayout.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

open class PercentRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * The library's PercentLayoutInfo also holds width, height and margin percentages; this one
     * holds only aspectRatio.
     */
    class PercentLayoutInfo {
        var aspectRatio: Float = 0f
    }

    class LayoutParams : RelativeLayout.LayoutParams {
        val percentLayoutInfo = PercentLayoutInfo()
        internal var declaredHeight = 0

        constructor(c: Context, attrs: AttributeSet?) : super(c, attrs)
        constructor(width: Int, height: Int) : super(width, height)
        constructor(source: ViewGroup.LayoutParams) : super(source)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): RelativeLayout.LayoutParams = LayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): RelativeLayout.LayoutParams =
        LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams = LayoutParams(p)

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?) = p is LayoutParams

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val available = View.MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        val adjusted = ArrayList<LayoutParams>()
        for (i in 0 until childCount) {
            val lp = getChildAt(i).layoutParams as? LayoutParams ?: continue
            val ratio = lp.percentLayoutInfo.aspectRatio
            val width = when {
                lp.width >= 0 -> lp.width
                lp.width == ViewGroup.LayoutParams.MATCH_PARENT && available > 0 -> available - lp.leftMargin - lp.rightMargin
                else -> -1
            }
            if (ratio > 0f && width >= 0) {
                lp.declaredHeight = lp.height
                lp.height = (width / ratio).toInt()
                adjusted.add(lp)
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // the declared heights are put back, so the next measure starts from the layout's values
        adjusted.forEach { it.height = it.declaredHeight }
    }
}
