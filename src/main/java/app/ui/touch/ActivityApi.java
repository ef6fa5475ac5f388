/*
 * Declares three acquisition endpoints as Kotlin suspend functions for Retrofit. Each method takes
 * a trailing Continuation, so Java callers see an Object return, and every result is wrapped in
 * BaseObjModel.
 */
package app.ui.touch;

import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.activity.recruit.bean.HelpResultBean;
import com.eltator.vanilla.activity.recruit.bean.InvitationCountBean;

import java.util.Map;

import kotlin.coroutines.Continuation;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * API interface for activity-related network requests.
 * These endpoints handle notice retrieval, assistance submission, and invitation counts.
 */
public interface ActivityApi {
    /**
     * This POST sends no request body, and its payload is a plain string.
     */
    @POST("/community/front/acquisition/notice")
    Object fetchNotice(Continuation<? super BaseObjModel<String>> continuation);

    /**
     * The map is sent as the request body.
     */
    @POST("/community/front/acquisition/assist")
    Object submitAssist(@Body Map<String, String> params, Continuation<? super BaseObjModel<HelpResultBean>> continuation);

    /**
     * Unlike the other two endpoints, this one is a GET.
     */
    @GET("/community/front/acquisition/count")
    Object fetchInvitationCount(Continuation<? super BaseObjModel<InvitationCountBean>> continuation);
}
