/*
 * Carries article metadata and turns it into a Bundle of strings keyed by field name, adding the
 * current connection state each time bundle is read.
 */
package com.obvizo.article.data.model

import android.os.Bundle
import com.obvizo.base.CommonsBase

class ArticleStats(
    private val authorsList: List<String>?,
    private val content_format: String?,
    private val content_geozones: String?,
    private val content_series: String?,
    val content_status: String?,
    private val content_tags: String?,
    private val content_title: String?,
    private val content_id: Long?,
    val content_topics: String?,
    private val content_type: String?,
    private val publish_date: String?
) {
    val bundle: Bundle get() {
        val bundle = Bundle()
        // Reports "online" when either the Wi-Fi or the cellular flag of CommonsBase is set,
        // otherwise "offline", as read at the moment the Bundle is built.
        bundle.putString("app_connection_state", if (CommonsBase.isWifiAvailable || CommonsBase.isCellularAvailable) "online" else "offline")
        // Authors are joined with a comma and space, so ["A", "B"] becomes "A, B"; a null or empty
        // list, like any null or empty string below, adds no key.
        authorsList?.let { if (it.isNotEmpty()) bundle.putString("authors", it.joinToString(", ")) }
        content_format?.let { if (it.isNotEmpty()) bundle.putString("content_format", it) }
        content_geozones?.let { if (it.isNotEmpty()) bundle.putString("content_geozones", it) }
        content_series?.let { if (it.isNotEmpty()) bundle.putString("content_series", it) }
        content_status?.let { if (it.isNotEmpty()) bundle.putString("content_status", it) }
        content_tags?.let { if (it.isNotEmpty()) bundle.putString("content_tags", it) }
        content_title?.let { if (it.isNotEmpty()) bundle.putString("content_title", content_title) }
        // The id is converted to text and added whenever it is non-null, including zero.
        content_id?.let { bundle.putString("content_id", content_id.toString()) }
        content_topics?.let { if (it.isNotEmpty()) bundle.putString("content_topics", it) }
        content_type?.let { if (it.isNotEmpty()) bundle.putString("content_type", it) }
        publish_date?.let { if (it.isNotEmpty()) bundle.putString("publish_date", publish_date) }
        return bundle
    }
}
