/*
 * Shows the user's chosen categories as a reorderable list in two groups, countries then sections,
 * each with a header and a closing row that opens the chooser for that group. Everything lives in
 * `items`, which is rebuilt from the database on each resume and read by position by the wrapped
 * adapter. Removing or dragging rows edits `items` in place and sets `wasAnyChange`. On pause,
 * `save` writes each group's order back to the database and schedules background work, but only
 * after a change.
 */
package com.obvizo.hp.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.article.data.model.MyCategory
import com.obvizo.article.data.work.MyCategoriesSelectedSendWorker
import com.obvizo.article.data.work.MyCategoriesWorker
import com.obvizo.article.utils.DatabaseUtils
import com.obvizo.base.data.MarfeelStats
import com.obvizo.base.data.Stats
import com.obvizo.base.data.model.helpers.MyCategorySelected
import com.obvizo.base.utils.FontUtils
import com.obvizo.base.utils.UtilsBase
import com.obvizo.hp.R
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils

class NewMyCategoriesChosenFragment : Fragment() {

    /**
     * The hash mixes type, text, category name and groupId and is used as the stable item id.
     * Equality is not overridden, so lookups in `itemToRemove` match by reference. The two
     * move-to-choose rows have the same type and null text and name, but groupId 1 and 2 still
     * gives them different hashes.
     */
    inner class AdapterItem(val type: Int, val text: String?, val category: MyCategory?, val groupId: Int = 0) {
        override fun hashCode(): Int {
            return "${type}${text}${category?.name}".hashCode() + groupId
        }
    }

    /**
     * The single ordered list the adapter reads: header, country rows, move-to-choose for group 1,
     * header, section rows, move-to-choose for group 2.
     */
    private val items = ArrayList<AdapterItem>()

    private var adapter: MyCategoriesChosenAdapter? = null
    private var recyclerViewDragDropManager: RecyclerViewDragDropManager? = null
    private var wrappedAdapter: RecyclerView.Adapter<*>? = null

    /**
     * Set by removals and real moves and cleared in `save`; when it is false, pausing writes
     * nothing.
     */
    private var wasAnyChange: Boolean = false

    companion object {
        private const val CARD_TYPE_HEADER = 1
        private const val CARD_TYPE_COUNTRY = 2
        private const val CARD_TYPE_MOVE_TO_CHOOSE = 3
        private const val CARD_TYPE_SECTION = 4
        /**
         * Parallel arrays: index 0 pairs group 1 with country rows and index 1 pairs group 2 with
         * section rows. `save` walks both by the same index.
         */
        private val GROUP_ID = arrayOf(1, 2)
        private val GROUP_CARD_TYPE = arrayOf(CARD_TYPE_COUNTRY, CARD_TYPE_SECTION)

        fun newInstance() = NewMyCategoriesChosenFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_my_categories_choosen, container, false).apply {
            findViewById<View>(R.id.close).setOnClickListener {
                activity?.onBackPressed()
            }
        }
    }

    /**
     * The drag manager wraps the plain adapter, and the RecyclerView gets the wrapper, not
     * `adapter`. The manager is attached only after the layout manager, adapter and animator are
     * set.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        view?.apply {
            val recyclerView = findViewById<RecyclerView>(R.id.recycler)

            recyclerViewDragDropManager = RecyclerViewDragDropManager()

            adapter = MyCategoriesChosenAdapter()
            wrappedAdapter = recyclerViewDragDropManager?.createWrappedAdapter(adapter!!)
            val itemAnimator: GeneralItemAnimator = DraggableItemAnimator()

            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = wrappedAdapter
            recyclerView.itemAnimator = itemAnimator

            recyclerViewDragDropManager?.attachRecyclerView(recyclerView)
        }
    }

    /**
     * Rebuilding here reloads selections made in the chooser fragment. The preceding `onPause` has
     * already saved local edits, so none are lost.
     */
    override fun onResume() {
        super.onResume()
        buildView()
        Stats.logScreenView("/userspace/for_you/settings/all")
        MarfeelStats.sendEvent(getString(R.string.my_ja_your_selection_header))
    }

    override fun onPause() {
        super.onPause()

        save()
    }

    /**
     * Releases the drag manager and every wrapper layer. Nulling them makes a second call do
     * nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (recyclerViewDragDropManager != null) {
            recyclerViewDragDropManager?.release()
            recyclerViewDragDropManager = null
        }
        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter)
            wrappedAdapter = null
        }
    }

    /**
     * Clears and refills `items` in the group layout that `save` and the drag range depend on,
     * then redraws everything. It does nothing when the fragment has no context.
     */
    private fun buildView() {
        context?.apply {
            items.clear()

            items.add(AdapterItem(CARD_TYPE_HEADER, getString(R.string.new_my_ja_countries_header), null))

            DatabaseUtils.getSelectedMyCategories(requireContext(), GROUP_ID[0]).forEach {
                items.add(AdapterItem(CARD_TYPE_COUNTRY, null, it))
            }

            items.add(AdapterItem(CARD_TYPE_MOVE_TO_CHOOSE, null, null, GROUP_ID[0]))

            items.add(AdapterItem(CARD_TYPE_HEADER, getString(R.string.new_my_ja_sections_header), null))
            DatabaseUtils.getSelectedMyCategories(requireContext(), GROUP_ID[1]).forEach {
                items.add(AdapterItem(CARD_TYPE_SECTION, null, it))
            }

            items.add(AdapterItem(CARD_TYPE_MOVE_TO_CHOOSE, null, null, GROUP_ID[1]))

            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Positions are 1-based and restart for each group. For example, countries A, B and section C
     * are saved as A=1, B=2 and C=1. A category whose addTimestamp is 0 gets the current time.
     * Each group is written and scheduled even if its list is empty, so removing every country
     * stores an empty group 1.
     */
    private fun save() {
        if (view != null && context != null && wasAnyChange) {
            wasAnyChange = false
            GROUP_ID.indices.forEach {
                val list = ArrayList<MyCategorySelected>()
                var position = 1
                items.forEach { item ->
                    val category = item.category
                    if (item.type == GROUP_CARD_TYPE[it] && category != null) {
                        // Only a zero timestamp is replaced, so categories that already have one
                        // keep it.
                        if (category.addTimestamp == 0L) {
                            category.addTimestamp = System.currentTimeMillis()
                        }
                        category.myCategoriesUserPosition = position++
                        list.add(category.myCategorySelected)
                    }
                }
                DatabaseUtils.setMyCategories(requireContext(), list, GROUP_ID[it])
                MyCategoriesWorker.scheduleWork(GROUP_ID[it], true)
            }
            MyCategoriesSelectedSendWorker.scheduleWork(true)
        }
    }

    /**
     * The index is found before removal so that `notifyItemRemoved` gets the row's old position.
     * If the item is no longer present, nothing is notified.
     */
    private fun itemToRemove(itemToRemove: AdapterItem) {
        wasAnyChange = true
        val position = items.indexOfFirst { it == itemToRemove }
        items.remove(itemToRemove)

        if (position != -1) {
            adapter?.notifyItemRemoved(position)
        }
    }

    inner class MyCategoriesChosenAdapter : RecyclerView.Adapter<MyCategoriesChosenAdapter.ViewHolder>(), DraggableItemAdapter<MyCategoriesChosenAdapter.ViewHolder> {
        override fun onItemDragStarted(position: Int) {
        }

        override fun onItemDragFinished(fromPosition: Int, toPosition: Int, result: Boolean) {

        }

        /**
         * Ids come from `getItemId`, which uses `AdapterItem.hashCode`.
         */
        init {
            setHasStableIds(true)
        }

        /**
         * Country and section rows share a layout; only country rows show the `gfx` image.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(when (viewType) {
                CARD_TYPE_HEADER -> R.layout.view_my_category_header
                CARD_TYPE_COUNTRY, CARD_TYPE_SECTION -> R.layout.view_my_category_selected
                else -> R.layout.view_my_category_move_to_choose
            }, parent, false)

            if (viewType == CARD_TYPE_COUNTRY) {
                view.findViewById<View>(R.id.gfx).visibility = View.VISIBLE
            }

            return ViewHolder(view)
        }

        /**
         * The remove listener captures the item itself rather than its position, so it still
         * removes the right row after drags have shifted positions.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            holder.itemView.apply {
                when (getItemViewType(position)) {
                    CARD_TYPE_HEADER -> {
                        findViewById<TextView>(R.id.my_category_header).text = item.text
                    }
                    CARD_TYPE_COUNTRY, CARD_TYPE_SECTION -> {
                        findViewById<TextView>(R.id.my_category_name).text = item.category?.name
                        if (getItemViewType(position) == CARD_TYPE_COUNTRY) {
                            UtilsBase.setImage(findViewById<ImageView>(R.id.gfx), item.category?.countryFlagUrl, true)
                        }
                        findViewById<View>(R.id.my_category_remove).setOnClickListener {
                            itemToRemove(item)
                        }
                    }
                    CARD_TYPE_MOVE_TO_CHOOSE -> {
                        findViewById<View>(R.id.move_to_choose).setOnClickListener {
                            activity?.apply {
                                // Opens the chooser for this row's group. It goes on the back
                                // stack, so going back returns here and `onResume` rebuilds the
                                // list.
                                supportFragmentManager.beginTransaction().replace(R.id.top_fragment, NewMyCategoriesChooseFragment.newInstance(item.groupId)).addToBackStack(null).commitAllowingStateLoss()
                            }
                        }
                    }
                }
                FontUtils.handleTextSize(this)
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        inner class ViewHolder(private val view: View) : AbstractDraggableItemViewHolder(view)

        /**
         * A drag starts only on a country or section row, and only when the touch point falls
         * inside its `drag_item` handle.
         */
        override fun onCheckCanStartDrag(holder: ViewHolder, position: Int, x: Int, y: Int): Boolean {
            var result = (items[position].type == CARD_TYPE_COUNTRY || items[position].type == CARD_TYPE_SECTION)
            if (result) {
                holder.itemView.findViewById<View>(R.id.drag_item).apply {
                    result = UtilsBase.hitTest(this, x, y)
                }
            }
            return result
        }

        // Dragging is limited to the span of items sharing the dragged item's type
        override fun onGetItemDraggableRange(holder: ViewHolder, position: Int): ItemDraggableRange? {
            // With header 0, countries at 1–2, move 3, header 4, sections at 5–6 and move 7, a
            // section drag gets range 5..6. Headers would get 0..4, but `onCheckCanStartDrag`
            // never lets them start.
            val dropPositionType = items[position].type
            var minPosition = -1
            var maxPosition = -1
            items.forEachIndexed { index, adapterItem ->
                if (adapterItem.type == dropPositionType) {
                    if (minPosition == -1) {
                        minPosition = index
                    }
                    maxPosition = index
                }
            }
            return if (minPosition != -1 && maxPosition != -1) ItemDraggableRange(minPosition, maxPosition) else null
        }

        /**
         * Removing and then inserting at toPosition shifts the rows in between by one. Moving from
         * 1 to 2 swaps the two countries.
         */
        override fun onMoveItem(fromPosition: Int, toPosition: Int) {
            if (fromPosition == toPosition) {
                return
            }

            // Only real moves count as changes; a zero-distance drop returns before this.
            wasAnyChange = true
            val movedItem = items[fromPosition]
            items.removeAt(fromPosition)
            items.add(toPosition, movedItem)
        }

        /**
         * Drops are allowed only onto a row of the same category type, so countries and sections
         * never mix.
         */
        override fun onCheckCanDrop(draggingPosition: Int, dropPosition: Int): Boolean {
            return (items[draggingPosition].type == CARD_TYPE_SECTION || items[draggingPosition].type == CARD_TYPE_COUNTRY) && items[dropPosition].type == items[draggingPosition].type
        }

        /**
         * Two items with equal type, text, category name and group would get the same id.
         */
        override fun getItemId(position: Int) = items[position].hashCode().toLong()
        override fun getItemViewType(position: Int) = items[position].type
    }
}
