/*
 * Lets the user pick and order the categories of one group, where group 2 uses the sections
 * strings, any other group the countries strings, and group 1 also shows flags. On each resume
 * buildOrderItems reads the categories from DatabaseUtils and flattens them into items: a header,
 * the selected categories in saved order, a second header, then the rest. MyCategoriesOrderAdapter
 * shows items with drag-to-reorder limited to selected rows, and its add and remove buttons move
 * rows between the two blocks and set wasAnyChange. Typing in the search field filters items into
 * searchItems, shown by SearchAdapter in a second list. On pause the selection is written back and
 * workers are scheduled, but only if something changed.
 */
package com.obvizo.hp.ui.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.article.data.model.MyCategory
import com.obvizo.article.data.work.MyCategoriesSelectedSendWorker
import com.obvizo.article.data.work.MyCategoriesWorker
import com.obvizo.article.utils.DatabaseUtils
import com.obvizo.base.data.MarfeelStats
import com.obvizo.base.data.Stats
import com.obvizo.base.data.model.enums.SnackThemeType
import com.obvizo.base.data.model.helpers.MyCategorySelected
import com.obvizo.base.ui.fragments.BaseFragment
import com.obvizo.base.ui.interfaces.SnackHost
import com.obvizo.base.utils.FontUtils
import com.obvizo.base.utils.UtilsBase
import com.obvizo.hp.R
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils

class NewMyCategoriesChooseFragment : BaseFragment() {

    /**
     * Read by the header strings, the stats calls and the flag images; the value 2 picks the
     * sections texts and every other value the countries texts.
     */
    private var group = 2
    private var adapter: MyCategoriesOrderAdapter? = null
    private var recyclerViewDragDropManager: RecyclerViewDragDropManager? = null
    private var wrappedAdapter: RecyclerView.Adapter<*>? = null
    /**
     * Set by adding, removing or moving a row, and cleared by saveState, so the database is
     * written only after a real edit.
     */
    private var wasAnyChange = false
    /**
     * Kept in the order [top header, selected..., bottom header, not selected...], where each
     * header exists only while its block has rows; the press handlers and the drag range rely on
     * this order.
     */
    private val items = ArrayList<AdapterItem>()

    /**
     * A filtered copy of items with a count header at index 0, rebuilt by setViewsVisibility on
     * each search change.
     */
    private val searchItems = ArrayList<AdapterItem>()
    private var searchAdapter: SearchAdapter? = null

    companion object {
        fun newInstance(group: Int) : NewMyCategoriesChooseFragment {
            val bundle = Bundle()
            bundle.putInt("group", group)
            return NewMyCategoriesChooseFragment().apply {
                arguments = bundle
            }
        }
        /**
         * These values serve both as AdapterItem.type and as the RecyclerView view type that picks
         * the layout.
         */
        const val CARD_TYPE_HEADER = 1
        const val CARD_TYPE_SELECTED_CATEGORY = 2
        const val CARD_TYPE_NOT_SELECTED_CATEGORY = 3
    }

    /**
     * Called for storing the state
     *
     * @param outState the bundle to store the state
     */
    override fun saveState(outState: Bundle?) {
        // Stores group under the same key that populateArguments reads back.
        outState?.apply {
            putInt("group", group)
        }
    }

    /**
     * Called for populating this Fragment with the parameters.
     *
     * @param savedInstanceState the state if it has been saved
     */
    override fun populateArguments(savedInstanceState: Bundle?) {
        // BaseFragment passes the saved state or, on a first creation, the arguments bundle from
        // newInstance; without either the group falls back to 2.
        group = savedInstanceState?.getInt("group") ?: 2
    }

    /**
     * Called to have the fragment instantiate its user interface.
     *
     * @param inflater The LayoutInflater that can be used to inflate any views in the fragment.
     * @param container If non-null, this is the parent view that the fragment's UI should be attached to.
     *
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state.
     *
     * @return the View
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_new_my_categories_choose, container, false)

        view.findViewById<View>(R.id.close).setOnClickListener {
            activity?.onBackPressed()
        }

        view.findViewById<TextView>(R.id.header).text = getString(if (group == 2) R.string.new_my_ja_sections_header_inner else R.string.new_my_ja_countries_header_inner)

        val searchEdit = view.findViewById<EditText>(R.id.search)
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Reruns the filter after every edit, so the search list always matches the current
            // text.
            override fun afterTextChanged(s: Editable?) {
                setViewsVisibility()
            }
        })

        return view
    }

    /**
     * Called when the fragment's activity has been created and this
     * fragment's view hierarchy instantiated.
     *
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs once the view exists; items are filled later in onResume, and that call's
        // notifyDataSetChanged then reaches the adapter created here.
        setupOderView()
    }

    /**
     * Called when the fragment is visible to the user and actively running.
     *
     */
    override fun onResume() {
        super.onResume()
        // Rebuilds the list from the database on every resume, so an edit survives only if onPause
        // has already saved it.
        buildOrderItems()
        if (group == 2) {
            Stats.logScreenView("/userspace/for_you/settings/sectors")
            MarfeelStats.sendEvent(getString(R.string.my_ja_sections))
        } else {
            Stats.logScreenView("/userspace/for_you/settings/countries")
            MarfeelStats.sendEvent(getString(R.string.my_ja_countries))
        }
    }

    /**
     * Called when the Fragment is no longer resumed.
     *
     */
    override fun onPause() {
        super.onPause()
        // Calls the private saveState without arguments, not the Bundle override.
        saveState()
    }

    /**
     * Called when the view previously created by [.onCreateView] has
     * been detached from the fragment.
     *
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the drag manager and the wrapper adapter so they no longer hold the destroyed
        // RecyclerView.
        recyclerViewDragDropManager?.release()
        recyclerViewDragDropManager = null

        wrappedAdapter?.let {
            WrapperAdapterUtils.releaseAll(it)
            wrappedAdapter = null
        }
    }

    private fun setViewsVisibility() {
        // Returns early when the text watcher fires while no view is attached.
        if (view == null) {
            return
        }
        val search = view?.findViewById<EditText>(R.id.search)?.text?.toString() ?: ""
        if (search.isNotEmpty()) {
            view?.findViewById<View>(R.id.recycler)?.visibility = View.GONE
            view?.findViewById<View>(R.id.recycler_search)?.visibility = View.VISIBLE

            // Case-insensitive substring match on category names; headers have no category and
            // never match. For example, with "ar" and rows Art, Cars and Music the result is
            // [count header, Art, Cars], and the header is formatted with 2 because the count is
            // taken before the header is inserted.
            searchItems.clear()
            for (item in items) {
                if (item.category?.name?.lowercase()?.contains(search.lowercase()) == true) {
                    searchItems.add(item)
                }
            }

            val header = AdapterItem(CARD_TYPE_HEADER, getString(R.string.new_my_ja_search_items, searchItems.size), null)
            searchItems.add(0, header)

            searchAdapter?.notifyDataSetChanged()
        } else {
            // Empty text brings back the ordered list; searchItems stays as it was until the next
            // search.
            view?.findViewById<View>(R.id.recycler)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.recycler_search)?.visibility = View.GONE
        }
    }

    private fun buildOrderItems() {
        val topList = ArrayList<MyCategory>()
        val bottomList = ArrayList<MyCategory>()
        val categories = DatabaseUtils.getAllCategoriesForMyCategories(requireContext(), group)
        for (category in categories) {
            // A stored position above 0 marks a selected category; 0 or below puts it in the
            // bottom block.
            if (category.myCategoriesUserPosition > 0) {
                topList.add(category)
            } else {
                bottomList.add(category)
            }
        }
        // Sorts ascending by saved position, so stored positions 3, 1, 2 become the order 1, 2, 3.
        if (topList.size > 1) {
            topList.sortBy { it.myCategoriesUserPosition }
        }

        items.clear()
        if (topList.isNotEmpty()) {
            items.add(AdapterItem(CARD_TYPE_HEADER, getHeader(true), null))
        }
        for (category in topList) {
            items.add(AdapterItem(CARD_TYPE_SELECTED_CATEGORY, null, category))
        }
        if (bottomList.isNotEmpty()) {
            items.add(AdapterItem(CARD_TYPE_HEADER, getHeader(false), null))
        }
        for (category in bottomList) {
            items.add(AdapterItem(CARD_TYPE_NOT_SELECTED_CATEGORY, null, category))
        }

        // Refreshes everything; the adapter is null until setupOderView has run, and then the call
        // does nothing.
        adapter?.notifyDataSetChanged()
    }

    private fun getHeader(isTop: Boolean): String {
        return if (isTop) getString(if (group == 2) R.string.new_my_ja_sections_top else R.string.new_my_ja_countries_top) else
            getString(if (group == 2) R.string.new_my_ja_sections_bottom else R.string.new_my_ja_countries_bottom)
    }

    private fun saveState() {
        // The flag is cleared before writing, so a second pause with no new edits skips the
        // database and the workers.
        if (wasAnyChange) {
            wasAnyChange = false
            val context = requireContext()
            DatabaseUtils.setMyCategories(context, getSelectedCategories(), group)

            // Both workers are scheduled only after the new selection has been written.
            MyCategoriesSelectedSendWorker.scheduleWork(true)
            MyCategoriesWorker.scheduleWork(group, true)
        }
    }

    private fun getSelectedCategories(): List<MyCategorySelected> {
        val list = ArrayList<MyCategorySelected>()
        // Numbers the selected rows from 1 in their current list order, so a dragged order becomes
        // the stored positions: rows A, B, C get 1, 2 and 3. The category objects in items are
        // changed in place, and addTimestamp is set the first time a category is saved with 0.
        var pos = 1
        for (item in items) {
            if (item.type == CARD_TYPE_SELECTED_CATEGORY && item.category != null) {
                val category = item.category!!
                if (category.addTimestamp == 0L) {
                    category.addTimestamp = System.currentTimeMillis()
                }
                category.myCategoriesUserPosition = pos++
                list.add(category.myCategorySelected)
            }
        }
        return list
    }

    private fun setupOderView() {
        if (view == null) {
            return
        }

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler)

        recyclerViewDragDropManager = RecyclerViewDragDropManager()
        adapter = MyCategoriesOrderAdapter()
        // The RecyclerView gets the wrapper rather than the raw adapter, so the drag manager can
        // route moves to onMoveItem.
        wrappedAdapter = recyclerViewDragDropManager?.createWrappedAdapter(adapter!!)

        val animator = DraggableItemAnimator()

        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = wrappedAdapter
        recyclerView.itemAnimator = animator
        recyclerViewDragDropManager?.attachRecyclerView(recyclerView)

        val recyclerViewSearch = requireView().findViewById<RecyclerView>(R.id.recycler_search)
        searchAdapter = SearchAdapter()

        recyclerViewSearch.layoutManager = LinearLayoutManager(requireContext())
        recyclerViewSearch.adapter = searchAdapter
    }

    /**
     * Moves a category from the bottom block to the top of the selected block. One pass finds the
     * row with the same category id and notes whether other selected or not-selected rows remain.
     * For example, [H1, A, H2, X] with X pressed becomes [H1, A, H2], then [H1, A] once the empty
     * bottom header goes, then [H1, X, A].
     */
    private fun notSelectedPressed(item: AdapterItem) {
        wasAnyChange = true
        var index = -1
        var index2 = 0
        var hasSelected = false
        var hasNotSelected = false
        for (i in items) {
            if (i.category?.id == item.category?.id) {
                index = index2
            } else if (i.type == CARD_TYPE_NOT_SELECTED_CATEGORY) {
                hasNotSelected = true
            } else if (i.type == CARD_TYPE_SELECTED_CATEGORY) {
                hasSelected = true
            }
            index2++
        }
        items.removeAt(index)
        adapter?.notifyItemRemoved(index)

        if (!hasNotSelected) {
            // When no not-selected rows remain, the bottom header is the last element, so removing
            // the last row drops it.
            items.removeAt(items.size - 1)
            // After the removal, items.size equals the index the header had.
            adapter?.notifyItemRemoved(items.size)
        }

        // When no selected rows existed, the top header is created first so that index 1 lands
        // right after it.
        if (!hasSelected) {
            items.add(0, AdapterItem(CARD_TYPE_HEADER, getHeader(true), null))
            adapter?.notifyItemInserted(0)
        }

        // A new selection goes to the first selected slot, so the next save gives it position 1.
        items.add(1, AdapterItem(CARD_TYPE_SELECTED_CATEGORY, null, item.category))
        adapter?.notifyItemInserted(1)

        (activity as? SnackHost)?.showSnack(getString(R.string.new_my_ja_sections_added, item.category?.name), SnackThemeType.DEFAULT)
    }

    /**
     * Moves a category from the selected block to the end of the list. For example, [H1, A, H2, X]
     * with A pressed becomes [H1, H2, X], then [H2, X] once the empty top header goes, then [H2,
     * X, A]; the bottom header is appended only when it did not exist.
     */
    private fun selectedPressed(item: AdapterItem) {
        wasAnyChange = true
        var index = -1
        var index2 = 0
        var hasSelected = false
        var hasNotSelected = false
        for (i in items) {
            if (i.category?.id == item.category?.id) {
                index = index2
            } else if (i.type == CARD_TYPE_SELECTED_CATEGORY) {
                hasSelected = true
            } else if (i.type == CARD_TYPE_NOT_SELECTED_CATEGORY) {
                hasNotSelected = true
            }
            index2++
        }
        items.removeAt(index)
        adapter?.notifyItemRemoved(index)
        // Rebinds the row above the removed one, because a selected row hides its separator only
        // when the next row is a header.
        adapter?.notifyItemChanged(index - 1)

        if (!hasSelected) {
            items.removeAt(0)
            adapter?.notifyItemRemoved(0)
        }

        if (!hasNotSelected) {
            items.add(AdapterItem(CARD_TYPE_HEADER, getHeader(false), null))
            adapter?.notifyItemInserted(items.size - 1)
        }

        items.add(AdapterItem(CARD_TYPE_NOT_SELECTED_CATEGORY, null, item.category))
        adapter?.notifyItemInserted(items.size - 1)

        (activity as? SnackHost)?.showSnack(getString(R.string.new_my_ja_sections_removed, item.category?.name), SnackThemeType.DARK)
    }

    /**
     * hashCode combines type, header text and category name and serves as the stable id in
     * getItemId; equals is not overridden, so rows compare by identity.
     */
    inner class AdapterItem(val type: Int, val text: String?, val category: MyCategory?) {
        override fun hashCode(): Int {
            return (type.toString() + text + category?.name).hashCode()
        }
    }

    inner class MyCategoriesOrderAdapter : RecyclerView.Adapter<MyCategoriesOrderAdapter.ViewHolder>(), DraggableItemAdapter<MyCategoriesOrderAdapter.ViewHolder> {

        init {
            // Ids come from getItemId, which lets the drag-drop wrapper and the animator follow a
            // row while it moves.
            setHasStableIds(true)
        }

        inner class ViewHolder(private val view: View) : AbstractDraggableItemViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            /**
             * Each view type picks its own layout; any type other than header and selected uses
             * the not-selected layout.
             */
            val layout = when (viewType) {
                CARD_TYPE_HEADER -> R.layout.view_my_category_header
                CARD_TYPE_SELECTED_CATEGORY -> R.layout.view_my_category_selected
                else -> R.layout.view_my_category_not_selected
            }

            val view = LayoutInflater.from(parent.context).inflate(layout, parent, false);
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            val v = holder.itemView
            val item = items[position]

            when (getItemViewType(position)) {
                CARD_TYPE_HEADER -> {
                    v.findViewById<TextView>(R.id.my_category_header).text = item.text
                }
                CARD_TYPE_SELECTED_CATEGORY -> {
                    v.findViewById<TextView>(R.id.my_category_name).text = item.category?.name

                    // Only group 1 shows the flag image from countryFlagUrl.
                    if (group == 1) {
                        v.findViewById<ImageView>(R.id.gfx).visibility = View.VISIBLE
                        UtilsBase.setImage(v.findViewById(R.id.gfx), item.category?.countryFlagUrl, true)
                    }

                    v.findViewById<View>(R.id.my_category_remove).setOnClickListener {
                        selectedPressed(item)
                    }
                    // Hides the separator under the last selected row, the one followed by the
                    // bottom header.
                    if (items.size > position + 1 && items[position + 1].type == CARD_TYPE_HEADER) {
                        v.findViewById<View>(R.id.separator).visibility = View.GONE
                    } else {
                        v.findViewById<View>(R.id.separator).visibility = View.VISIBLE
                    }
                }
                CARD_TYPE_NOT_SELECTED_CATEGORY -> {
                    v.findViewById<TextView>(R.id.my_category_name).text = item.category?.name
                    if (group == 1) {
                        v.findViewById<ImageView>(R.id.gfx).visibility = View.VISIBLE
                        UtilsBase.setImage(v.findViewById(R.id.gfx), item.category?.countryFlagUrl, true)
                    }
                    v.findViewById<View>(R.id.my_category_add).setOnClickListener {
                        notSelectedPressed(item)
                    }
                }
            }
            FontUtils.handleTextSize(v)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCheckCanStartDrag(holder: ViewHolder, position: Int, x: Int, y: Int): Boolean {
            // A drag starts only on a selected row, and only when the touch point x, y hits its
            // drag_item handle.
            return items[position].type == CARD_TYPE_SELECTED_CATEGORY && UtilsBase.hitTest(holder.itemView.findViewById(R.id.drag_item), x, y)
        }

        /**
         * The range runs from the first to the last selected row, so [H1, A, B, H2, X] gives 1 to
         * 2; it is null when nothing is selected.
         */
        override fun onGetItemDraggableRange(holder: ViewHolder, position: Int): ItemDraggableRange? {
            var start = -1
            var finish = -1

            for ((index, item) in items.withIndex()) {
                if (item.type == CARD_TYPE_SELECTED_CATEGORY) {
                    if (start == -1) {
                        start = index
                    }
                    finish = index
                }
            }

            return if (start != -1 && finish != -1) ItemDraggableRange(start, finish) else null
        }

        override fun onMoveItem(fromPosition: Int, toPosition: Int) {
            if (fromPosition == toPosition) {
                return
            }

            // Applies each move to items at once, so getSelectedCategories later reads the new
            // order.
            wasAnyChange = true
            val temp = items[fromPosition]
            items.removeAt(fromPosition)
            items.add(toPosition, temp)
        }

        override fun onCheckCanDrop(draggingPosition: Int, dropPosition: Int): Boolean {
            // Both the dragged row and the target row must be selected categories, which keeps
            // headers and unselected rows in place.
            return items[draggingPosition].type == CARD_TYPE_SELECTED_CATEGORY && items[dropPosition].type == CARD_TYPE_SELECTED_CATEGORY
        }

        override fun onItemDragStarted(position: Int) {}

        override fun onItemDragFinished(fromPosition: Int, toPosition: Int, result: Boolean) {}

        override fun getItemId(position: Int): Long {
            return items[position].hashCode().toLong()
        }

        override fun getItemViewType(position: Int): Int {
            return items[position].type
        }
    }

    /**
     * A plain adapter over searchItems with no dragging; selected rows use the search-specific
     * layout.
     */
    inner class SearchAdapter : RecyclerView.Adapter<SearchAdapter.ViewHolder>() {

        inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val layout = when (viewType) {
                CARD_TYPE_HEADER -> R.layout.view_my_category_header
                CARD_TYPE_SELECTED_CATEGORY -> R.layout.view_my_category_search_selected
                else -> R.layout.view_my_category_not_selected
            }

            val view = LayoutInflater.from(parent.context).inflate(layout, parent, false);
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            val v = holder.itemView
            val item = searchItems[position]

            // Category rows get the name and, for group 1, the flag; every other row is the count
            // header.
            if (getItemViewType(position) == CARD_TYPE_NOT_SELECTED_CATEGORY || getItemViewType(position) == CARD_TYPE_SELECTED_CATEGORY) {
                v.findViewById<TextView>(R.id.my_category_name).text = item.category?.name
                if (group == 1) {
                    v.findViewById<ImageView>(R.id.gfx).visibility = View.VISIBLE
                    UtilsBase.setImage(v.findViewById(R.id.gfx), item.category?.countryFlagUrl, true)
                }

                if (getItemViewType(position) == CARD_TYPE_NOT_SELECTED_CATEGORY) {
                    v.findViewById<View>(R.id.my_category_add).setOnClickListener {
                        // The press handler finds the row in items by category id, then
                        // setViewsVisibility refilters so this row shows its new type.
                        notSelectedPressed(item)
                        setViewsVisibility()
                    }
                } else {
                    v.findViewById<View>(R.id.my_category_remove).setOnClickListener {
                        // Same as adding: the ordered list changes first, then the search results
                        // are rebuilt from it.
                        selectedPressed(item)
                        setViewsVisibility()
                    }
                }
            } else {
                v.findViewById<TextView>(R.id.my_category_header).text = item.text
            }
            FontUtils.handleTextSize(v)
        }

        override fun getItemCount(): Int {
            return searchItems.size
        }

        override fun getItemViewType(position: Int): Int {
            // The view type is the stored row type, so a match keeps its selected or not-selected
            // layout.
            return searchItems[position].type
        }
    }
}
