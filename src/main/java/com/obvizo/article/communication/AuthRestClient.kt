/*
 * Builds the login service as a Retrofit client against DATA_SERVER, with form-encoded mail and
 * password and a LoginResponse read by the shared Gson. The object's init builds it on first
 * access, so a new DATA_SERVER takes effect only after setupAuthRestClient() runs again.
 */
package com.obvizo.article.communication

import com.obvizo.article.data.model.enums.DebugServerType
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.model.helpers.LoginResponse
import com.obvizo.base.utils.NetworkUtils
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AuthRestService {

    /** A refused login answers without a user. */
    @FormUrlEncoded
    @POST("login")
    fun loginUser(
        @Field(CommonsBase.PARAM_MAIL) mail: String?,
        @Field(CommonsBase.PARAM_PASSWORD) password: String?
    ): Call<LoginResponse>
}

/** Holder of the login service on DATA_SERVER; setupAuthRestClient() applies a new DATA_SERVER. */
object AuthRestClient {

    /**
     * Retrofit throws in setupAuthRestClient if this URL's path does not end with a slash.
     */
    var DATA_SERVER: String = DebugServerType.PRODUCTION.baseUrl

    @JvmField
    var REST_AUTH: AuthRestService? = null

    init {
        setupAuthRestClient()
    }

    fun setupAuthRestClient() {
        // REST_AUTH is replaced, not changed, so a caller holding the previous service keeps its
        // old base URL.
        REST_AUTH = Retrofit.Builder()
            .baseUrl(DATA_SERVER)
            .client(NetworkUtils.setupClient(null, CommonsBase.WS_DATA_KEY, false))
            .addConverterFactory(GsonConverterFactory.create(CommonsBase.GSON))
            .build()
            .create(AuthRestService::class.java)
    }
}
