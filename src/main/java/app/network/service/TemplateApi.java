/*
 * Retrofit declarations of three GET calls for material banners and template data. Each returns an
 * RxJava Observable wrapping a BaseObjModel, and no request is sent until that Observable is
 * subscribed.
 */
package app.network.service;

import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.net.model.template.MaterialZoneBanner;
import com.eltator.vanilla.net.model.template.TemplateInfoModel;
import com.eltator.vanilla.net.model.template.TemplateShareModel;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TemplateApi {

    @GET("/montage/material/library/banners")
    Observable<BaseObjModel<MaterialZoneBanner>> getBanners(@Query("zoneId") String zoneId);

    @GET("/montage/templateShare/queryAppTemplate")
    Observable<BaseObjModel<TemplateInfoModel>> getTemplateInfo(@Query("protocolCode") String protocolCode);

    /**
     * The resourceProtocolCode parameter travels under the query name protocolCode.
     */
    @GET("/montage/templateShare/shareUrl")
    Observable<BaseObjModel<TemplateShareModel>> getTemplateShare(@Query("protocolCode") String resourceProtocolCode,
                                         @Query("resourceId") String resourceId);

}
