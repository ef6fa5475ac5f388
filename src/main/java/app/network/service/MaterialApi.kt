/*
 * Declares the material library and collection endpoints for Retrofit. Most return RxJava
 * Observables of the shared response wrappers (BaseObjModel, BaseListModel, PageModel); the two
 * token checks at the end are suspend functions. Paths start with a slash, so they resolve from
 * the root of the base URL, and null query arguments are left out of the request.
 */
package app.network.service

import com.eltator.library.base.net.response.BaseListModel
import com.eltator.library.base.net.response.BaseObjModel
import com.eltator.library.base.net.response.PageModel
import com.eltator.vanilla.activity.album.bean.BaseMaterial
import com.eltator.vanilla.activity.album.bean.FavorMaterialResult
import com.eltator.vanilla.activity.album.bean.MaterialCollectionInfo
import com.eltator.vanilla.activity.album.bean.MaterialGroup
import com.eltator.vanilla.activity.album.bean.MaterialZone
import com.eltator.vanilla.net.model.material.UnlockCodeVerifyResult
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

@JvmSuppressWildcards
interface MaterialApi {
    @POST("/montage/collect/focus")
    fun postCollectFocus(@Body params: Map<String, String?>): Observable<BaseObjModel<Boolean>>

    @POST("/montage/collect")
    fun postCollect(@Body params: Map<String, String?>): Observable<BaseObjModel<FavorMaterialResult>>

    /**
     * Pages with the key page, while the other paged calls here use pageNum and pageSize.
     */
    @GET("/montage/collect/category")
    fun getCollectCategories(@Query("page") page: Int): Observable<BaseListModel<MaterialGroup>>

    /**
     * Same path as getCollectCategories with packageId added; a null packageId drops that
     * parameter, so the request becomes the same as getCollectCategories(page).
     */
    @GET("/montage/collect/category")
    fun getCollectCategoriesByPackage(@Query("page") page: Int, @Query("packageId") packageId: String?): Observable<BaseListModel<MaterialGroup>>

    /**
     * The Kotlin names differ from the keys sent: type goes out as resourceType and pageNo as
     * pageNum. resourceType comes first here but last in getPackageResources, so arguments must
     * not be passed by position between the two.
     */
    @GET("/montage/collect/resource")
    fun getCollectResources(@Query("resourceType") type: Int, @Query("pageNum") pageNo: Int, @Query("pageSize") pageSize: Int): Observable<PageModel<BaseMaterial>>

    @GET("/montage/collect/package/info")
    fun getCollectPackageInfo(@Query("packageId") packageId: String?): Observable<BaseObjModel<MaterialCollectionInfo>>

    @GET("/montage/collect/package/resource")
    fun getPackageResources(@Query("packageId") packageId: String?, @Query("pageNum") pageNo: Int, @Query("pageSize") pageSize: Int, @Query("resourceType") resourceType: Int): Observable<PageModel<BaseMaterial>>

    @GET("/montage/material/library/zone/category")
    fun getZoneCategories(@Query("zoneId") zoneId: String?, @Query("pageNum") pageNo: Int, @Query("pageSize") pageSize: Int): Observable<PageModel<MaterialGroup>>

    @GET("/montage/material/library/materialResource/category/info")
    fun getMaterialCategoryInfo(@Query("sceneId") sceneId: String?, @Query("pageNum") pageNo: Int, @Query("pageSize") pageSize: Int): Observable<PageModel<BaseMaterial>>

    @GET("/montage/material/library/zone")
    fun getMaterialZones(): Observable<BaseListModel<MaterialZone>>

    @GET("/montage/material/library/resource")
    fun getMaterialResources(@Query("categoryId") categoryId: String?, @Query("pageNum") pageNo: Int, @Query("pageSize") pageSize: Int): Observable<PageModel<BaseMaterial>>

    /**
     * Returns the same MaterialCollectionInfo type as getCollectPackageInfo, keyed by resourceId
     * instead of packageId.
     */
    @GET("/montage/material/library/materialResource/info")
    fun getMaterialResourceInfo(@Query("resourceId") resourceId: String?): Observable<BaseObjModel<MaterialCollectionInfo>>

    @GET("/montage/material/library/materialResource/category")
    fun getMaterialResourceCategories(@Query("materialTabId") materialTabId: String?, @Query("pageNum") pageNo: Int, @Query("pageSize") pageSize: Int): Observable<PageModel<MaterialGroup>>

    /**
     * Kotlin suspend functions take Continuation as the last parameter. Retrofit delivers the
     * result through it instead of returning Observable.
     */
    @GET("/guoman/material/app/validToken")
    suspend fun validateGuomanToken(@Query("token") token: String?): BaseObjModel<String>

    /**
     * validateGuomanToken lives under the guoman path and answers a plain String; this check lives
     * under the montage library path and answers an UnlockCodeVerifyResult.
     */
    @GET("/montage/material/library/materialResource/validToken?token")
    suspend fun validateUnlockToken(@Query("token") token: String?): BaseObjModel<UnlockCodeVerifyResult>
}
