/*
 * Drives the list widget from placement to tap. It places the widget through Robolectric's
 * AppWidgetManager shadow, taps refresh, and waits for the NewSectionWorker runs. It then builds
 * WidgetService's row factory as a launcher would and checks its row titles against the home
 * blocks of AppStart.server. Finally it puts the rows in a ListView adapter, simulates a tap on
 * the second row and expects ArticlesActivity with that row's item id. settleWork is the shared
 * wait; it looks work up by the worker's class name, the tag WorkManager gives every request.
 */
package com.obvizo.jandroid.data.widgets

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.RemoteViews
import android.widget.TextView
import androidx.work.WorkManager
import com.obvizo.article.R
import com.obvizo.article.data.work.NewSectionWorker
import com.obvizo.article.data.work.WidgetDownloadImageWorker
import com.obvizo.article.ui.activities.ArticlesActivity
import com.obvizo.jandroid.AppRunner
import com.obvizo.jandroid.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

/** The list widget, placed on Robolectric's launcher while the app runs against the stub server. */
@RunWith(AppRunner::class)
class WidgetTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun listWidgetShowsLatestArticlesAndOpensTheTappedOne() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(WidgetList::class.java, R.layout.widget_list_layout)       // placing it downloads once
        // One run from placing the widget; the count of 2 below then proves that refresh started a
        // second run.
        settleWork(NewSectionWorker::class.java, 1)
        val widget = widgets.getViewFor(id)
        widget.findViewById<View>(R.id.widget_update).performClick()          // refresh: receiver, update worker, download
        settleWork(NewSectionWorker::class.java, 2)

        // the launcher asks the widget's service for its rows, off the main thread
        val intent = Intent(app, WidgetService::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra("widget_type", 2)
        val factory = Robolectric.buildService(WidgetService::class.java, intent).create().get().onGetViewFactory(intent)
        factory.onCreate()
        // Lets what onCreate started run, so that the image download it leads to is enqueued
        // before settleWork looks for it.
        AppStart.settle()
        // The bitmap check below needs this download run finished first.
        settleWork(WidgetDownloadImageWorker::class.java, 1)
        // Each getViewAt runs on its own thread and is joined at once, so the rows are still built
        // one by one and in order; row!! fails the test if a row comes back null.
        val rows = (0 until factory.count).map { i -> var row: RemoteViews? = null; thread { row = factory.getViewAt(i) }.join(); row!! }
        val first = rows[0].apply(app, FrameLayout(app))
        // The expected titles are every item of every home block, flattened in block order, so the
        // widget's row count and order must match exactly.
        assertEquals(AppStart.server.content.uiBlocks("home")!!.flatMap { it.second }.map { it.title },
            rows.map { it.apply(app, FrameLayout(app)).findViewById<TextView>(R.id.title).text.toString() })
        assertNotNull((first.findViewById<ImageView>(R.id.image).drawable as? BitmapDrawable)?.bitmap)

        // a tap on the second row, as the launcher's list delivers it
        val list = widget.findViewById<ListView>(R.id.widget_view)
        list.adapter = object : BaseAdapter() {
            override fun getCount() = rows.size
            override fun getItem(position: Int) = rows[position]
            override fun getItemId(position: Int) = factory.getItemId(position)
            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                // The flag is set through reflection; it marks the row as an item of a collection,
                // so the tap goes to the list's item click, as on a launcher.
                RemoteViews::class.java.getMethod("addFlags", Int::class.javaPrimitiveType)            // a collection's row
                    .invoke(rows[position], RemoteViews::class.java.getField("FLAG_WIDGET_IS_COLLECTION_CHILD").getInt(null))
                return rows[position].apply(app, parent)
            }
        }
        // Without a measure and layout the ListView creates no children, and getChildAt(1) below
        // would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 3000)
        list.performItemClick(list.getChildAt(1), 1, factory.getItemId(1))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(ArticlesActivity::class.java.name, opened.component?.className)
        // The factory's item id must be the article id that the opened screen receives.
        assertEquals(factory.getItemId(1), opened.getLongExtra("article_id", -1))
    }

    /** Idles until at least count runs of the app's worker of this class have finished. */
    private fun settleWork(worker: Class<*>, count: Int) {
        // 30-second limit; each pass lets the app run for a short spell and then reads the work
        // list again.
        val end = System.currentTimeMillis() + 30000
        var infos = WorkManager.getInstance(app).getWorkInfosByTag(worker.name).get()
        while (System.currentTimeMillis() < end && !(infos.size >= count && infos.all { it.state.isFinished })) {
            AppStart.settle(500)
            infos = WorkManager.getInstance(app).getWorkInfosByTag(worker.name).get()
        }
        // The worker's simple name is the failure message, so a timeout says which worker did not
        // finish.
        assertTrue(worker.simpleName, infos.size >= count && infos.all { it.state.isFinished })
    }
}
