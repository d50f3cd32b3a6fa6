/*
 * Maps category id strings to main categories, each paired with a drawable for its menu icon.
 * getCategory resolves a string by a linear search over the constants and falls back to UNDEFINED,
 * which carries a transparent image.
 */
package com.obvizo.hp.data.model.enums

import com.obvizo.article.ArticleCommons
import com.obvizo.hp.R

enum class MainCategoryEnum(val id: String,
                            val gfxId: Int)
{

    FEATURED("featured", R.drawable.menu_featured),
    ECONOMY(ArticleCommons.ECONOMY_CATEGORY_ID, R.drawable.menu_eco),
    BOOKMARKS("favourite", R.drawable.menu_favourite),
    MY_JA("my_ja_fake_category", R.drawable.menu_my_ja),
    COUNTRIES("app_zone_geographique", R.drawable.menu_countries),
    HOT("moment", R.drawable.menu_hot),
    SECTIONS("app_thematique", R.drawable.menu_sections),
    SETTING("app_application", R.drawable.menu_params),
    UNDEFINED("", R.drawable.transparent_image);



    companion object {
        /**
         * Returns the first constant whose id equals categoryId exactly, with case counting, so
         * "moment" gives HOT while "Moment" or any unlisted string gives UNDEFINED.
         */
        fun getCategory(categoryId: String) : MainCategoryEnum {
            var mainCategory = UNDEFINED
            for(category in MainCategoryEnum.values()) {
                if(category.id == categoryId) {
                    mainCategory = category
                    break
                }
            }
            return mainCategory
        }
    }
}
