/*
 * Loads favorite stickers as pages of menu items, either every favorite or only one package's,
 * depending on whether pkgId is empty. Each load runs in a coroutine on the inherited scope and
 * calls the remote FavoriteService. A login-token problem or an empty result becomes an exception
 * carrying a localized message, and that exception goes to onFailed. On success, each item gets
 * its download state and selection flag before the list goes to onSuccess. onShow delegates to the
 * inherited refresh.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.layer.stickerlist.presenter

import app.core.VideoUtils.getString
import app.core.VideoUtils.sAppContext
import app.log.AppLog
import app.core.net.ServiceFactory
import app.sticker.layer.StickerLayerContext
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.menu.layer.sticker.PasterMenuItem
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.exception.EmptyException
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.exception.TokenException
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.FavoriteService
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.getFavoriteStickers
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.getPackageStickers
import kotlinx.coroutines.launch

class FavoriteStickerListPresenter(val pkgId: String, layerContext: StickerLayerContext)
    : AbsStickerListPresenter(pkgId, sAppContext.getString(R.string.my_collection), layerContext) {

    /**
     * Created once per presenter and reused by every page load.
     */
    var favoriteService = ServiceFactory.create(FavoriteService::class.java)

    override fun onShow() {
        refresh()
    }

    override fun isEmpty(): Boolean {
        return true
    }

    override fun hasMore(): Boolean {
        return false
    }

    override fun loadData(onSuccess: (List<PasterMenuItem>) -> Unit, onFailed: (Throwable) -> Unit) {
        // The first page is numbered 1, and every request asks for 12 items.
        loadStickers(pkgId, 1, 12, onSuccess, onFailed)
    }

    override fun loadMore(onSuccess: (List<PasterMenuItem>) -> Unit, onFailed: (Throwable) -> Unit) {
        // The page number comes from the inherited getPageCount(), and the size stays at 12 so
        // pages line up with the first load.
        loadStickers(pkgId, getPageCount(), 12, onSuccess, onFailed)
    }

    fun loadStickers(pkgId: String, pageNum: Int, pageSize: Int, onSuccess: (List<PasterMenuItem>) -> Unit, onFailed: (Throwable) -> Unit) {
        scope.launch {
            kotlin.runCatching {
                // An empty package id loads all favorites, otherwise only the package's stickers
                val response = if (pkgId.isEmpty()) {
                    favoriteService.getFavoriteStickers(pageNum, pageSize)
                } else {
                    favoriteService.getPackageStickers(pkgId, pageNum, pageSize)
                }
                // The token check comes before the empty check, so a token error is reported even
                // when no data came back.
                if (response.isTokenError()) {
                    throw TokenException(getString(R.string.favorite_list_login_desc))
                } else if (response.isDataEmpty()) {
                    val sticker = getString(R.string.common_sticker)
                    // The sticker label is passed twice, once for each of the message's two
                    // placeholders.
                    throw EmptyException(getString(R.string.favorite_list_empty_desc, sticker, sticker))
                }
                // This list becomes the runCatching result, and any exception thrown above,
                // including one from the service call, goes to onFailure instead.
                response.getCheckedDataList()
            }.onSuccess { list ->
                onSuccess(list.map {
                    val item = it.convertToPasterMenuItem()
                    // If downloader or selector is null, the download state is left as it is and
                    // isSelected becomes false.
                    downloader?.checkDownloadState(item)
                    item.isSelected = selector?.isSelected(item, ownerTag) ?: false
                    item
                })
            }.onFailure {
                it.printStackTrace()
                AppLog.infoAll("loadAllStickers", "fai ${it.message}")
                // Callers receive the original TokenException or EmptyException, with its
                // localized message.
                onFailed(it)
            }
        }
    }
}
