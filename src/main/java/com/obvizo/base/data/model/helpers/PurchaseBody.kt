/*
 * Holds purchase details and serializes the whole object with CommonsBase.GSON into a JSON request
 * body.
 */
package com.obvizo.base.data.model.helpers

import com.obvizo.base.CommonsBase
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class PurchaseBody(val currency:String,
                   val payload:String,
                   val user:SimplifiedUserHelper? = null,
                   val retailer:String = "Google",
                   val platformId:String = "TAR",
                   val langContact:String = "EN") {

    /**
     * Rebuilt on every access from the current field values, with the media type declaring UTF-8
     * JSON.
     */
    val requestBody: RequestBody get() {
        return RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(),
            CommonsBase.GSON.toJson(this))
    }
}
