/*
 * Holds one article summary: fixed fields from the constructor plus mutable read, favourite and
 * scroll state and optional statistics fields set after creation. getFormattedDate gives a clock
 * time or a relative age, newFormattedDate gives a lowercased date, and statBundle packs ids and
 * statistics into a Bundle; equality compares ids only.
 */
package com.obvizo.article.data.model

import android.content.Context
import android.os.Bundle
import android.text.Html
import com.obvizo.article.ArticleCommons
import com.obvizo.article.R
import com.obvizo.article.data.model.enums.ArticleStyleType
import com.obvizo.base.data.model.Image
import java.util.Date
import java.util.concurrent.TimeUnit

class ArticleBase(
    val id: Long,
    val title: String,
    val url: String?,
    val subtitle: String?,
    val image: Image?,
    var section: String?,
    var author: String?,
    val timestamp: Long,
    val isRestrictionSign: Boolean,
    val isOpen: Boolean,
    val isSerie: Boolean = false,
    val articleStyle: ArticleStyleType,
    val isVideo: Boolean,
) {
    /**
     * These flags start false; HpItem.getContentValues and its set methods overwrite them before
     * the item is stored as JSON.
     */
    var isRead = false
    var isFavourite = false
    var scrollReadPosition = 0

    var statBlockTitle: String? = null

    var statBlockType: String? = null

    var statTotalNumber: Int? = null

    var statPosition: Int? = null

    var lastActionTimestamp = 0L

    fun getFormattedDate(context: Context?): String {
        // Both values are truncated by integer division: 30 hours elapsed gives hours 30 and days
        // 1, so the single-day string is chosen; under 12 hours, including a timestamp in the
        // future, the clock time is shown instead.
        val hours = (System.currentTimeMillis() - timestamp) / TimeUnit.HOURS.toMillis(1)
        val days = hours / TimeUnit.DAYS.toHours(1)
        return if (hours < 12) {
            ArticleCommons.HOUR_FORMAT.format(Date(timestamp))
        } else if (days == 0L) {
            // Only ages of 12 to 23 hours reach this branch; with a null context every relative
            // branch returns an empty string.
            context?.getString(R.string.hp_date_hours_ago, hours) ?: ""
        } else if (days == 1L) {
            context?.getString(R.string.hp_date_day_ago) ?: ""
        } else {
            context?.getString(R.string.hp_date_days_ago, days) ?: ""
        }
    }

    val newFormattedDate: String
        get() = ArticleCommons.DATE_FORMAT.format(Date(timestamp)).lowercase()

    override fun equals(obj: Any?) = (obj != null && obj is ArticleBase && obj.id == id)

    val statBundle: Bundle get() {
        val bundle = Bundle()
        // Null or empty strings add no key, while content_title and content_id are always present
        // and position or total are added whenever non-null, even when zero.
        statBlockType?.let { if (it.isNotEmpty()) bundle.putString("block_type", it) }
        statBlockTitle?.let { if (it.isNotEmpty()) bundle.putString("block_title", it) }
        bundle.putString("content_title", Html.fromHtml(title).toString())
        url?.let { if (it.isNotEmpty()) bundle.putString("content_url", it) }
        bundle.putString("content_id", id.toString())
        statPosition?.let { bundle.putString("content_position", it.toString()) }
        statTotalNumber?.let { bundle.putString("number_of_content", it.toString()) }
        return bundle
    }
}
