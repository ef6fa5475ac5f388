/*
 * Builds the sticker layer's page list and hands the result to the layer. refreshAll waits for a
 * category load that runs through the layer. It then puts the favorites page first and the loaded
 * categories after it in pages, which StickerPopLayerInitViewLambda reads by index. If loading
 * throws, the error view replaces the tab pager, and its retry runs refreshAll again. The global
 * login result is observed through loginObserver from construction on.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.layer

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.core.AppUtils
import app.core.net.ServiceFactory
import app.network.service.MontageApi
import app.sticker.layer.StickerCategoriesCallback
import app.sticker.layer.StickerLayer
import app.sticker.layer.StickerLayerContext
import app.sticker.layer.StickerPagerInfo
import app.sticker.layer.StickerRefreshObserver
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.exception.EmptyException
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.pageswitcher.AbsSwitcherAdapter
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.FavoriteService
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.queryUserInfo
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favoriteswitcher.FavoriteStickerSwitcher
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.pagemodel.StickerFavoritePagerModel
import com.eltator.vanilla.net.model.sign.LoginResult
import com.eltator.vanilla.viewmodel.GlobalViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.CoroutineContext

class StickerLayerPresenter(@JvmField val layer: StickerLayer, @JvmField val layerContext: StickerLayerContext) : CoroutineScope {

    /**
     * Coroutines started by launch use this MainScope, so calls on layer made after a suspension
     * stay on the main thread.
     */
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    var pages = mutableListOf<StickerPagerInfo<*>>()
    /**
     * Both switcher callbacks only redraw the tabs and leave the page list unchanged.
     */
    val favoriteModel = StickerFavoritePagerModel(FavoriteStickerSwitcher(layerContext).apply {
        onPageChanged = { layer.refreshTab() }
        onPageModeChanged = { layer.refreshTab() }
    })

    val loginObserver = StickerRefreshObserver(this)
    val loginData: LiveData<LoginResult>

    init {
        //登录监听器
        loginData = ViewModelProvider(AppUtils.applicationStoreOwner, AppUtils.modelFactory).get(
                GlobalViewModel::class.java
        ).getLoginResultLiveData().apply { observeForever(loginObserver) }
    }

    private suspend fun awaitLoginState(): List<StickerPagerInfo<*>> {
        // The coroutine resumes only when StickerCategoriesCallback, given this presenter and the
        // continuation, completes it; a value or an exception passed to it surfaces at the await
        // in refreshAll.
        return suspendCancellableCoroutine { con ->
            layer.loadList(ServiceFactory.create(MontageApi::class.java).stickers, StickerCategoriesCallback(this, con))
        }
    }


    private suspend fun waitLoadUerInfo(): LoginResult? {
        // A null result becomes EmptyException, so it ends in the catch like any other failure and
        // the method yields null.
        return try {
            ServiceFactory.create(FavoriteService::class.java).queryUserInfo().result
                    ?: throw EmptyException("null")
        } catch (e: Throwable) {
            null
        }
    }

    fun refreshAll() {
        launch {
            try {
                val info = awaitLoginState()
                // The list is cleared only after loading succeeds, so a failed refresh keeps the
                // previous pages, and the favorites page stays at index 0.
                pages.clear()
                pages.add(favoriteModel)
                pages.addAll(info)
                layer.setPagerModels(pages)
                layer.setTouchEnabled(true)
            } catch (e: Exception) {
                layer.run {
                    errorView?.visibility = View.VISIBLE
                    tabPager?.visibility = View.GONE
                    errorView?.setOnRetry {
                        presenter.refreshAll()
                    }
                }
                // Touch is re-enabled here as well as after success, so either outcome leaves the
                // layer touchable.
                layer.setTouchEnabled(true)
            }
        }
    }
}
