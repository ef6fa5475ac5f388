package app.network.service;

import com.eltator.library.base.net.response.BaseListModel;
import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.library.base.net.response.PageModel;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.FavorMaterialResult;
import com.eltator.vanilla.activity.album.bean.MaterialCollectionInfo;
import com.eltator.vanilla.activity.album.bean.MaterialGroup;
import com.eltator.vanilla.activity.album.bean.MaterialZone;
import com.eltator.vanilla.net.model.material.UnlockCodeVerifyResult;

import java.util.Map;

import h.a.l_2;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MaterialApi {
    /**
     * The map is sent as a JSON object body, so keys and values must be strings.
     */
    @POST("/montage/collect/focus")
    l_2<BaseObjModel<Boolean>> postCollectFocus(@Body Map<String, String> params);

    @POST("/montage/collect")
    l_2<BaseObjModel<FavorMaterialResult>> postCollect(@Body Map<String, String> params);

    /**
     * This endpoint pages with "page", while the resource endpoints use "pageNum" and "pageSize".
     */
    @GET("/montage/collect/category")
    l_2<BaseListModel<MaterialGroup>> getCollectCategories(@Query("page") int page);

    /**
     * Same path as getCollectCategories, narrowed to one package by an extra packageId query
     * parameter.
     */
    @GET("/montage/collect/category")
    l_2<BaseListModel<MaterialGroup>> getCollectCategoriesByPackage(@Query("page") int page, @Query("packageId") String packageId);

    /**
     * resourceType is an int filter. pageNo is sent as "pageNum".
     */
    @GET("/montage/collect/resource")
    l_2<PageModel<BaseMaterial>> getCollectResources(@Query("resourceType") int type, @Query("pageNum") int pageNo, @Query("pageSize") int pageSize);

    @GET("/montage/collect/package/info")
    l_2<BaseObjModel<MaterialCollectionInfo>> getCollectPackageInfo(@Query("packageId") String packageId);

    /**
     * The parameter order differs from getCollectResources: resourceType comes last here, but the
     * names sent are the same.
     */
    @GET("/montage/collect/package/resource")
    l_2<PageModel<BaseMaterial>> getPackageResources(@Query("packageId") String packageId, @Query("pageNum") int pageNo, @Query("pageSize") int pageSize, @Query("resourceType") int resourceType);

    @GET("/montage/material/library/zone/category")
    l_2<PageModel<MaterialGroup>> getZoneCategories(@Query("zoneId") String zoneId, @Query("pageNum") int pageNo, @Query("pageSize") int pageSize);

    @GET("/montage/material/library/materialResource/category/info")
    l_2<PageModel<BaseMaterial>> getMaterialCategoryInfo(@Query("sceneId") String sceneId, @Query("pageNum") int pageNo, @Query("pageSize") int pageSize);

    @GET("/montage/material/library/zone")
    l_2<BaseListModel<MaterialZone>> getMaterialZones();

    @GET("/montage/material/library/resource")
    l_2<PageModel<BaseMaterial>> getMaterialResources(@Query("categoryId") String categoryId, @Query("pageNum") int pageNo, @Query("pageSize") int pageSize);

    @GET("/montage/material/library/materialResource/info")
    l_2<BaseObjModel<MaterialCollectionInfo>> getMaterialResourceInfo(@Query("resourceId") String resourceId);

    @GET("/montage/material/library/materialResource/category")
    l_2<PageModel<MaterialGroup>> getMaterialResourceCategories(@Query("materialTabId") String materialTabId, @Query("pageNum") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Kotlin suspend functions take Continuation as the last parameter. Retrofit delivers the
     * result through it instead of returning l_2.
     */
    @GET("/guoman/material/app/validToken")
    public Object validateGuomanToken(@Query("token") String token, Continuation<? super BaseObjModel<String>> continuation);

    @GET("/montage/material/library/materialResource/validToken?token")
    public Object validateUnlockToken(@Query("token") String token, Continuation<? super BaseObjModel<UnlockCodeVerifyResult>> continuation);
}
