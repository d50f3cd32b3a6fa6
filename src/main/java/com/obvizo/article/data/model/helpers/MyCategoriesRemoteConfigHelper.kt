/*
 * Models a remote config section of category items and maps each item to database values. An
 * item's type is looked up in ArticleCommons.WS_AND_DATABASE_DATA to find its stored type.
 * getContentValues builds the row fields for update time, list position and group.
 */
package com.obvizo.article.data.model.helpers

import android.content.ContentValues

import com.obvizo.article.ArticleCommons

class MyCategoriesRemoteConfigHelper(
    val section_title: String?,
    val section_type: Int?,
    val selection_items: List<SectionItemHelper?>?
) {
    inner class SectionItemHelper(
        val title: String?,
        val type: String?,
        val slug: String?
    ) {

        val databaseType: String?
            get() {
                var databaseType: String? = null
                if (type?.isNotEmpty() == true) {
                    for (wsDataArray in ArticleCommons.WS_AND_DATABASE_DATA) {
                        // Takes index 3 of the first row whose index 0 equals type; a null or
                        // empty type, or no matching row, gives null.
                        if (wsDataArray[0] == type) {
                            databaseType = wsDataArray[3]
                            break
                        }
                    }
                }
                return databaseType
            }

        fun getContentValues(updateTimestamp: Long, position: Int, sectionType: Int): ContentValues {
            val cv = ContentValues()
            cv.put("update_timestamp", updateTimestamp)
            cv.put("my_categories_list_position", position)
            cv.put("my_categories_group", sectionType)
            return cv
        }
    }
}
