// Stand-in for header-decor's StickyHeaderAdapter (ca.barrenechea, not served by any registry here):
// an adapter that groups its items under headers. Items with the same header id form one group.
package ca.barrenechea.widget.recyclerview.decoration

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

interface StickyHeaderAdapter<T : RecyclerView.ViewHolder> {
    /** The id of the group holding the item at position, RecyclerView.NO_ID for an item without header. */
    fun getHeaderId(position: Int): Long

    fun onCreateHeaderViewHolder(parent: ViewGroup?): T

    fun onBindHeaderViewHolder(viewholder: T, position: Int)
}
