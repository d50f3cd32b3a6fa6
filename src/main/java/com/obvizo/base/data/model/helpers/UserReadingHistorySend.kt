/*
 * Converts a ReadingHistoryItem into the shape sent to the server, formatting its timestamp with
 * the shared server date format.
 */
package com.obvizo.base.data.model.helpers

import com.obvizo.base.CommonsBase

class UserReadingHistorySend(readingHistoryItem: ReadingHistoryItem) {
    private var id: Long = readingHistoryItem.id
    private var lastReadDate: String = CommonsBase.SERVER_SELECTED_COUNTRIES_TIME_FORMAT.format(readingHistoryItem.timestamp)
    /**
     * The single progress value is copied into both public and full.
     */
    private var progress: UserReadingHistoryProgressSend = UserReadingHistoryProgressSend(readingHistoryItem.progress, readingHistoryItem.progress)

    inner class UserReadingHistoryProgressSend(val public: Int,
                                               val full: Int)
}
