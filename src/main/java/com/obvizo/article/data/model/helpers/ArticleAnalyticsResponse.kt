/*
 * Wraps the analytics payload, held as a possibly absent ArticleStatsResponse.
 */
package com.obvizo.article.data.model.helpers

class ArticleAnalyticsResponse(val event_parameter_content: ArticleStatsResponse?)
