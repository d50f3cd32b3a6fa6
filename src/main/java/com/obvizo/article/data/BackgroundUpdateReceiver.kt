/*
 * Routes an incoming broadcast. If the int extra under EXTRA_TEXT equals BROADCAST_WIDGET_UPDATE,
 * it schedules the background widget worker. Any other intent, including a null one, starts the
 * widget services if needed.
 */
package com.obvizo.article.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.obvizo.article.data.work.WidgetUpdateWorker
import com.obvizo.article.utils.ArticleUtils

class BackgroundUpdateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A missing extra reads as -1 and a null intent makes the left side null, so both take the
        // first branch.
        if (intent?.getIntExtra(Intent.EXTRA_TEXT, -1) != BROADCAST_WIDGET_UPDATE) {
            ArticleUtils.startWidgetServicesIfNeeded(context)
        } else {
            // start workmanager Background widget update
            WidgetUpdateWorker.scheduleWork(context)
        }
    }

    companion object {
        const val BROADCAST_WIDGET_UPDATE = 1
    }
}
