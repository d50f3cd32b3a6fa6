// Stand-in for header-decor's StickyHeaderDecoration (ca.barrenechea, not served by any registry here):
// it makes room above the first item of each group and draws there the group's header view, created
// and bound by the adapter. The header of the group at the top of the list stays drawn at the top
// while its items scroll under it, until the next group's header pushes it up.
package ca.barrenechea.widget.recyclerview.decoration

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class StickyHeaderDecoration(adapter: StickyHeaderAdapter<*>?) : RecyclerView.ItemDecoration() {
    // a null adapter (possible from callers that hold it in a nullable field) fails here
    @Suppress("UNCHECKED_CAST")
    private val adapter = adapter as StickyHeaderAdapter<RecyclerView.ViewHolder>
    /**
     * Headers are cached by group id and never dropped; the library's decoration also offers
     * clearHeaderCache.
     */
    private val headers = HashMap<Long, RecyclerView.ViewHolder>()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && hasHeader(position) && isFirstOfGroup(position)) {
            outRect.set(0, header(parent, position).height, 0, 0)
        } else {
            outRect.setEmpty()
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        var drawnId = RecyclerView.NO_ID
        var first = true
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            val id = adapter.getHeaderId(position)
            // one header per group: at the group's first visible item
            if (id == RecyclerView.NO_ID || id == drawnId) continue
            drawnId = id
            val header = header(parent, position)
            var top = child.top + child.translationY.toInt() - header.height
            if (first) {
                top = maxOf(0, top)
                nextGroupTop(parent, i, id)?.let { top = minOf(top, it - header.height) }
                first = false
            }
            canvas.save()
            canvas.translate(parent.paddingLeft.toFloat(), top.toFloat())
            header.draw(canvas)
            canvas.restore()
        }
    }

    /** Top of the header of the next group below child i, or null when no other group is visible. */
    private fun nextGroupTop(parent: RecyclerView, i: Int, id: Long): Int? {
        for (j in i + 1 until parent.childCount) {
            val child = parent.getChildAt(j)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            val nextId = adapter.getHeaderId(position)
            if (nextId != id && nextId != RecyclerView.NO_ID) {
                return child.top + child.translationY.toInt() - header(parent, position).height
            }
        }
        return null
    }

    private fun hasHeader(position: Int) = adapter.getHeaderId(position) != RecyclerView.NO_ID

    private fun isFirstOfGroup(position: Int) = position == 0 || adapter.getHeaderId(position - 1) != adapter.getHeaderId(position)

    /** The group's header view, bound for position and laid out at the list's width. */
    private fun header(parent: RecyclerView, position: Int): View {
        val holder = headers.getOrPut(adapter.getHeaderId(position)) { adapter.onCreateHeaderViewHolder(parent) }
        // This binds on every call, cached headers too; the library binds a header once, when it
        // creates it.
        adapter.onBindHeaderViewHolder(holder, position)
        val view = holder.itemView
        val width = parent.width - parent.paddingLeft - parent.paddingRight
        val widthSpec = if (width > 0) View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightSpec = view.layoutParams?.height?.takeIf { it >= 0 }
            ?.let { View.MeasureSpec.makeMeasureSpec(it, View.MeasureSpec.EXACTLY) }
            ?: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(widthSpec, heightSpec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        return view
    }
}
