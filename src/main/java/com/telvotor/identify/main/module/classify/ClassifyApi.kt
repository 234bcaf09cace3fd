package com.telvotor.identify.main.module.classify

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The classify server: an access token, then the image (JPEG, base64) in, the best guesses out.
 */
interface ClassifyApi {

    class TokenAnswer(val access_token: String?)

    class ClassifyAnswer(val error_code: Int, val result: List<ClassifyResult>?)

    @FormUrlEncoded
    @POST("oauth/token")
    suspend fun token(@Field("grant_type") grantType: String): TokenAnswer

    @FormUrlEncoded
    @POST("classify/{kind}")
    suspend fun classify(
        @Path("kind") kind: String,
        @Query("access_token") token: String,
        @Field("image") image: String,
        @Field("top_num") count: Int
    ): ClassifyAnswer
}

/** One guess: what the image shows and how sure the server is (0..1). */
class ClassifyResult(val name: String, val score: Double)
