package app.network.service

import com.eltator.library.base.net.response.BaseObjModel
import com.eltator.vanilla.net.model.product.SubscriptionResult
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Subscription endpoints, Kotlin suspend calls (from Java: a Continuation last, Object returned).
 */
@JvmSuppressWildcards
interface SubscriptionApi {

    /**
     * payType is sent as the "channel" field and productId as "versaProductId".
     */
    @POST("/community/subscribe/alipay/subscribe")
    @FormUrlEncoded
    suspend fun subscribeAlipay(@Field("channel") payType: String?,
                                @Field("versaProductId") productId: String?): BaseObjModel<SubscriptionResult>

    /**
     * This path has no leading slash, unlike the one above.
     */
    @GET("community/subscribe/query/device/expire")
    suspend fun queryDeviceExpire(): BaseObjModel<String>

    /**
     * Google order confirmation (SubscribeRepository.paySuccess). Nothing in the tree names its
     * endpoint, so it carries no HTTP annotation and Retrofit refuses the call; the app never
     * reaches it (the order id it reads first is never assigned, and billing answers unpaid).
     */
    suspend fun googleCheckOrder(userId: String?, productId: String?, token: String?, orderId: String): BaseObjModel<Any>

}
