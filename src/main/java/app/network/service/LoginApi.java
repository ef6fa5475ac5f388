package app.network.service;

import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.activity.sign.bean.GoogleToken;
import com.eltator.vanilla.net.model.bilibili.BilibiliPartition;
import com.eltator.vanilla.net.model.sign.LoginResult;
import com.eltator.vanilla.net.model.sign.RegisterResult;
import h.a.Observable;
import i.Unit;
import i.p.Continuation;
import java.util.List;
import java.util.Map;
import p.e0.Body;
import p.e0.Field;
import p.e0.FormUrlEncoded;
import p.e0.GET;
import p.e0.POST;
import p.e0.Query;

/**
 * Login, registration and publishing endpoints. Those with a Continuation parameter are Kotlin
 * suspend calls returning Object.
 */
public interface LoginApi {

    @POST("/community/sms/sendVerifyCode")
    Observable<BaseObjModel<RegisterResult>> sendVerifyCode(@Body Map<String, Object> params);

    /**
     * Same path as userRegister below. This form is for Observable callers.
     */
    @POST("/community/login/userRegister")
    Observable<BaseObjModel<LoginResult>> userRegisterObservable(@Body Map<String, Object> params);

    /**
     * Relative path with standard OAuth code-exchange form fields. The result is a GoogleToken,
     * not a BaseObjModel wrapper.
     */
    @POST("token")
    @FormUrlEncoded
    Object getGoogleToken(@Field("client_id")String clientId,
                          @Field("client_secret")String clientSecret,
                          @Field("code")String code,
                          @Field("redirect_uri")String redirectUri,
                          @Field("grant_type")String grantType,
                          Continuation<? super GoogleToken> c);

    @POST("/community/login/queryLogin")
    Object loginQuery(@Body Map<String, Object> params, Continuation<? super BaseObjModel<LoginResult>> c);

    /**
     * Suspend form of userRegisterObservable, same path and body.
     */
    @POST("/community/login/userRegister")
    Object userRegister(@Body Map<String, Object> params, Continuation<? super BaseObjModel<LoginResult>> c);

    @POST("/community/user/saveUserInfo")
    Object saveUserInfo(@Body Map<String, String> params, Continuation<? super BaseObjModel<Boolean>> c);

    @GET("/community/publish/work/partition")
    Object getBilibiliPartitions(@Query("userId") String userId, Continuation<? super BaseObjModel<List<BilibiliPartition>>> c);

    @POST("/community/login/getPhone")
    Object getPhone(@Body Map<String, String> params, Continuation<? super BaseObjModel<String>> c);

    /**
     * Only completion matters here. There is no wrapped response body.
     */
    @POST("/community/publish/work/bilibili")
    Object publishToBilibili(@Body Map<String, Object> params, Continuation<? super Unit> c);

    @GET("/community/publish/work/getLabel")
    Object getLabels(Continuation<? super BaseObjModel<List<String>>> c);

}
