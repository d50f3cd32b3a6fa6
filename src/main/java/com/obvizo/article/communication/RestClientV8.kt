package com.obvizo.article.communication

import com.obvizo.article.data.model.enums.DebugServerType
import com.obvizo.article.data.model.helpers.ContentResponse
import com.obvizo.article.data.model.helpers.SearchResponse
import com.obvizo.article.data.model.helpers.TermsResponse
import com.obvizo.article.data.model.helpers.UiBlockResponse
import com.obvizo.base.CommonsBase
import com.obvizo.base.utils.NetworkUtils
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.HEAD
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Content API (articles, blocks, terms, menu) and the own search, both on DATA_SERVER. Every
 * HEAD variant only serves the Last-Modified header of its GET.
 */
interface RestServiceV8 {

    /**
     * Retrofit leaves null query values out, so a null cacheProtection sends no cache parameter.
     */
    @GET("contents/{id}")
    fun getSingleArticle(@Path("id") articleId: Long, @Query("cache") cacheProtection: String?): Call<ContentResponse>

    @GET("contents/{id}/collections")
    fun getSingleArticleCollections(@Path("id") articleId: Long, @Query("cache") cacheProtection: String?): Call<ContentResponse>

    /** params filter the list: topic, geozone, tag, type, ranking (values must not be null). */
    @GET("contents")
    fun getArticles(
        @QueryMap params: Map<String, String?>,
        @Query("limit") limit: Int,
        @Query("cache") cacheProtection: String?,
        @Query("offset") offset: Int? = null
    ): Call<ContentResponse>

    /**
     * This has no cache or offset parameter, so its URL matches the GET's only when those are
     * null.
     */
    @HEAD("contents")
    fun getArticlesHead(@QueryMap params: Map<String, String>, @Query("limit") limit: Int): Call<Void>

    @GET("ui-blocks/{slug}")
    fun getUiBlocks(@Path("slug") slug: String, @Query("cache") cacheProtection: String?): Call<UiBlockResponse>

    @HEAD("ui-blocks/{slug}")
    fun getUiBlocksHead(@Path("slug") slug: String, @Query("cache") cacheProtection: String?): Call<Void>

    @GET("featured/{slug}")
    fun getFeaturedArticles(@Path("slug") slug: String, @Query("cache") cacheProtection: String?): Call<ContentResponse>

    /**
     * This has no cache parameter, so it matches the GET only when the GET's cache is null.
     */
    @HEAD("featured/{slug}")
    fun getFeaturedArticlesHead(@Path("slug") slug: String): Call<Void>

    /** page is null for the first page. */
    @GET("categories/{id}/ui-blocks")
    fun getSimpleUiBlocks(
        @Path("id") categoryId: Long,
        @Query("limit") limit: Int,
        @Query("cache") cacheProtection: String?,
        @Query("page") page: Int?
    ): Call<UiBlockResponse>

    /**
     * This has no cache or page parameter, so it matches the first page fetched with a null cache.
     */
    @HEAD("categories/{id}/ui-blocks")
    fun getSimpleUiBlocksHead(@Path("id") categoryId: Long, @Query("limit") limit: Int): Call<Void>

    @GET("terms/{term}")
    fun getTerms(@Path("term") term: String, @Query("limit") limit: Int, @Query("offset") offset: Int?): Call<TermsResponse>

    /**
     * This has no offset parameter, so it matches the GET only when offset is null.
     */
    @HEAD("terms/{term}")
    fun getTermsHead(@Path("term") term: String, @Query("limit") limit: Int): Call<Void>

    /** The raw menu JSON, parsed by the caller. */
    @GET("menu")
    fun getMenu(): Call<ResponseBody>

    @HEAD("menu")
    fun getMenuHead(): Call<Void>
}

/**
 * Built from the same Retrofit as RestServiceV8, so it uses the same base URL and client.
 */
interface SearchServiceV8 {

    /** page starts at 1; sort is "score" (relevance) or "newest". */
    @GET("search")
    fun searchArticles(
        @Query("q") query: String,
        @Query("limit") limit: Int,
        @Query("page") page: Int,
        @Query("sort") sort: String
    ): Call<SearchResponse>
}

/**
 * Holder of the content and search services. DATA_SERVER is the base URL they use; after changing
 * it, setupRestClient() rebuilds both services, and DATA_SERVER_TYPE names the server type whose
 * URL it is ("custom" for any other URL).
 */
object RestClientV8 {

    /**
     * Only the content client passes a version to setupClient; the other clients pass null.
     */
    private const val API_VERSION = "8"

    var DATA_SERVER: String = DebugServerType.PRODUCTION.baseUrl

    var DATA_SERVER_TYPE: String = DebugServerType.PRODUCTION.type
        private set

    @JvmField
    var REST: RestServiceV8? = null

    @JvmField
    var SEARCH_REST: SearchServiceV8? = null

    init {
        setupRestClient()
    }

    fun getREST(): RestServiceV8? = REST

    fun setupRestClient() {
        // The match is on the exact string, so a URL that differs only by a trailing slash counts
        // as custom. Types with an empty baseUrl never match.
        DATA_SERVER_TYPE = DebugServerType.values()
            .firstOrNull { it.baseUrl.isNotEmpty() && it.baseUrl == DATA_SERVER }?.type
            ?: DebugServerType.CUSTOM.type
        // One Retrofit serves both services, so REST and SEARCH_REST always change together.
        val retrofit = Retrofit.Builder()
            .baseUrl(DATA_SERVER)
            .client(NetworkUtils.setupClient(API_VERSION, CommonsBase.WS_DATA_KEY, false))
            .addConverterFactory(GsonConverterFactory.create(CommonsBase.GSON))
            .build()
        REST = retrofit.create(RestServiceV8::class.java)
        SEARCH_REST = retrofit.create(SearchServiceV8::class.java)
    }
}
