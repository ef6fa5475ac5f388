package app.network.service;

import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.net.model.product.SubscriptionResult;
import i.p.Continuation;
import p.e0.Field;
import p.e0.FormUrlEncoded;
import p.e0.GET;
import p.e0.POST;

/**
 * Subscription endpoints. The Continuation parameter makes these Kotlin suspend calls, and the
 * Object return carries their result.
 */
public interface SubscriptionApi {

    @POST("/community/subscribe/alipay/subscribe")
    @FormUrlEncoded
    Object subscribeAlipay(@Field("channel") String channel,
                           @Field("versaProductId") String versaProductId,
                           Continuation<? super BaseObjModel<SubscriptionResult>> c);

    /**
     * This path has no leading slash, unlike the one above.
     */
    @GET("community/subscribe/query/device/expire")
    Object queryDeviceExpire(Continuation<? super BaseObjModel<String>> c);

}
