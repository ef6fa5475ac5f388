/*
 * Declares the Retrofit endpoints for favorites: adding and removing favorites, favorite packages
 * and their contents, paged resource lists, user info and two Alipay authorization calls. The
 * enums give the int codes for operation and resource types, while the endpoints themselves take
 * plain ints. Suspend-style methods take a Continuation and wrap their payload in
 * FavoriteResponse, FavoritePageResponse or FavoriteListResponse. The package management calls
 * instead return an RxJava Observable of BaseObjModel or BaseListModel. The sticker-only list
 * endpoints fix resourceType at 6 in the URL, which equals ResourceType.STICKER.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service;

import com.eltator.library.base.net.response.BaseListModel;
import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.activity.album.bean.CreateFavorListRequest;
import com.eltator.vanilla.activity.album.bean.FavorCollection;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.bean.FavoriteListResponse;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.bean.FavoritePageResponse;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.bean.FavoritePkgResponse;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.bean.FavoriteResponse;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.bean.FavoriteStickerResponse;
import com.eltator.vanilla.net.model.sign.LoginResult;

import io.reactivex.Observable;

import kotlin.coroutines.Continuation;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service for favorites. Methods that take a Continuation and return Object are Kotlin
 * suspend functions seen from Java; the rest return Observable directly.
 */
public interface FavoriteService {
    /**
     * Whether a call to operateFavorite adds or removes a favorite; the int from getValue() is
     * what goes into a request, not the constant itself.
     */
    enum OperationType {
        ADD_FAVORITE(1),    // 收藏
        REMOVE_FAVORITE(2)  // 取消收藏
        ;
        private final int value;

        OperationType(int value) {
            this.value = value;
        }

        /**
         * Returns the fixed code given to the constant, e.g. 2 for REMOVE_FAVORITE; it does not
         * depend on ordinal().
         */
        public final int getValue() {
            return value;
        }
    }

    /**
     * Codes run from 1 to 8 in declaration order; STICKER's 6 is the same value that the sticker
     * list endpoints hard-code in their query strings.
     */
    enum ResourceType {
        IMG(1),
        VIDEO(2),
        MUSIC(3),
        PKG(4),
        TEMPLATE(5),
        STICKER(6),
        EFFECT(7),
        SOUND(8)
        ;
        private final int value;

        ResourceType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }

    // 收藏接口
    @GET("/community/user/queryUserInfo")
    Object queryUserInfo(Continuation<? super FavoriteResponse<LoginResult>> continuation);

    @FormUrlEncoded
    @POST("/montage/collect")
    Object operateFavorite(
            @Field("resourceType") int resourceType,
            @Field("operationType") int operationType,
            @Field("resourceId") String resourceId,
            @Field("packageId") String packageId,
            Continuation<? super FavoriteResponse<BaseObjModel<Object>>> continuation);

    /**
     * resourceIds is sent as one String field, not a list; originalResourceType is a boxed
     * Integer, so passing null makes Retrofit leave that field out of the form.
     */
    @FormUrlEncoded
    @POST("/montage/collect/transfer")
    Observable<BaseObjModel<Boolean>> transferResources(@Field("packageId") String packageId,
                                                 @Field("originalPackageId") String originalPackageId,
                                                 @Field("originalResourceType") Integer originalResourceType,
                                                 @Field("resourceIds") String resourceIds);

    /**
     * Form-encoded POST carrying only the package id; the Boolean result arrives inside
     * BaseObjModel.
     */
    @FormUrlEncoded
    @POST("/montage/collect/package/delete")
    Observable<BaseObjModel<Boolean>> deletePackage(@Field("packageId") String packageId);

    /**
     * Not form-encoded: the request object is serialized as the request body by the Retrofit
     * converter.
     */
    @POST("/montage/collect/package/add")
    Observable<BaseObjModel<Boolean>> addPackage(@Body CreateFavorListRequest createFavorListRequest);

    /**
     * The whole map becomes the request body, so the server sees exactly the keys the caller puts
     * in it.
     */
    @POST("/montage/collect/package/update")
    Observable<BaseObjModel<Boolean>> updatePackage(@Body Map<String, String> updateFavorList);


    /**
     * Suspend call whose Boolean payload, wrapped in FavoriteResponse, reports the collect status
     * of a single resource.
     */
    @GET("/montage/collect/resource/status")
    Object getResourceStatus(@Query("resourceType") int resourceType,
                             @Query("resourceId") String resourceId,
                             Continuation<? super FavoriteResponse<Boolean>> continuation);

    /**
     * Takes no parameters and returns the caller's packages as a BaseListModel through an
     * Observable.
     */
    @GET("/montage/collect/personal/package")
    Observable<BaseListModel<FavorCollection>> getPersonalPackages();

    /**
     * Paged list of collected resources of any type; pageNum and pageSize pass straight through as
     * query parameters.
     */
    @GET("/montage/collect/resource")
    Object getFavoriteResources(@Query("resourceType") int resourceType,
                                @Query("pageNum") int pageNum,
                                @Query("pageSize") int pageSize,
                                Continuation<? super FavoritePageResponse<FavoriteStickerResponse>> continuation);

    /**
     * Same path as getFavoriteResources, but resourceType=6 is fixed in the URL and Retrofit
     * appends pageNum and pageSize after it.
     */
    @GET("/montage/collect/resource?resourceType=6")
    Object getFavoriteStickers(@Query("pageNum") int pageNum,
                               @Query("pageSize") int pageSize,
                               Continuation<? super FavoritePageResponse<FavoriteStickerResponse>> continuation);

    /**
     * Paged contents of one package, filtered by the resourceType the caller supplies.
     */
    @GET("/montage/collect/package/resource")
    Object getPackageResources(@Query("resourceType") int resourceType,
                               @Query("packageId") String packageId,
                               @Query("pageNum") int pageNum,
                               @Query("pageSize") int pageSize,
                               Continuation<? super FavoritePageResponse<FavoriteStickerResponse>> continuation);

    /**
     * Sticker-only form of getPackageResources, with resourceType=6 fixed in the path's query
     * string.
     */
    @GET("/montage/collect/package/resource?resourceType=6")
    Object getPackageStickers(@Query("packageId") String packageId,
                               @Query("pageNum") int pageNum,
                               @Query("pageSize") int pageSize,
                               Continuation<? super FavoritePageResponse<FavoriteStickerResponse>> continuation);

    /**
     * Returns a FavoriteListResponse of packages for the given resource type, not a paged result.
     */
    @GET("/montage/collect/edit/package")
    Object getEditablePackages(
            @Query("resourceType") int resourceType,
            Continuation<? super FavoriteListResponse<FavoritePkgResponse>> continuation
    );

    /**
     * Takes no arguments; the String payload is whatever the server returns for starting Alipay
     * authorization.
     */
    @GET("/community/h5/mgcUserAccountTradeRecord/alipayUserInfoAuth")
    Object getAlipayUserInfoAuth(
            Continuation<? super FavoriteResponse<String>> continuation
    );

    /**
     * Sends the authorization code obtained from Alipay and receives a String payload back.
     */
    @GET("/community/h5/mgcUserAccountTradeRecord/alipayUserInfoShare")
    Object shareAlipayUserInfo(@Query("authorizationCode") String authorizationCode,
                               Continuation<? super FavoriteResponse<String>> continuation
    );
}
