/*
 * Carries one push notification to and from a local database row. getContentValues writes its
 * fields under column names, and newInstance reads the same names back from a cursor row.
 */
package com.obvizo.article.data.model

import android.content.ContentValues
import android.database.Cursor
import com.obvizo.base.utils.UtilsBase

class OneSignalNotificationData(val notificationId: String, val title: String?, val body: String?, val deeplink: String, val imageUrl: String?, val timestamp: Long) {

    /**
     * Two notifications are equal when their deeplinks match, even if their id, text or time
     * differ.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && (other as? OneSignalNotificationData)?.deeplink == deeplink
    }

    fun getContentValues(): ContentValues {

        val values = ContentValues()
        values.put("notification_id", notificationId)
        values.put("title", title)
        values.put("body", body)
        values.put("deeplink", deeplink)
        values.put("image_url", imageUrl)
        values.put("timestamp", timestamp)
        return values
    }

    companion object {
        /**
         * Returns null unless the row has notification_id, deeplink and timestamp. Title, body and
         * image_url may be missing and stay null.
         */
        fun newInstance(cursor: Cursor): OneSignalNotificationData? {
            val hashtable = UtilsBase.getHashtable(cursor)
            return if (hashtable["notification_id"] != null && hashtable["deeplink"] != null && hashtable["timestamp"] != null) {
                OneSignalNotificationData(
                        hashtable["notification_id"]!!,
                        hashtable["title"],
                        hashtable["body"],
                        hashtable["deeplink"]!!,
                        hashtable["image_url"],
                        hashtable["timestamp"]?.toLong() ?: 0L)
            } else {
                null
            }
        }
    }
}
