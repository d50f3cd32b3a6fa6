package com.obvizo.jandroid

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.WorkManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obvizo.base.data.database.ArticleDatabaseContract
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What a user sees and taps, for the job tests. */
object Taps {

    /** The texts of the visible views under root, in drawing order. */
    fun texts(root: View?): List<String> {
        val out = ArrayList<String>()
        fun walk(view: View) {
            // isShown is false when this view or any ancestor is hidden, so whole hidden subtrees
            // are skipped.
            if (!view.isShown) return
            if (view is TextView && !view.text.isNullOrBlank()) out.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        root?.let { walk(it) }
        return out
    }

    private fun find(root: View, test: (View) -> Boolean): View? {
        if (test(root)) return root
        // The search is depth-first and the first match in child order wins.
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), test)?.let { return it }
        return null
    }

    /** The row showing text: the nearest view around the visible text that holds a view with id clickable. */
    fun row(root: View, text: String): View {
        var view: View? = find(root) { it is TextView && it.isShown && it.text.toString() == text }
            ?: throw AssertionError("no row \"$text\" in ${texts(root)}")
        // This climbs from the text's own view to the first ancestor holding a view with id
        // clickable. Past the root it gives null.
        while (view != null && find(view) { it.id == R.id.clickable } == null) view = view.parent as? View
        return view ?: throw AssertionError("row \"$text\" has nothing to tap")
    }

    /** Taps the row showing text. */
    fun tapRow(root: View, text: String) {
        // row only returns a view holding a clickable, so the !! cannot fail here.
        find(row(root, text)) { it.id == R.id.clickable }!!.performClick()
    }

    /** Taps the bottom-bar tab at index. */
    fun tapTab(activity: Activity, index: Int) {
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottom_bar)
        ((bar.getChildAt(0) as ViewGroup).getChildAt(index)).performClick()
    }

    /**
     * Lets the app run (main looper and its clock with the real time, background work on its own
     * threads) until condition holds or maxMillis passed, then lets the screen settle; on a busy
     * machine background work can take far longer than the screen's quiet spells.
     */
    fun await(activity: Activity? = null, maxMillis: Long = 90000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + maxMillis
        // Settling in 500 ms slices rechecks the condition often. The full settle after the loop
        // runs even when time ran out.
        while (!condition() && System.currentTimeMillis() < end) AppStart.settle(maxMillis = 500)
        AppStart.settle(activity = { activity })
        // The result is returned, not asserted, so callers must check it.
        return condition()
    }

    /**
     * Runs what is due on the main looper, its clock held still (a snack's timed dismissal waits),
     * while the background work runs, until condition holds or maxMillis passed.
     */
    fun awaitStill(maxMillis: Long = 20000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + maxMillis
        while (!condition() && System.currentTimeMillis() < end) {
            // idle() runs only the tasks already due; the looper's clock does not move.
            shadowOf(Looper.getMainLooper()).idle()
            // The sleep gives the background threads time between checks.
            Thread.sleep(100)
        }
    }

    /** Waits until every piece of work of this worker class that was enqueued has finished. */
    fun awaitWork(worker: Class<*>, activity: Activity? = null) = await(activity) {
        // A tag with no work passes at once, since all() on an empty list is true.
        WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag(worker.name).get().all { it.state.isFinished }
    }

    /** Article ids of a category's stored list, in list order (hp_items of new_category_id). */
    fun storedArticleIds(categoryId: Long): List<Long> {
        val out = ArrayList<Long>()
        RuntimeEnvironment.getApplication().contentResolver.query(
            ArticleDatabaseContract.HpItemEntry.buildHpItemCategory(categoryId), arrayOf("article_ids"), null, null, "position"
        )?.use { c ->
            while (c.moveToNext()) c.getString(0)?.split(',')?.mapNotNull { it.trim().toLongOrNull() }?.let { out.addAll(it) }
        }
        return out
    }
}
