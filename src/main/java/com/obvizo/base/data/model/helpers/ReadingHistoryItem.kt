/*
 * Progress for one id and its read time in epoch milliseconds.
 */
package com.obvizo.base.data.model.helpers

data class ReadingHistoryItem(val id: Long, val progress: Int, val timestamp: Long)
