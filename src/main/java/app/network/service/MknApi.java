package app.network.service;

import com.eltator.library.base.net.response.BaseListModel;
import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.net.model.mkn.MknUrl;
import com.eltator.vanilla.net.model.mkn.UploadMknReq;

import h.a.l_2;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MknApi {
    @GET("/mknOS/mknProtocol/getProtocolId")
    l_2<BaseObjModel<String>> getProtocolId();

    @POST("/mknOS/mknProtocol/add")
    l_2<BaseObjModel<String>> addMknProtocol(@Body UploadMknReq body);

    /**
     * The URL and its MIME type are sent as query parameters, so Retrofit URL-encodes them.
     * mknBizType is an int.
     */
    @GET("/mknOS/mknResource/info/getMknCode")
    l_2<BaseObjModel<String>> getMknCode(@Query("mknUrl") String mknUrl, @Query("mimeType") String mimeType, @Query("mknBizType") int mknBizType);

    @GET("/mknOS/mknResource/info/getMknUrl")
    l_2<BaseListModel<MknUrl>> getMknUrls(@Query("mknCode") String mknCode);

    /**
     * This is the same endpoint as getMknUrls, as a Kotlin suspend function with Continuation as
     * the last parameter instead of an l_2 return.
     */
    @GET("/mknOS/mknResource/info/getMknUrl")
    public Object getMknUrlsAsync(@Query("mknCode") String mknCode, Continuation<? super BaseListModel<MknUrl>> continuation);

}
