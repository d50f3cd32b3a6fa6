/*
 * Handles each incoming OneSignal push. It first logs a "notification_received" stats event, then
 * stores pushes that carry text, an id and a launch URL in the local notification table and trims
 * that table to the configured history. The row is written straight through the database helper,
 * while the pruning and the change signal go through the content resolver, so observers of the
 * notification URI refresh after both steps. Any exception goes to the shared handler and never
 * escapes the callback.
 */
package com.obvizo.article.data.notification

import android.database.sqlite.SQLiteDatabase
import android.os.Bundle

import com.obvizo.article.data.database.ArticleDatabaseHelper
import com.obvizo.article.data.model.OneSignalNotificationData
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.Stats
import com.obvizo.base.data.database.ArticleDatabaseContract
import com.obvizo.base.utils.UtilsBase
import com.onesignal.notifications.INotificationReceivedEvent
import com.onesignal.notifications.INotificationServiceExtension

import java.util.Date
import java.util.concurrent.TimeUnit

class NotificationServiceExtension : INotificationServiceExtension {
    override fun onNotificationReceived(event: INotificationReceivedEvent) {
        try {
            event.notification?.let { notification ->
                val bundle = Bundle().apply {
                    putString("notification_id", notification.notificationId)
                    val dateFormat = CommonsBase.NOTIFICATION_DATE_FORMAT.format(Date())
                    putString("notification_reception_date", dateFormat)
                    putString("notification_sender", "one-signal")
                }
                // This is logged before any content check, so a push with no title or body is
                // still counted.
                Stats.logActionEvent("notification_received", bundle)

                // A push needs a non-empty title or body; one with neither stops here after the
                // stats event.
                if ((notification.title?.length ?: 0) > 0 || (notification.body?.length ?: 0) > 0) {
                    val osNotificationId = notification.notificationId
                    val launchUrl = notification.launchURL
                    // Both values are required; a push missing either is only counted, never
                    // stored.
                    if (!osNotificationId.isNullOrEmpty() && !launchUrl.isNullOrEmpty()) {
                        val oneSignalNotificationData = OneSignalNotificationData(
                            osNotificationId,
                            notification.title,
                            notification.body,
                            launchUrl,
                            notification.bigPicture,
                            System.currentTimeMillis()
                        )
                        val databaseHelper =
                            ArticleDatabaseHelper.getInstance(event.context)
                        // A row that clashes with an existing one on a unique constraint is
                        // overwritten instead of failing the insert; a null helper or database
                        // skips the insert silently.
                        databaseHelper?.writableDatabase?.insertWithOnConflict(
                            "notification",
                            "deeplink",
                            oneSignalNotificationData.getContentValues(),
                            SQLiteDatabase.CONFLICT_REPLACE
                        )

                        // Notifications older than the configured history are removed; 0 keeps everything
                        val threshold =
                            if ((CommonsBase.configuration?.notificationHistoryDays ?: 0) < 1) 0L else System.currentTimeMillis() - TimeUnit.DAYS.toMillis(
                                CommonsBase.configuration?.notificationHistoryDays?.toLong() ?: 0L
                            )
                        // Example: with 30 history days the threshold is now minus 2,592,000,000
                        // ms, and older rows are deleted; with threshold 0, "timestamp < 0"
                        // matches no row stamped from the current clock.
                        event.context.contentResolver?.delete(
                            ArticleDatabaseContract.NotificationEntry.CONTENT_URI,
                            "timestamp < ?",
                            arrayOf(threshold.toString())
                        )
                        // The insert bypassed the resolver, so this notice is what tells observers
                        // of the notification URI that a row was added.
                        event.context.contentResolver?.notifyChange(
                            ArticleDatabaseContract.NotificationEntry.CONTENT_URI,
                            null
                        )
                    }
                }
            }
        } catch (ex: Exception) {
            UtilsBase.handleException(ex)
        }
    }
}
