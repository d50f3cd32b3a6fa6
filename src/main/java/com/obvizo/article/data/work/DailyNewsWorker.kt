/*
 * Schedules a daily evening notification and builds its content. scheduleWork either enqueues one
 * immediate run or keeps a unique 24-hour periodic job whose first run is timed by
 * getInitialDelay; it cancels that job when notifications or the lab_most_read flag are off.
 * showNotification turns articles into a notification with one image and exactly three titles in a
 * custom expanded layout. It then records the start of the current day, which getInitialDelay
 * reads to avoid a second showing on the same day.
 */
package com.obvizo.article.data.work

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.text.Html
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.obvizo.article.R
import com.obvizo.article.data.model.Article
import com.obvizo.base.CommonsBase
import com.obvizo.base.utils.UtilsBase

import java.io.IOException
import java.util.concurrent.TimeUnit

class DailyNewsWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {

        return Result.success()
    }

    /**
     * Nothing is shown unless the list yields an image URL and three non-empty titles and the
     * image loads. The synchronous Picasso load can throw IOException, which passes to the caller.
     */
    @Throws(IOException::class)
    private fun showNotification(articles: MutableList<Article>?) {
        if (articles == null) {
            return
        }
        var image: String? = null
        val titles = ArrayList<String>()
        for (article in articles) {
            // The image comes from the first article whose list image has a non-empty URL, even if
            // that article's own title is blank and skipped.
            if (image == null && article.listImage?.url?.isNotEmpty() == true) {
                image = article.listImage.url
            }
            // Titles are stripped of HTML markup and trimmed; a blank result is skipped rather
            // than leaving a layout slot empty.
            val articleTitle = Html.fromHtml(article.title).toString().trim()
            if (articleTitle.isNotEmpty()) {
                titles.add(articleTitle)
            }
            // The loop stops once each layout slot has a title, so the image is searched for only
            // among the articles read up to that point.
            if (titles.size == DAILY_TITLES.size) {
                break
            }
        }
        if (image == null || image.isEmpty() || titles.size != DAILY_TITLES.size) {
            return
        }
        // get() loads the bitmap synchronously, so this method must run off the main thread.
        val bitmap: Bitmap? = CommonsBase.PICASSO?.load(image)?.get()
        if (bitmap == null) {
            return
        }

        // The deep link opens the most-read screen; if no intent can be built, nothing is shown
        // and no last-shown date is stored.
        UtilsBase.createMainActivityIntent(applicationContext, "jeuneafrique://most-read")?.let {

            val pendingIntent = PendingIntent.getActivity(applicationContext,
                0,
                it,
                PendingIntent.FLAG_IMMUTABLE)

            val builder = NotificationCompat.Builder(applicationContext,
                "news_channel_notifications")
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(applicationContext.getString(R.string.app_name))
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(applicationContext.getString(R.string.daily_news_sub_title))
                )
                .setContentText(applicationContext.getString(R.string.daily_news_sub_title))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setColor(ContextCompat.getColor(applicationContext, com.obvizo.base.R.color.red_ja))

            if (!UtilsBase.hasOreo()) {
                builder.setDefaults(Notification.DEFAULT_VIBRATE)
            }

            val remoteViews = RemoteViews(applicationContext.packageName,
                R.layout.view_notification_daily)

            builder.setLargeIcon(bitmap)
            remoteViews.setImageViewBitmap(R.id.image, bitmap)
            // Titles map by position onto the three text views; the size check above guarantees an
            // index for each.
            for ((index, title) in titles.withIndex()) {
                remoteViews.setTextViewText(DAILY_TITLES[index], title)
            }

            builder.setCustomBigContentView(remoteViews)

            val notification = builder.build()

            // The id is fixed at 0, so a new daily notification replaces one still showing.
            NotificationManagerCompat.from(applicationContext)
                .notify(0, notification)

            // This stores the start of today, the value getInitialDelay compares against to skip a
            // second showing on the same day.
            applicationContext.getSharedPreferences("com.theafricareport.prod.device_data",
                Context.MODE_PRIVATE)?.edit()?.putLong("com.theafricareport.prod.device_data.lab_most_read_last_shown",
                UtilsBase.getTimeMillisOfStartDay(System.currentTimeMillis(), 0))?.apply()
        }
    }

    companion object {
        private val DAILY_TITLES = intArrayOf(R.id.title_1, R.id.title_2, R.id.title_3)
        private const val DAILY_NEWS_HOUR = 18L

        private const val WORK_NAME = "DailyNotification"

        /**
         * With force, one non-unique request runs as soon as WorkManager allows, and
         * cancelUniqueWork cannot stop it.
         */
        fun scheduleWork(context: Context, force: Boolean) {
            if (force) {
                val workRequest = OneTimeWorkRequestBuilder<DailyNewsWorker>().build()
                WorkManager.getInstance(context).enqueue(workRequest)
            } else {
                // Notifications default to on and the lab_most_read flag defaults to off, so the
                // periodic job exists only once that flag is set true.
                val notificationEnabled = context.getSharedPreferences("com.theafricareport.prod.settings",
                    Context.MODE_PRIVATE).getBoolean("com.theafricareport.prod.settings.notifications", true)
                if (notificationEnabled && context.getSharedPreferences("com.theafricareport.prod.device_data",
                        Context.MODE_PRIVATE).getBoolean("com.theafricareport.prod.device_data.lab_most_read", false)
                ) {
                    val periodicWork =
                        PeriodicWorkRequest.Builder(DailyNewsWorker::class.java, 24, TimeUnit.HOURS)
                            .setInitialDelay(getInitialDelay(context), TimeUnit.MILLISECONDS)
                    // REPLACE drops any existing schedule, so each call restarts the 24-hour cycle
                    // from a freshly computed initial delay.
                    WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                        WORK_NAME, ExistingPeriodicWorkPolicy.REPLACE, periodicWork.build()
                    )
                } else {
                    WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
                }
            }
        }

        // Time until today's DAILY_NEWS_HOUR, or tomorrow's if already shown today
        private fun getInitialDelay(context: Context): Long {
            val currentTime = System.currentTimeMillis()
            val lastShown = context.getSharedPreferences("com.theafricareport.prod.device_data",
                Context.MODE_PRIVATE).getLong("com.theafricareport.prod.device_data.lab_most_read_last_shown", 0)
            // A stored 0 never equals a day start, so a device with no record counts as not shown
            // today. Example: at 15:00 the delay is 3 h, or 10,800,000 ms; at 19:00 it is 0 and
            // the run starts at once.
            return if (lastShown != UtilsBase.getTimeMillisOfStartDay(currentTime, 0)) {
                val targetTime =
                    UtilsBase.getTimeMillisOfStartDay(currentTime, 0) + TimeUnit.HOURS.toMillis(
                        DAILY_NEWS_HOUR
                    )
                if (currentTime < targetTime) {
                    targetTime - currentTime
                } else {
                    0
                }
            } else {
                // When the notification was already shown today, the target is 18 hours after the
                // day start returned for offset 1, measured from a fresh clock reading.
                UtilsBase.getTimeMillisOfStartDay(
                    currentTime, 1
                ) + TimeUnit.HOURS.toMillis(DAILY_NEWS_HOUR) - System.currentTimeMillis()
            }
        }
    }
}
