/*
 * Loads pages of favorited video effects for a list page: all favorites when the package response
 * is null, or the effects of one favorite package. Both loadData and loadMore go through
 * loadResources, which runs in a coroutine, picks the service call by package id, turns token and
 * empty replies into exceptions and maps the remaining items to menu items. Successful lists pass
 * through syncSelection before onSuccess, and every error ends in onFailed.
 */
package com.eltator.vanilla.activity.video.menu.layer.videoeffect.layer.videoeffectlist.presenter

import app.core.VideoUtils.getStringFormatted
import app.core.VideoUtils.getStringRes
import app.videoeffect.menu.pager.VideoEffectDependencies
import app.core.net.ServiceFactory

import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.exception.EmptyException
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.exception.TokenException
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.FavoriteService
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.getFavoriteResources
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.getPackageResources
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.bean.FavoritePkgResponse
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.bean.FavoriteStickerResponse
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.VideoEffectMenuItem

import kotlinx.coroutines.launch

class FavoriteVideoEffectListPresenter(val response: FavoritePkgResponse?, layerContext: VideoEffectDependencies) :
    AbsVideoEffectListPresenter(response?.resourceId, response?.resourceName, layerContext) {
    val favoriteService = ServiceFactory.create(FavoriteService::class.java)

    override fun isEmpty(): Boolean = false

    override fun hasMore(): Boolean = true

    override fun onShow() {
        refresh()
    }

    override fun loadData(onSuccess: (data: List<VideoEffectMenuItem>) -> Unit, onFailed: (error: Throwable) -> Unit) {
        // The first load always asks for page 1 with 12 items per page.
        loadResources(response?.resourceId, 1, 12, onSuccess, onFailed)
    }

    override fun loadMore(onSuccess: (data: List<VideoEffectMenuItem>) -> Unit, onFailed: (error: Throwable) -> Unit) {
        loadResources(response?.resourceId, getPageCount(), 12, onSuccess, onFailed)
    }

    /**
     * A null or blank pkgId selects the all-favorites request, so the ALL page and a package
     * without an id behave the same.
     */
    fun loadResources(pkgId: String?, pageNum: Int, pageSize: Int, onSuccess: (data: List<VideoEffectMenuItem>) -> Unit, onFailed: (error: Throwable) -> Unit) {
        scope.launch {
            // runCatching catches network failures as well as the TokenException and
            // EmptyException thrown below, so callers only see onFailed.
            runCatching {
                // Without a package id, load all favorited effects; otherwise load the package's effects
                val response = if (pkgId.isNullOrBlank()) {
                    favoriteService.getFavoriteResources(FavoriteService.ResourceType.EFFECT.value, pageNum, pageSize)
                } else {
                    favoriteService.getPackageResources(FavoriteService.ResourceType.EFFECT.value, pkgId, pageNum, pageSize)
                }
                // The token check comes before the empty check, so a login problem is not shown as
                // an empty list.
                if (response.isTokenError()) {
                    val tokenError = getStringRes(R.string.favorite_list_login_desc)
                    throw TokenException(tokenError)
                }
                if (response.isDataEmpty()) {
                    val effectStr = getStringRes(R.string.favorites)
                    // The same favorites label fills both placeholders of the empty message.
                    val empty = getStringFormatted(R.string.favorite_list_empty_desc, effectStr, effectStr)
                    throw EmptyException(empty)
                }
                // When downloader is null, items are returned without a download state check.
                response.getCheckedDataList().map { it.convertToVideoEffect().apply { downloader?.checkDownloadState(this) } }
            }.onSuccess { list ->
                syncSelection(list)
                onSuccess(list)
            }.onFailure { e ->
                e.printStackTrace()
                onFailed(e)
            }
        }
    }
}
