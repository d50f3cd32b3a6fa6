/*
 * Feeds FCM data messages to the messaging service the way Firebase does, then checks the
 * notifications posted, the activity their tap opens and the saved token. Each push builds a
 * RECEIVE intent carrying a message id and the data pairs as extras. It calls handleIntent on a
 * new thread and joins it at once, so the service runs off the main thread but each push finishes
 * before the next. The test reads the notifications from the shadow NotificationManager and sends
 * the first one's content intent. It then builds MainActivity from the resulting intent and
 * settles it until it starts ArticlesActivity.
 */
package com.obvizo.base.data.fcm

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.obvizo.article.communication.RestClientV8
import com.obvizo.article.ui.activities.ArticlesActivity
import com.obvizo.base.CommonsBase
import com.obvizo.jandroid.AppRunner
import com.obvizo.jandroid.AppStart
import com.obvizo.jandroid.ui.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

/** FCM data messages, handed to the app's messaging service as Firebase delivers them (on its own thread). */
@RunWith(AppRunner::class)
class FcmListenerServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun dataMessagePostsNotificationThatOpensItsLink() {
        val service = Robolectric.buildService(FcmListenerService::class.java).create().get()
        // Runs handleIntent on a fresh thread, as Firebase does, and waits for it, so the pushes
        // are handled one at a time and in order.
        fun push(id: String, vararg data: Pair<String, String>) = thread {
            service.handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", id).apply { data.forEach { putExtra(it.first, it.second) } })
        }.join()
        val message = arrayOf("title" to "Coast", "message" to "A fishing town adapts", "deeplink" to "newsreader://article/305")
        push("m-1", *message)
        push("m-2", *message, "image" to RestClientV8.DATA_SERVER + "images/coast.png")   // the same push again replaces it
        push("m-3", "title" to "No body")                                                  // no message: nothing shown
        push("m-4", "title" to "Harbour", "message" to "Boats return", "image" to RestClientV8.DATA_SERVER + "images/missing")

        val manager = app.getSystemService(NotificationManager::class.java)
        // Sorting by title puts Coast before Harbour, so the first entry is the repeated push and
        // the second the one whose image is missing; destructuring takes only the first two
        // entries and does not check that no others were posted.
        val (posted, withoutImage) = shadowOf(manager).allNotifications.sortedBy { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() }
        // an image that can't be loaded leaves the notification as plain text
        assertEquals("Harbour", withoutImage.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertNull(withoutImage.extras.get(Notification.EXTRA_PICTURE))
        // The channel must exist on the manager, not only be named on the notification, since
        // Android O and later show nothing posted to an unknown channel.
        assertNotNull(manager.getNotificationChannel(posted.channelId))
        assertEquals(CommonsBase.CHANNEL_NEWS_NOTIFICATIONS, posted.channelId)
        assertEquals("Coast", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertNotNull(posted.extras.get(Notification.EXTRA_PICTURE))                       // the stub's image, big

        // the tap starts MainActivity with the link, which opens the article
        posted.contentIntent.send()
        val tap = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        // setup() runs the create-to-resume cycle with the tap's intent, and settle then lets the
        // link be handled before the next started activity is read.
        val main = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()
        AppStart.settle()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(ArticlesActivity::class.java.name, opened.component?.className)
        // The id travels as a serializable Long extra, so it is compared as 305L; an Int 305 would
        // not be equal.
        assertEquals(305L, opened.getSerializableExtra("article_id"))

        // A new token is written at once to the device-data preferences under the key read below.
        service.onNewToken("token-1")
        assertEquals("token-1", app.getSharedPreferences("com.theafricareport.prod.device_data", Context.MODE_PRIVATE)
            .getString("com.theafricareport.prod.device_data.notification_token", null))
    }
}
