package app.network.service

import com.eltator.library.base.net.response.BaseObjModel
import com.eltator.vanilla.activity.sign.bean.GoogleToken
import com.eltator.vanilla.net.model.bilibili.BilibiliAuth
import com.eltator.vanilla.net.model.bilibili.BilibiliPartition
import com.eltator.vanilla.net.model.sign.LoginResult
import com.eltator.vanilla.net.model.sign.RegisterResult
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Login, registration and publishing endpoints. The suspend ones take a Continuation as their
 * last parameter when called from Java, and return Object there.
 */
@JvmSuppressWildcards
interface LoginApi {

    @POST("/community/sms/sendVerifyCode")
    fun sendVerifyCode(@Body params: Map<String, Any?>): Observable<BaseObjModel<RegisterResult>>

    /**
     * Same path as userRegister below. This form is for Observable callers.
     */
    @POST("/community/login/userRegister")
    fun userRegisterObservable(@Body params: Map<String, Any?>): Observable<BaseObjModel<LoginResult>>

    /**
     * Relative path with standard OAuth code-exchange form fields. The result is a GoogleToken,
     * not a BaseObjModel wrapper.
     */
    @POST("token")
    @FormUrlEncoded
    suspend fun getGoogleToken(@Field("client_id") clientId: String?,
                               @Field("client_secret") clientSecret: String?,
                               @Field("code") code: String?,
                               @Field("redirect_uri") redirectUri: String?,
                               @Field("grant_type") grantType: String?): GoogleToken

    /**
     * The signed-in user's bilibili authorisation (client id and access token), which publishing
     * uploads with.
     */
    @POST("/community/login/queryLogin")
    suspend fun loginQuery(@Body params: Map<String, String>): BaseObjModel<BilibiliAuth>

    /**
     * Same path as loginQuery: signs in with a channel's OAuth code ({code, channel}) and returns
     * the user.
     */
    @POST("/community/login/queryLogin")
    suspend fun queryLogin(@Body params: Map<String, Any?>): BaseObjModel<LoginResult>

    /**
     * Suspend form of userRegisterObservable, same path and body.
     */
    @POST("/community/login/userRegister")
    suspend fun userRegister(@Body params: Map<String, Any?>): BaseObjModel<LoginResult>

    @POST("/community/user/saveUserInfo")
    suspend fun saveUserInfo(@Body params: Map<String, String?>): BaseObjModel<Boolean>

    @GET("/community/publish/work/partition")
    suspend fun getBilibiliPartitions(@Query("userId") userId: String?): BaseObjModel<List<BilibiliPartition>>

    @POST("/community/login/getPhone")
    suspend fun getPhone(@Body params: Map<String, String?>): BaseObjModel<String>

    /**
     * Only completion matters here. There is no wrapped response body.
     */
    @POST("/community/publish/work/bilibili")
    suspend fun publishToBilibili(@Body params: Map<String, Any?>)

    @GET("/community/publish/work/getLabel")
    suspend fun getLabels(): BaseObjModel<List<String>>

}
