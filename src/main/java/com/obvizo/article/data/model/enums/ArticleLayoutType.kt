/*
 * Maps layout strings to an article layout: Gson reads them through the serialized names, and
 * getLayoutType picks one from two candidate strings, with DEFAULT as the fallback.
 */
package com.obvizo.article.data.model.enums

import com.google.gson.annotations.SerializedName

enum class ArticleLayoutType(val type:String){
    @SerializedName("default")
    DEFAULT("default"),
    @SerializedName("idea")
    IDEES("idea");



    companion object{
        fun getLayoutType(layoutType:String?, type:String?):ArticleLayoutType{
            var finalType = ArticleLayoutType.DEFAULT
            for (item in values()) {
                // DEFAULT is skipped, so only another constant can match, and either argument is
                // enough: for example, layoutType null with type "idea" gives IDEES.
                if (item != DEFAULT && (item.type == layoutType || item.type == type)) {
                    finalType = item
                    break
                }
            }
            return finalType
        }
    }
}
