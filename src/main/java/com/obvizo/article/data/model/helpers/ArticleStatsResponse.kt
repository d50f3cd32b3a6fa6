/*
 * Carries article analytics fields from the web service and turns them into an ArticleStats domain
 * object.
 */
package com.obvizo.article.data.model.helpers

import com.obvizo.article.data.model.ArticleStats

/** Object matching WS subset response containing the data for analytics.  */
class ArticleStatsResponse(
    private val authors: List<String>?,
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
    /**
     * Copies all eleven fields into ArticleStats in constructor order and passes nulls through
     * unchanged, so reordering either side silently swaps values.
     */
    fun getArticleStats(): ArticleStats {
        return ArticleStats(
            authors, content_format, content_geozones, content_series, content_status, content_tags, content_title, content_id,
            content_topics, content_type, publish_date
        )
    }
}
