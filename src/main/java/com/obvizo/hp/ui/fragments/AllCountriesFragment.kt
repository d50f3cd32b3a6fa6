/*
 * Shows a grid of country categories read from the category content provider, each cell with a
 * flag image and a name that opens that country's section when tapped. Once the activity is
 * created, the fragment builds the grid and starts a cursor loader. When loading finishes, the
 * rows replace the shared items list and the inner adapter is told to redraw. While the fragment
 * is started, it listens for a local scroll broadcast and scrolls back to the first cell when that
 * broadcast names the all-countries category.
 */
package com.obvizo.hp.ui.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.article.ArticleCommons
import com.obvizo.article.data.model.CountryCategory
import com.obvizo.article.utils.DatabaseUtils
import com.obvizo.base.data.MarfeelStats
import com.obvizo.base.data.Stats
import com.obvizo.base.data.database.ArticleDatabaseContract
import com.obvizo.base.ui.fragments.BaseFragment
import com.obvizo.base.utils.UtilsBase
import com.obvizo.hp.R
import com.obvizo.hp.data.MainAppActivity

class AllCountriesFragment: BaseFragment(), LoaderManager.LoaderCallbacks<Cursor> {
    inner class CountriesAdapter(): RecyclerView.Adapter<CountriesAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view =  LayoutInflater.from(activity).inflate(R.layout.view_country_item, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The adapter keeps no copy of the data; it reads the fragment's items list, which
            // only onLoadFinished fills, so getItemCount and binding always see the same list.
            val country = items[position]
            holder.itemView.apply {
                UtilsBase.setImage(findViewById<ImageView>(R.id.gfx), country.countryFlagUrl, true)
                findViewById<TextView>(R.id.name).text = country.name
                // A tap only opens a section when the host is a MainAppActivity; with any other
                // host the as? cast yields null and the tap does nothing.
                findViewById<View>(R.id.clickable).setOnClickListener {
                    (activity as? MainAppActivity)?.openSection(country.id)
                }
            }
        }

        override fun getItemCount() = items.size

        inner class ViewHolder(private val view: View): RecyclerView.ViewHolder(view)
    }

    private val items = ArrayList<CountryCategory>()
    /**
     * Defaults to false; populateArguments reads it from a bundle and saveState writes it back
     * under the same key that newInstance uses.
     */
    private var isMainFragment = false

    private var adapter: CountriesAdapter? = null

    private var serviceFeedbackReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only this action is handled, and only when its new_category_id extra equals the
            // all-countries id; a missing extra or any other id is ignored.
            if (intent.action == "jeuneafrique.action.SCROLL") {
                intent.getStringExtra("new_category_id")?.let {
                    if (it == ArticleCommons.ALL_COUNTRIES_CATEGORY_ID) {
                        scrollToTop()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * For example, newInstance(true) stores is_main_fragment=true, which later hides the close
         * button.
         */
        fun newInstance(isMainFragment: Boolean = false): AllCountriesFragment {
            return AllCountriesFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("is_main_fragment", isMainFragment)
                }
            }
        }
    }
    override fun saveState(outState: Bundle?) {
        outState?.let {
            it.putBoolean("is_main_fragment", isMainFragment)
        }


    }

    override fun populateArguments(savedInstanceState: Bundle?) {
        // A null bundle or a missing key both give false.
        isMainFragment = savedInstanceState?.getBoolean("is_main_fragment", false) ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_all_countries, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The close button is hidden for the main fragment and shown otherwise; pressing it hands
        // off to the activity's back handling.
        if (isMainFragment) {
            view?.findViewById<View>(R.id.close)?.visibility = View.GONE
        } else {
            view?.findViewById<View>(R.id.close)?.visibility = View.VISIBLE
        }

        view?.findViewById<View>(R.id.close)?.setOnClickListener {
            activity?.onBackPressed()
        }

        view?.findViewById<TextView>(R.id.title)?.text =
            DatabaseUtils.geCategoryName(activity, ArticleCommons.NEW_ALL_COUNTRIES_CATEGORY_ID)

        val recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView?.let {
            // The column count comes from an integer resource, so it can differ between
            // configurations.
            it.layoutManager = GridLayoutManager(activity, resources.getInteger(R.integer.all_countries_in_row))
        }
        // The adapter must exist before the loader starts, because onLoadFinished notifies it
        // through this field.
        adapter = CountriesAdapter().also { adapter -> recyclerView?.adapter = adapter }
        restartLoader()
    }

    override fun onStart() {
        super.onStart()
        val filter = IntentFilter()
        filter.addAction("jeuneafrique.action.SCROLL")

        // The receiver is registered here and unregistered in onStop, so scroll broadcasts are
        // only handled while the fragment is started.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(serviceFeedbackReceiver, filter)
    }
    private fun scrollToTop() {
        view?.findViewById<RecyclerView>(R.id.recyclerview)?.smoothScrollToPosition(0)
    }
    override fun onResume() {
        super.onResume()
        // Both events are sent on every resume, not only on first display.
        Stats.logScreenView("/pays/all/")
        MarfeelStats.sendEvent(DatabaseUtils.geCategoryName(context, ArticleCommons.NEW_ALL_COUNTRIES_CATEGORY_ID))
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(serviceFeedbackReceiver)
    }
    private fun getLoaderId() = 2
    /**
     * If a loader with this id already exists, restartLoader reruns the query; otherwise
     * initLoader creates the loader.
     */
    private fun restartLoader() {
        LoaderManager.getInstance(this).run {
            if (getLoader<Cursor?>(getLoaderId()) != null) {
                restartLoader(getLoaderId(), null, this@AllCountriesFragment)
            } else {
                initLoader(getLoaderId(), null, this@AllCountriesFragment)
            }
        }
    }

    /**
     * Selects the _id, name and slug columns for rows of type geozone with position greater than
     * 0, sorted by position; "0" and "geozone" fill the two placeholders in that order.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        return when (id) {
            getLoaderId() -> {
                CursorLoader(
                    requireContext(),
                    ArticleDatabaseContract.NewCategoryEntry.CONTENT_URI,
                    arrayOf(
                        "_id",
                        "name",
                        "slug",
                    ),
                    "position > ? AND type = ?",
                    arrayOf("0", "geozone"),
                    "position"
                )
            }
            else -> {
                null!!
            }
        }
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        if (loader.id == getLoaderId()) {
            data?.let { data ->
                if (!data.isClosed && data.moveToFirst()) {
                    // Clearing first makes each load replace the list rather than append to it;
                    // each row becomes one CountryCategory.
                    items.clear()
                    while (!data.isAfterLast) {
                        items.add(CountryCategory.newInstance(data))
                        data.moveToNext()
                    }
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Left empty, so the items list keeps its last contents after a reset.
     */
    override fun onLoaderReset(loader: Loader<Cursor>) {

    }
}
