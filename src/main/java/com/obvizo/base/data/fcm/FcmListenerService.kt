/*
 * Turns incoming Firebase data messages into local notifications that open the main activity, with
 * an optional deeplink and image. A message is shown only when its data payload has a non-empty
 * title and message. The notification id and the PendingIntent request code both come from one
 * hash of title, message and deeplink. A refreshed registration token is written to private shared
 * preferences.
 */
package com.obvizo.base.data.fcm

import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.obvizo.base.CommonsBase
import com.obvizo.base.R
import com.obvizo.base.utils.UtilsBase
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class FcmListenerService : FirebaseMessagingService() {
    /**
     * Reads only the data map, not a notification payload; deeplink and image are optional and may
     * be null.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val title = remoteMessage.data["title"]
        val message = remoteMessage.data["message"]
        val deeplink = remoteMessage.data["deeplink"]
        val image = remoteMessage.data["image"]


        if (!title.isNullOrEmpty() && !message.isNullOrEmpty()) {
            val notificationManager = NotificationManagerCompat.from(this)
            val intent = UtilsBase.createMainActivityIntent(this, deeplink)
            // A null deeplink becomes the text "null" in this template, so identical messages
            // always give the same key and the same notification id.
            val differentiate = "${title}_${message}_$deeplink"
            var hashcode = differentiate.hashCode()
            // Shifts a negative hash upward, e.g. -5 + 2147483647 = 2147483642.
            if (hashcode < 0) {
                hashcode += Int.MAX_VALUE
            }
            // The hash as request code keeps different messages from reusing one PendingIntent and
            // its deeplink extras.
            val pendingIntent = PendingIntent.getActivity(this, hashcode, intent, PendingIntent.FLAG_IMMUTABLE)

            val notificationBuilder = NotificationCompat.Builder(this, "news_channel_notifications")
                    .setSmallIcon(R.drawable.notification_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(this.resources, R.drawable.notification_large))
                    .setContentTitle(title)
                    .setStyle(NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(message))
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setColor(ContextCompat.getColor(this, R.color.red_ja))

            if (!UtilsBase.hasOreo()) {
                notificationBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            }
            if (!image.isNullOrEmpty()) {
                val picasso = CommonsBase.PICASSO
                // Picasso's get() downloads synchronously; a null PICASSO, a null result or any
                // exception leaves the text style and default large icon in place.
                val bitmap = try { picasso?.load(image)?.get() } catch (e: Exception) { null }
                if (bitmap != null) {
                    notificationBuilder.setLargeIcon(bitmap)
                    val bigPictureStyle = NotificationCompat.BigPictureStyle().bigPicture(bitmap)
                    bigPictureStyle.setBigContentTitle(title)
                    bigPictureStyle.setSummaryText(message)
                    notificationBuilder.setStyle(bigPictureStyle)
                }
            }
            // Reusing an existing id replaces the notification already shown for the same message.
            notificationManager.notify(hashcode, notificationBuilder.build())
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // apply() writes asynchronously and overwrites any token stored earlier under the same
        // key.
        val prefs = this.getSharedPreferences("com.theafricareport.prod.device_data", Context.MODE_PRIVATE).edit()
        prefs.putString("com.theafricareport.prod.device_data.notification_token", token)
        prefs.apply()
    }

}
