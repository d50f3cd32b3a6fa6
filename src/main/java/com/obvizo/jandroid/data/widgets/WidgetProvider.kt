/*
 * Shared home-screen widget logic for the flipper (type 1) and list (type 2) subclasses, which
 * only supply a layout, a numeric type and an analytics label. onUpdate builds each widget's
 * RemoteViews, binds its item collection to WidgetService, and wires the buttons and the
 * item-click template. A tap on the flipper's next button comes back as a NEXT_ACTION broadcast,
 * which onReceive turns into a one-step advance. onEnabled and onDisabled schedule the update
 * worker, log install and uninstall events, and refresh the stored widget status.
 */
package com.obvizo.jandroid.data.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.RemoteViews

import com.obvizo.article.R
import com.obvizo.article.data.BackgroundUpdateReceiver
import com.obvizo.article.data.work.WidgetUpdateWorker
import com.obvizo.article.ui.activities.ArticlesActivity
import com.obvizo.article.utils.ArticleUtils
import com.obvizo.base.data.Stats

/**
 * The base widget class
 */
abstract class WidgetProvider : AppWidgetProvider() {
    companion object {
        /**
         * Custom action for the flipper's next button. It is sent only to this provider class,
         * through an explicit intent.
         */
        private const val NEXT_ACTION = "com.example.newsreader.prod.NEXT"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action

        // Only flipper widgets react. Every other intent, including NEXT_ACTION for a list, just
        // falls through to super.onReceive.
        if (intent != null && action == NEXT_ACTION && getWidgetType() == 1) {
            val views = RemoteViews(context?.packageName, getWidgetLayout())

            views.showNext(R.id.widget_view)
            val appWidgetManager = AppWidgetManager.getInstance(context)

            val appWidgetId = intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )

            // A partial update applies only showNext to the existing views, keeping the adapter
            // and click intents set in onUpdate. A missing id extra yields INVALID_APPWIDGET_ID.
            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views)
        }
        // Always called, so the standard widget broadcasts still reach onUpdate, onEnabled and
        // onDisabled.
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray
    ) {
        ArticleUtils.startWidgetServicesIfNeeded(context)
        for (appWidgetId in appWidgetIds) {
            val intent = Intent(context, WidgetService::class.java).apply {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                putExtra("widget_type", getWidgetType())
                // Intent.filterEquals ignores extras. Putting the intent's own URI in data makes
                // each widget id's service intent distinct, so each widget gets its own
                // RemoteViewsFactory instead of sharing one.
                data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
            }
            val views = RemoteViews(context?.packageName, getWidgetLayout())

            views.setRemoteAdapter(R.id.widget_view, intent)
            if (getWidgetType() == 1) {
                val nextIntent = Intent(
                    context,
                    javaClass
                ).apply {
                    action = NEXT_ACTION
                    putExtra(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        appWidgetId
                    )
                }
                val nextPendingIntent = PendingIntent.getBroadcast(
                    context,
                    0, nextIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
                views.setOnClickPendingIntent(R.id.widget_next, nextPendingIntent)
            } else {
                // List widgets get a refresh button instead of a next button; it broadcasts to
                // BackgroundUpdateReceiver with EXTRA_TEXT set to 1.
                val updateIntent = Intent(context, BackgroundUpdateReceiver::class.java).apply {
                    putExtra(Intent.EXTRA_TEXT, 1)
                }
                val updatePendingIntent = PendingIntent.getBroadcast(
                    context,
                    1, updateIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
                views.setOnClickPendingIntent(R.id.widget_update, updatePendingIntent)
            }

            val starterIntent = Intent(context, ArticlesActivity::class.java)
            starterIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            // FLAG_MUTABLE is needed because each row's fill-in intent from WidgetService is
            // merged into this template on tap. FLAG_ACTIVITY_CLEAR_TOP reuses an ArticlesActivity
            // already on the stack.
            val starterPendingIntent =
                PendingIntent.getActivity(context, 192, starterIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
            views.setPendingIntentTemplate(R.id.widget_view, starterPendingIntent)

            // Replaces this widget's whole view set, unlike the partial update in onReceive.
            appWidgetManager?.updateAppWidget(appWidgetId, views)
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    /**
     * Runs when the first widget of this provider class is placed. The analytics event is tagged
     * with the subclass label.
     */
    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        WidgetUpdateWorker.scheduleWork(context)
        val params = Bundle()
        params.putString("layout_type", getWidgetTypeString())
        Stats.logActionEvent("widget_install", params)
        ArticleUtils.defineWidgetStatus(context)
        Stats.setGlobalProperties(context)
    }

    /**
     * Runs when the last widget of this provider class is removed.
     */
    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        val params = Bundle()
        params.putString("layout_type", getWidgetTypeString())
        Stats.logActionEvent("widget_uninstall", params)
        ArticleUtils.defineWidgetStatus(context)
        Stats.setGlobalProperties(context)
    }

    /**
     * Get the widget layout to create the graphic view
     * @see WidgetProvider.onUpdate
     * @return The layout id
     */
    abstract fun getWidgetLayout() : Int

    /**
     * Get the widget type identifier (1 => flipper, 2 => list)
     */
    abstract fun getWidgetType() : Int

    /**
     * Get the widget type to send the event to analytics
     */
    abstract fun getWidgetTypeString() : String
}
