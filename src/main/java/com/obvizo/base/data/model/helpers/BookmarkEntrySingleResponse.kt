/*
 * Carries one bookmark entry's post id and inserted date, both nullable.
 */
package com.obvizo.base.data.model.helpers

class BookmarkEntrySingleResponse(val inserted_date: String?, val post_id: String?) {
}
