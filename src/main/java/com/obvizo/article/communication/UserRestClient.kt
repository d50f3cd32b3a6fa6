package com.obvizo.article.communication

import com.obvizo.article.data.model.enums.DebugServerType
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.model.helpers.BookmarkEntrySingleResponse
import com.obvizo.base.data.model.helpers.UserReadingHistoryResponse
import com.obvizo.base.data.model.helpers.UserSelectedCategoriesResponse
import com.obvizo.base.utils.NetworkUtils
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** Per-user data of the logged user; every call carries the user token (X-User-Token). */
interface UserRestService {

    /** Answers true once the bookmark is stored. */
    @POST("users/{userId}/bookmarks/{articleId}")
    fun addArticleToBookmarks(@Path("userId") userId: String, @Path("articleId") articleId: Long): Call<Boolean>

    /** Answers true once the bookmark is gone. */
    @DELETE("users/{userId}/bookmarks/{articleId}")
    fun removeArticleFromBookmarks(@Path("userId") userId: String, @Path("articleId") articleId: Long): Call<Boolean>

    @GET("users/{userId}/bookmarks")
    fun getUserBookmarks(@Path("userId") userId: String): Call<List<BookmarkEntrySingleResponse>>

    /** body: one reading history entry (UserReadingHistorySend as JSON). */
    @POST("users/{userId}/history")
    fun saveUserHistoryArticle(@Path("userId") userId: String, @Body body: RequestBody): Call<Any>

    /**
     * cacheBuster is sent as t; a new value gives a new URL on each call.
     */
    @GET("users/{userId}/history")
    fun getUserHistory(@Path("userId") userId: String, @Query("t") cacheBuster: Long): Call<List<UserReadingHistoryResponse?>>

    @GET("users/{userId}/categories")
    fun getUserSelectedCategories(@Path("userId") userId: String, @Query("t") cacheBuster: Long): Call<List<UserSelectedCategoriesResponse?>>

    /** body: every selected categories group (UserSelectedCategoriesSend list as JSON); replaces them. */
    @PUT("users/{userId}/categories")
    fun saveUserSelectedCategories(@Path("userId") userId: String, @Body body: RequestBody): Call<Void>

    @DELETE("users/{userId}")
    fun removeUser(@Path("userId") userId: String, @Query("confirm") confirm: Boolean): Call<Any>

    /**
     * Form-encoded, so playerId goes in the request body, not the URL.
     */
    @FormUrlEncoded
    @POST("users/{userId}/player-id")
    fun sendPlayerId(@Path("userId") userId: String, @Field("playerId") playerId: String): Call<Void>
}

/** Holder of the user service on DATA_SERVER; setupUserRestClient() applies a new DATA_SERVER. */
object UserRestClient {

    var DATA_SERVER: String = DebugServerType.PRODUCTION.baseUrl

    @JvmField
    var REST_USER: UserRestService? = null

    init {
        // Runs on first access to the object, even when that access writes DATA_SERVER. A new URL
        // still needs setupUserRestClient().
        setupUserRestClient()
    }

    fun setupUserRestClient() {
        // Unlike the other data clients, this one passes true as the last argument of setupClient.
        REST_USER = Retrofit.Builder()
            .baseUrl(DATA_SERVER)
            .client(NetworkUtils.setupClient(null, CommonsBase.WS_DATA_KEY, true))
            .addConverterFactory(GsonConverterFactory.create(CommonsBase.GSON))
            .build()
            .create(UserRestService::class.java)
    }
}
