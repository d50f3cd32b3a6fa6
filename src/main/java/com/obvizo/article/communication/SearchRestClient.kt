package com.obvizo.article.communication

import com.obvizo.article.data.model.helpers.GoogleSearchResponse
import com.obvizo.base.CommonsBase
import com.obvizo.base.utils.NetworkUtils
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/** Custom search JSON API (the search used when the own search is off). */
interface SearchRestService {

    /** start: index of the first result wanted. */
    @GET("customsearch/v1")
    fun search(
        @Query("cx") cx: String,
        @Query("key") key: String,
        @Query("q") query: String,
        @Query("start") start: Int
    ): Call<GoogleSearchResponse>
}

/** Holder of the custom search service; setupSearchRestClient() applies a new DATA_SERVER. */
object SearchRestClient {

    /**
     * Must end with '/'; customsearch/v1 is resolved against it.
     */
    var DATA_SERVER: String = "https://www.googleapis.com/"

    @JvmField
    var REST: SearchRestService? = null

    init {
        setupSearchRestClient()
    }

    fun setupSearchRestClient() {
        // Uses simpleSetupClient rather than the data-key client the other services use.
        REST = Retrofit.Builder()
            .baseUrl(DATA_SERVER)
            .client(NetworkUtils.simpleSetupClient())
            .addConverterFactory(GsonConverterFactory.create(CommonsBase.GSON))
            .build()
            .create(SearchRestService::class.java)
    }
}
