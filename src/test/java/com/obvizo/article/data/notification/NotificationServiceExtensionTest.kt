/*
 * Feeds OneSignal received-notification events to NotificationServiceExtension and checks what
 * ends up in the notification table. receive builds both the event and the notification as dynamic
 * proxies that answer only the getters the extension reads, then calls the extension directly. The
 * test sends three pushes and reads back each row's id, body and deeplink.
 */
package com.obvizo.article.data.notification

import com.obvizo.base.data.database.ArticleDatabaseContract
import com.obvizo.jandroid.AppRunner
import com.onesignal.notifications.IDisplayableMutableNotification
import com.onesignal.notifications.INotificationReceivedEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

/** OneSignal pushes, handed to the app's notification service extension (the manifest's meta-data) as the library does. */
@RunWith(AppRunner::class)
class NotificationServiceExtensionTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun receivedNotificationLandsInTheTable() {
        receive("n-1", "Coast", "A fishing town adapts", "newsreader://article/305")
        receive("n-2", "Coast", "A fishing town adapts, updated", "newsreader://article/305")   // same link: replaces
        receive("n-3", "Silent", "No link", null)                                               // nothing to open: skipped

        // Rows are read in cursor order; generateSequence stops at the first null, which comes
        // after the last row.
        val rows = app.contentResolver.query(ArticleDatabaseContract.NotificationEntry.CONTENT_URI,
            arrayOf("notification_id", "body", "deeplink"), null, null, null)!!.use { c ->
            generateSequence { if (c.moveToNext()) "${c.getString(0)} ${c.getString(1)} ${c.getString(2)}" else null }.toList()
        }
        // Exactly one row: n-2 replaced n-1, which had the same link, and n-3 had no link to
        // store.
        assertEquals(listOf("n-2 A fishing town adapts, updated newsreader://article/305"), rows)
    }

    /** A received notification as the library hands it over; only the members the extension reads answer. */
    private fun receive(id: String, title: String, body: String, link: String?) {
        // The handler looks the called method up by name in a map; any other method gets null
        // back.
        val notification = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IDisplayableMutableNotification::class.java)) { _, m, _ ->
            mapOf("getNotificationId" to id, "getTitle" to title, "getBody" to body, "getLaunchURL" to link)[m.name]
        }
        val event = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(INotificationReceivedEvent::class.java)) { _, m, _ ->
            mapOf("getContext" to app, "getNotification" to notification)[m.name]
        } as INotificationReceivedEvent
        // Called directly with the proxied event, the way the library calls the extension when a
        // push arrives.
        NotificationServiceExtension().onNotificationReceived(event)
    }
}
