package com.obvizo.article.communication

import com.obvizo.article.data.model.enums.DebugServerType
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.model.helpers.PurchaseResponse
import com.obvizo.base.utils.NetworkUtils
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Store purchases; body is a PurchaseBody as JSON. A refused call answers an HTTP error whose body
 * is a PurchaseResponse carrying the status (406 receipt not valid, 422 mail already used).
 */
interface PurchaseRestService {

    /**
     * On a 2xx the PurchaseResponse is the body. On 406 or 422, body() is null and the status has
     * to be parsed from the error body.
     */
    @POST("purchases")
    fun purchase(@Body body: RequestBody): Call<PurchaseResponse>

    /** Creates an account from a recorded purchase. */
    @POST("purchases/register")
    fun register(@Body body: RequestBody): Call<PurchaseResponse>
}

/** Holder of the purchase service on DATA_SERVER; setupPurchaseRestClient() applies a new DATA_SERVER. */
object PurchaseRestClient {

    var DATA_SERVER: String = DebugServerType.PRODUCTION.baseUrl

    @JvmField
    var REST_PURCHASE: PurchaseRestService? = null

    init {
        // Runs on first access to the object, even when that access writes DATA_SERVER. A new URL
        // still needs setupPurchaseRestClient().
        setupPurchaseRestClient()
    }

    fun setupPurchaseRestClient() {
        // The base URL must end with '/' for Retrofit. A service built earlier keeps its old URL.
        REST_PURCHASE = Retrofit.Builder()
            .baseUrl(DATA_SERVER)
            .client(NetworkUtils.setupClient(null, CommonsBase.WS_DATA_KEY, false))
            .addConverterFactory(GsonConverterFactory.create(CommonsBase.GSON))
            .build()
            .create(PurchaseRestService::class.java)
    }
}
