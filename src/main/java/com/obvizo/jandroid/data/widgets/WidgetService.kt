/*
 * Supplies the rows shown in both widget kinds. Each widget's service intent gets its own
 * WidgetViewsFactory, which starts a CursorLoader on the widget category's home-page items in
 * onCreate. When the load completes, the factory rebuilds its in-memory list, schedules image
 * downloads and calls notifyAppWidgetViewDataChanged, after which the host rereads getCount and
 * getViewAt. Rows are built only from that list, which onLoadComplete fills and onDestroy clears
 * while detaching the loader.
 */
package com.obvizo.jandroid.data.widgets

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.database.Cursor
import android.text.Html
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import androidx.core.content.ContextCompat
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader

import com.obvizo.article.ArticleCommons
import com.obvizo.article.R
import com.obvizo.article.data.model.ArticleBase
import com.obvizo.article.data.model.HpItem
import com.obvizo.article.data.work.WidgetDownloadImageWorker
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.database.ArticleDatabaseContract
import com.obvizo.base.utils.UtilsBase

/**
 * The list of items for the widget
 */
class WidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory =
            WidgetViewsFactory(intent)

    /**
     * The class handling the views to add in the widget list
     * @property appWidgetId The id of the widget
     * @property widgetType The type of widget (1 => flipper, 2 => list)
     */
    inner class WidgetViewsFactory(intent: Intent?) : RemoteViewsFactory, Loader.OnLoadCompleteListener<Cursor> {
        // Flattened, ordered article list. Its index is the row position, and getAllArticleIds
        // passes the same order to the opened screen.
        private val widgetItems : ArrayList<ArticleBase> = ArrayList()
        private var cursorLoader: CursorLoader? = null
        // Falls back to 0 when the extra is missing. widgetType falls back to 2, the list layout.
        private var appWidgetId = intent?.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0) ?: 0
        private var widgetType = intent?.getIntExtra("widget_type", 2)
                ?: 2
        // For a flipper both layouts are the same, so every page looks alike. A list uses a
        // separate layout for its first row.
        private var layoutType = if (widgetType == 1) R.layout.widget_item_flipper else R.layout.widget_item_list
        private var firstLayoutType = if (widgetType == 1) R.layout.widget_item_flipper else R.layout.widget_first_item_list

        override fun onCreate() {
            setupCursorLoader()
        }
        // Nothing to reload here: onLoadComplete has already replaced widgetItems before it
        // triggers this callback.
        override fun onDataSetChanged() {
        }

        override fun onDestroy() {
            widgetItems.clear()
            releaseCursorLoader()
        }

        override fun getCount(): Int = widgetItems.size

        override fun getViewAt(position: Int): RemoteViews {
            // Row 0 may use the first-item layout; the two layouts match getViewTypeCount of 2.
            val layoutType = if (position == 0) firstLayoutType else layoutType
            val item = RemoteViews(packageName, layoutType)

            // An index past the list yields the bare layout, with no text, image or click set.
            if (widgetItems.size > position) {
                with(widgetItems[position]) {

                    item.setTextViewText(R.id.title, Html.fromHtml(title))
                    if (!section.isNullOrEmpty()) {
                        item.setViewVisibility(R.id.section, View.VISIBLE)
                        item.setTextViewText(R.id.section, Html.fromHtml(section))
                        // The first row of a list widget keeps its layout's own section color.
                        // Every other row uses the article style's color.
                        if (position != 0 || widgetType != 2) {
                            item.setTextColor(R.id.section, ContextCompat.getColor(applicationContext, articleStyle.sectionHpColorId))
                        }
                    } else {
                        item.setViewVisibility(R.id.section, View.GONE)
                    }

                    item.setInt(R.id.main_view, "setBackgroundColor", ContextCompat.getColor(applicationContext, articleStyle.backgroundColorId))

                    val imageSize = getImageSize(position)

                    // The boolean is false only for the first list row. The sizes come from
                    // getImageSize for this position.
                    UtilsBase.setImageIntoRemoteView(item, R.id.image, image,
                            layoutType != R.layout.widget_first_item_list,
                            imageSize.first, imageSize.second)

                    if (isVideo) {
                        item.setViewVisibility(R.id.video, View.VISIBLE)
                    } else {
                        item.setViewVisibility(R.id.video, View.GONE)
                    }

                    // Merged into the template pending intent set in WidgetProvider.onUpdate, so a
                    // tap opens ArticlesActivity on this article along with every widget article
                    // id.
                    val fillInIntent = Intent().apply {
                        putExtra("new_category_id", ArticleCommons.WIDGET_CATEGORY_ID)
                        putExtra("article_id", id)
                        putExtra("article_ids", getAllArticleIds())
                        putExtra("is_from_push_deep_link", false)
                        putExtra("is_from_widget", true)
                    }
                    item.setOnClickFillInIntent(R.id.widget_item, fillInIntent)

                }
            }

            return item
        }

        // Gives pixel sizes per layout; onLoadComplete uses the same sizes to build prefetch URLs.
        // Example: with widget_image_width at 200 px, the first list row asks for 300 px by
        // widget_list_main_item_height.
        private fun getImageSize(position: Int) : Pair<Int, Int> {
            val layoutType = if (position == 0) firstLayoutType else layoutType

            return if (layoutType == R.layout.widget_item_flipper) {
                Pair(applicationContext.resources.getDimensionPixelSize(R.dimen.widget_flipper_height), applicationContext.resources.getDimensionPixelSize(R.dimen.widget_flipper_height))
            } else if (layoutType == R.layout.widget_item_list) {
                Pair(applicationContext.resources.getDimensionPixelSize(R.dimen.widget_image_width), applicationContext.resources.getDimensionPixelSize(R.dimen.widget_image_height))
            } else if (layoutType == R.layout.widget_first_item_list) {
                Pair((applicationContext.resources.getDimensionPixelSize(R.dimen.widget_image_width) * 1.5f).toInt(), applicationContext.resources.getDimensionPixelSize(R.dimen.widget_list_main_item_height))
            } else {
                Pair(0, 0)
            }
        }

        override fun getLoadingView(): RemoteViews? = null

        override fun getViewTypeCount(): Int = 2

        // Out-of-range positions return 0. Because hasStableIds is true, the host can match rows
        // by article id across reloads.
        override fun getItemId(position: Int): Long {
            return if (position < widgetItems.size) {
                widgetItems[position].id
            } else 0
        }

        override fun hasStableIds(): Boolean = true

        override fun onLoadComplete(loader: Loader<Cursor>, cursor: Cursor?) {
            // An empty or closed cursor leaves the previous list and skips the notify, so the
            // widget keeps its last content.
            if (cursor != null && !cursor.isClosed && cursor.moveToFirst()) {
                widgetItems.clear()
                while (!cursor.isAfterLast) {
                    // Each cursor row may add a headline article and then its nested articles, so
                    // the list can be longer than the row count.
                    val hpItem = HpItem.newInstance(cursor)
                    hpItem?.articleBase?.let { articleBase ->
                        widgetItems.add(articleBase)
                    }
                    hpItem?.articles?.forEach { article ->
                        widgetItems.add(article)
                    }

                    cursor.moveToNext()
                }

                // A setting of 3 skips prefetching. Any other value queues one worker for all
                // non-empty URLs of this widget.
                if (CommonsBase.imageQualitySettings != 3) {
                    val imageUrls = ArrayList<String>()
                    widgetItems.forEachIndexed { index, articleBase ->
                        val imageSize = getImageSize(index)
                        // The index here equals the later row position, so row 0 is sized with the
                        // first-item layout.
                        val imageUrl = UtilsBase.getImageUrl(articleBase.image, false, imageSize.first, imageSize.second)
                        if (!imageUrl.isNullOrEmpty()) {
                            imageUrls.add(imageUrl)
                        }
                    }
                    WidgetDownloadImageWorker.scheduleWork(applicationContext, imageUrls, appWidgetId)
                }
                // Makes the host call onDataSetChanged and reread the rows of widget_view.
                AppWidgetManager.getInstance(applicationContext).notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_view)
            }
        }

        // Rows are sorted by the position column. The loader is used directly rather than through
        // a LoaderManager, so start and stop are handled here.
        private fun setupCursorLoader() {
            //Creating the loader and getting articles
            cursorLoader = CursorLoader(applicationContext, ArticleDatabaseContract.HpItemEntry.buildHpItemCategory(ArticleCommons.WIDGET_CATEGORY_ID),
                    null, null, null, "position")
                    .apply {
                        // The listener is registered before startLoading, so the first result
                        // reaches onLoadComplete.
                        registerListener(getLoaderId(), this@WidgetViewsFactory)
                    }
            cursorLoader?.startLoading()
        }

        private fun releaseCursorLoader() {
            // Unregistering first keeps a load that finishes during teardown from refilling the
            // cleared list.
            cursorLoader?.unregisterListener(this)
            cursorLoader?.cancelLoad()
            cursorLoader?.stopLoading()
        }

        /**
         * To ensure the unicity of the loader id, generate the loader id using the article category id
         * @return the generated loader ID
         */
        private fun getLoaderId() : Int{
            val modulo = 500000
            val baseId = 1000000
            // Example: if the id's hashCode is 42, the loader id is 1000042. A negative hashCode
            // gives a negative remainder, so results span 500001 to 1499999.
            return baseId + (ArticleCommons.WIDGET_CATEGORY_ID.hashCode()).rem(modulo)
        }

        private fun getAllArticleIds(): LongArray {
            // Ids are read from a copy of the list, in row order.
            val newList = ArrayList(widgetItems)
            return newList.map{ it.id }.toLongArray()
        }
    }
}
