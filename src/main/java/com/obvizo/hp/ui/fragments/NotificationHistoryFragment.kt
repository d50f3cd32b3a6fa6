/*
 * Shows the stored notifications newest first, grouped under sticky day headers, and marks the
 * ones that arrived after the user's previous visit. onActivityCreated sets up the RecyclerView
 * and its sticky-header decoration, reads the previous visit time from shared preferences and then
 * replaces it with the current time, and starts a CursorLoader. onLoadFinished turns the cursor
 * rows into the shared notifications list and calls itemsChanged, which rebuilds the header labels
 * and group boundaries before refreshing the list. The inner adapter reads the fragment's
 * notifications and lastTimestamp directly, so both must be set before rows are bound.
 */
package com.obvizo.hp.ui.fragments

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.app.LoaderManager.LoaderCallbacks
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration
import com.obvizo.article.data.model.OneSignalNotificationData
import com.obvizo.base.data.DeepLinkHandler
import com.obvizo.base.data.MarfeelStats
import com.obvizo.base.data.Stats
import com.obvizo.base.data.database.ArticleDatabaseContract
import com.obvizo.base.utils.FontUtils
import com.obvizo.base.utils.UtilsBase
import com.obvizo.hp.R
import org.apache.commons.lang3.time.FastDateFormat
import java.util.Locale

class NotificationHistoryFragment : Fragment(), LoaderCallbacks<Cursor> {

  /**
   * Filled only in onLoadFinished and indexed by adapter position; grouping into days relies on
   * the timestamp-descending order the loader asks for.
   */
  private val notifications = ArrayList<OneSignalNotificationData>()
  private var adapter: NotificationItemsAdapter? = null
  /**
   * Previous visit time in milliseconds, 0 when none was stored; any notification with a later
   * timestamp gets the new dot.
   */
  private var lastTimestamp: Long = 0

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

    val view = inflater.inflate(R.layout.fragment_notification_history, container, false)
    val close = view.findViewById<View>(R.id.close)
    close.setOnClickListener { v -> activity?.onBackPressed() }
    return view
  }


  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    val recycler = view?.findViewById<View>(R.id.recyclerview) as RecyclerView?
    recycler?.layoutManager = LinearLayoutManager(requireContext())
    adapter = NotificationItemsAdapter()
    recycler?.adapter = adapter
    // The decoration asks this same adapter for header ids and header views, so it must be the
    // instance attached to the recycler.
    recycler?.addItemDecoration(StickyHeaderDecoration(adapter))

    val pref = context?.getSharedPreferences("com.theafricareport.prod.data", Context.MODE_PRIVATE)
    // The old value must be read before it is overwritten below; in the other order every
    // notification would be compared with the current time and no new dot would appear.
    lastTimestamp = pref?.getLong("com.theafricareport.prod.data.notification_hitory_last_visit", 0) ?: 0
    pref?.edit()?.putLong("com.theafricareport.prod.data.notification_hitory_last_visit", System.currentTimeMillis())?.apply()

    // initLoader reuses a running loader with this id and delivers its last result to
    // onLoadFinished.
    LoaderManager.getInstance(this).initLoader(loaderId, null, this)
  }

  override fun onResume() {
    super.onResume()
    Stats.logScreenView("/notification_history/")
    MarfeelStats.sendEvent(getString(R.string.my_ja_notifications_header))
  }

  override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
    return when (id) {
      // Newest first, so notifications from the same day are adjacent and itemsChanged produces
      // one header per day.
      loaderId -> CursorLoader(requireContext(), ArticleDatabaseContract.NotificationEntry.CONTENT_URI, null, null, null, "timestamp DESC")
      else -> null!!
    }
  }

  override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor?) {
    if (loader.id == loaderId) {
      // A null or closed cursor is ignored, leaving the previous list and headers as they were.
      if (cursor != null && !cursor.isClosed) {
        notifications.clear()

        if (cursor.moveToFirst()) {
          // Data available
          view?.findViewById<View>(R.id.no_items)?.visibility = View.GONE

          while (!cursor.isAfterLast) {
            // Rows for which newInstance returns null are dropped, so list positions need not
            // match cursor positions.
            OneSignalNotificationData.newInstance(cursor)?.let { notifications.add(it) }
            cursor.moveToNext()
          }
        } else {
          // No data
          view?.findViewById<View>(R.id.no_items)?.visibility = View.VISIBLE
        }

        // Runs in both branches, so an empty result also clears the headers and boundaries.
        adapter?.itemsChanged()

      }
    }
  }

  override fun onLoaderReset(loader: Loader<Cursor>) {}

  private val loaderId: Int
    get() = 8000000


  inner class NotificationItemsAdapter : RecyclerView.Adapter<NotificationItemsAdapter.ViewHolder>(), StickyHeaderAdapter<NotificationItemsAdapter.HeaderHolder> {

    /**
     * One label per day group, in list order; the index of a label is the header id of its group.
     */
    private val headers = ArrayList<String>()
    /**
     * Exclusive end position of each day group; for days A, A, B the lists become headers [A, B]
     * and offset [2, 3].
     */
    private val offset = ArrayList<Int>()

    /**
     * Walks the list once and starts a new group whenever the start-of-day value changes, adding
     * the previous group's end before the new label.
     */
    fun itemsChanged() {
      headers.clear()
      offset.clear()

      var lastSeenDate: Long = 0
      var i = 0
      val todayMillis = UtilsBase.getTimeMillisOfStartDay(System.currentTimeMillis(), 0)
      val yesterdayMillis = UtilsBase.getTimeMillisOfStartDay(System.currentTimeMillis(), -1)

      if (notifications.isNotEmpty()) {
        for (data in notifications) {
          val date = UtilsBase.getTimeMillisOfStartDay(data.timestamp, 0)

          if (date != lastSeenDate) {
            // The first group has no earlier group to close, so nothing is added while
            // lastSeenDate is still 0.
            if (lastSeenDate != 0L) {
              offset.add(i)
            }

            // Today and yesterday use string resources; any other day is formatted with the
            // weekday pattern and upper-cased with Locale.ROOT.
            val header =
                  if (date == todayMillis)
                    getString(R.string.notification_today)
                  else if (date == yesterdayMillis)
                    getString(R.string.notification_yesterday)
                  else
                    NOTIFICATION_DAY_FORMATTER.format(date).uppercase(Locale.ROOT)
            headers.add(header)

            lastSeenDate = date
          }

          i++
        }

        // Closes the last group, so offset always has as many entries as headers.
        offset.add(notifications.size)
      }
      notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
      val view = LayoutInflater.from(parent.context).inflate(R.layout.notification_history_item, parent, false)
      return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
      val view = holder.itemView
      val notificationData = notifications[position]
      fillView(view, notificationData, position)
      FontUtils.handleTextSize(holder.itemView)
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?): HeaderHolder {
      val view = LayoutInflater.from(parent?.context).inflate(R.layout.notification_history_header, parent, false)
      return HeaderHolder(view)
    }

    /**
     * The header id from getHeaderId doubles as the index into headers.
     */
    override fun onBindHeaderViewHolder(viewholder: HeaderHolder, position: Int) {
      (viewholder.view.findViewById<View>(R.id.header) as TextView).text = headers[getHeaderId(position).toInt()]
    }

    override fun getHeaderId(position: Int): Long {
      if (itemCount == 0)
        return RecyclerView.NO_ID

      // Counts the group ends that position has reached; with offset [2, 3], positions 0 and 1
      // give 0 and position 2 gives 1.
      return offset.takeWhile { position >= it }.count().toLong()
    }

    override fun getItemCount() = notifications.size

    /**
     * Hides the title and image when empty, hides the separator on the first row of each day
     * (position 0 or a value in offset), and shows the new dot for timestamps after lastTimestamp.
     */
    private fun fillView(view: View, notificationData: OneSignalNotificationData, position: Int) {
      // Description
      if (!notificationData.body.isNullOrEmpty()) {
        view.findViewById<View>(R.id.title).visibility = View.VISIBLE
        (view.findViewById<View>(R.id.title) as TextView).text = notificationData.body
      } else {
        view.findViewById<View>(R.id.title).visibility = View.GONE
      }

      // Image
      if (!notificationData.imageUrl.isNullOrEmpty()) {
        view.findViewById<View>(R.id.image_layout).visibility = View.VISIBLE
        UtilsBase.setImage(view.findViewById<ImageView>(R.id.image), notificationData.imageUrl, true)
      } else {
        view.findViewById<View>(R.id.image_layout).visibility = View.GONE
      }

      // Separator
      view.findViewById<View>(R.id.separator).visibility = if (offset.contains(position) || position == 0) View.GONE else View.VISIBLE

      // New dot
      view.findViewById<View>(R.id.new_dot).visibility = if (notificationData.timestamp > lastTimestamp) View.VISIBLE else View.GONE

      // Click
      activity?.let {
        // The click is only wired when the host activity implements DeepLinkHandler; the
        // notification's deeplink is passed on when tapped.
        if (it is DeepLinkHandler) {
          val clickable = view.findViewById<View>(R.id.clickable)
          clickable.setOnClickListener {
            (activity as DeepLinkHandler).proceedWithDeepLink(notificationData.deeplink)
          }
        }
      }
    }


    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view)
    inner class HeaderHolder(val view: View) : RecyclerView.ViewHolder(view)
  }


  companion object {

    /**
     * FastDateFormat instances are thread-safe and shared; format takes the start-of-day millis
     * directly.
     */
    private val NOTIFICATION_DAY_FORMATTER = FastDateFormat.getInstance("EEEE d MMMM yyyy")
    fun newInstance() = NotificationHistoryFragment()
  }
}
