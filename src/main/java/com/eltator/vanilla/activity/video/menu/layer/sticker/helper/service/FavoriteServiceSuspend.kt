/*
 * Each function here wraps the Java-form method of FavoriteService with the same name and
 * arguments as a Kotlin suspend extension. It passes the caller's own continuation straight
 * through with suspendCoroutineUninterceptedOrReturn. Whatever the Java method returns, a finished
 * result or the suspend marker, goes back to the caller unchanged. The continuation is not
 * intercepted, so the wrapper itself adds no dispatch when the service resumes it. JvmName gives
 * these top-level functions a fixed Java class name.
 */
@file:JvmName("FavoriteServiceSuspend")

package com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service

import com.eltator.library.base.net.response.BaseObjModel
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.bean.FavoriteListResponse
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.bean.FavoritePageResponse
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.bean.FavoritePkgResponse
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.bean.FavoriteResponse
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.bean.FavoriteStickerResponse
import com.eltator.vanilla.net.model.sign.LoginResult
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// FavoriteService declares its suspend calls in Java form (a trailing Continuation); these let
// Kotlin callers call them as suspend functions (import the one you call).

suspend fun FavoriteService.queryUserInfo(): FavoriteResponse<LoginResult> =
    suspendCoroutineUninterceptedOrReturn { queryUserInfo(it) }

/**
 * The two type codes and the two nullable ids go to the service unchanged, in this order, ahead of
 * the continuation; the codes are not checked here.
 */
suspend fun FavoriteService.operateFavorite(
    resourceType: Int, operationType: Int, resourceId: String?, packageId: String?
): FavoriteResponse<BaseObjModel<Any>> =
    suspendCoroutineUninterceptedOrReturn { operateFavorite(resourceType, operationType, resourceId, packageId, it) }

suspend fun FavoriteService.getResourceStatus(resourceType: Int, resourceId: String?): FavoriteResponse<Boolean> =
    suspendCoroutineUninterceptedOrReturn { getResourceStatus(resourceType, resourceId, it) }

/**
 * pageNum and pageSize go through as given, so the paging rules, such as the first page number and
 * what an empty page returns, are the service's.
 */
suspend fun FavoriteService.getFavoriteResources(
    resourceType: Int, pageNum: Int, pageSize: Int
): FavoritePageResponse<FavoriteStickerResponse> =
    suspendCoroutineUninterceptedOrReturn { getFavoriteResources(resourceType, pageNum, pageSize, it) }

suspend fun FavoriteService.getFavoriteStickers(pageNum: Int, pageSize: Int): FavoritePageResponse<FavoriteStickerResponse> =
    suspendCoroutineUninterceptedOrReturn { getFavoriteStickers(pageNum, pageSize, it) }

/**
 * This is the same paged call as getFavoriteResources with a package id added; a null packageId is
 * passed on as null.
 */
suspend fun FavoriteService.getPackageResources(
    resourceType: Int, packageId: String?, pageNum: Int, pageSize: Int
): FavoritePageResponse<FavoriteStickerResponse> =
    suspendCoroutineUninterceptedOrReturn { getPackageResources(resourceType, packageId, pageNum, pageSize, it) }

suspend fun FavoriteService.getPackageStickers(
    packageId: String?, pageNum: Int, pageSize: Int
): FavoritePageResponse<FavoriteStickerResponse> =
    suspendCoroutineUninterceptedOrReturn { getPackageStickers(packageId, pageNum, pageSize, it) }

suspend fun FavoriteService.getEditablePackages(resourceType: Int): FavoriteListResponse<FavoritePkgResponse> =
    suspendCoroutineUninterceptedOrReturn { getEditablePackages(resourceType, it) }

/**
 * Both this call and shareAlipayUserInfo give back a plain String response; the authorization code
 * is forwarded untouched.
 */
suspend fun FavoriteService.getAlipayUserInfoAuth(): FavoriteResponse<String> =
    suspendCoroutineUninterceptedOrReturn { getAlipayUserInfoAuth(it) }

suspend fun FavoriteService.shareAlipayUserInfo(authorizationCode: String?): FavoriteResponse<String> =
    suspendCoroutineUninterceptedOrReturn { shareAlipayUserInfo(authorizationCode, it) }
