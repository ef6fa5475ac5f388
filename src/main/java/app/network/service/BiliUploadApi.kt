/*
 * Declares the bilibili upload calls as Retrofit suspend functions. Each annotation holds a full
 * URL, which Retrofit uses instead of the base URL. Every call sends client_id and access_token as
 * query parameters, and null values are left out of the URL.
 */
package app.network.service

import com.eltator.vanilla.net.model.bilibili.BilibiliUploadCoverResult
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * bilibili上传API
 */
@JvmSuppressWildcards
interface BiliUploadApi {
    @POST("https://member.bilibili.com/arcopen/fn/archive/cover/upload")
    suspend fun uploadCover(@Query("client_id") client_id: String?, @Query("access_token") access_token: String?, @Body requestBody: MultipartBody): BilibiliUploadCoverResult

    /**
     * A part is identified by upload_id, upos_uri and part_number, and its bytes are sent as the
     * raw body; completePart takes the same upload_id and upos_uri.
     */
    @POST("https://openupos.bilivideo.com/video/part/upload")
    suspend fun uploadPart(@Query("client_id") client_id: String?, @Query("access_token") access_token: String?, @Query("upload_id") upload_id: String?, @Query("upos_uri") upos_uri: String?, @Query("part_number") part_number: Int, @Body requestBody: RequestBody): JSONObject

    @POST("https://openupos.bilivideo.com/video/part/complete")
    suspend fun completePart(@Query("client_id") client_id: String?, @Query("access_token") access_token: String?, @Query("upload_id") upload_id: String?, @Query("upos_uri") upos_uri: String?, @Query("cid") cid: Int, @Query("profile") profile: String?): JSONObject
}
