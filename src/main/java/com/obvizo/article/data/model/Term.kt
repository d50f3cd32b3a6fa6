/*
 * Maps a term to a database row. The caller supplies timestamps, group and position data, type and
 * header, and the term adds its own fields and parent ids.
 */
package com.obvizo.article.data.model

import android.content.ContentValues

class Term(val id: Long, val slug: String, val name: String, val url: String?, val parents: List<Long>?, val position: Int) {

    /**
     * The term's own fields fill id, slug, name, url and position, and every other column comes
     * from the arguments.
     */
    fun getContentValues(timestamp: Long, lastDownloadTimestamp: Long, myCategoryGroup: Int, myCategoryListPosition: Int, myCategoryUserPosition: Int, lastModifiedHeader: String?, type: String, specialType: String): ContentValues {

        val values = ContentValues()
        values.put("_id", id)
        values.put("slug", slug)
        values.put("position", position)
        values.put("name", name)
        values.put("url", url)
        values.put("update_timestamp", timestamp)
        values.put("last_download_timestamp", lastDownloadTimestamp)
        values.put("my_categories_group", myCategoryGroup)
        values.put("my_categories_list_position", myCategoryListPosition)
        values.put("my_categories_user_position", myCategoryUserPosition)
        values.put("last_modified_header", lastModifiedHeader)
        values.put("type", type)
        values.put("special_type", specialType)
        // For null or empty parents, no parents_ids key is put at all.
        if (!parents.isNullOrEmpty()) {
            // Each id is wrapped in commas, so parents [3, 7] give ",3,7,". A search for ",7,"
            // then matches whole ids only.
            var text = ","
            for (parentId in parents) {
                text += parentId.toString() + ","
            }
            values.put("parents_ids", text)
        }
        return values
    }
}
