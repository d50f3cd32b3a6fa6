/*
 * Turns a server reading-history entry into a ReadingHistoryItem, keeping only entries that pass
 * validation.
 */
package com.obvizo.base.data.model.helpers

import com.obvizo.base.CommonsBase
import com.obvizo.base.utils.UtilsBase

class UserReadingHistoryResponse(val id: Long,
                                 val lastReadDate: String?,
                                 val progress: UserReadingHistoryProgressResponse?) {

    /**
     * Returns null unless id is positive, lastReadDate is non-empty, progress is 1 to 100, and the
     * date parses to a positive time. A parse failure is reported and gives 0, so it also yields
     * null.
     */
    val readingHistoryItem: ReadingHistoryItem?
        get() {
            progress?.let {
                val progressValue = it.progress
                if (id > 0 && !lastReadDate.isNullOrEmpty() &&
                        progressValue > 0 && progressValue <= 100) {
                    val timestamp = try {
                        CommonsBase.SERVER_SELECTED_COUNTRIES_TIME_FORMAT.parse(lastReadDate).time
                    } catch (e: Exception) {
                        UtilsBase.handleException(e)
                        0L
                    }
                    if (timestamp > 0) {
                        return ReadingHistoryItem(id, progressValue, timestamp)
                    }
                }
            }
            return null
        }

    inner class UserReadingHistoryProgressResponse(val full: Int, val public: Int) {
        /**
         * Takes the larger of the two values, so full 40 and public 70 give 70.
         */
        val progress: Int
            get() = full.coerceAtLeast(public)
    }
}
