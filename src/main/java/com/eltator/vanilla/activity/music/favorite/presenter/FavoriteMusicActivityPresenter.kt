/*
 * Builds the favorite music screen's presenters: a single SimpleDownloader goes into the
 * FavoriteMusicSwitcher, whose pages feed a StickerFavoritePagerModel. Both switcher callbacks
 * rebind the activity's favoriteTabView to that pager model. It also exposes the app-wide login
 * result LiveData from GlobalViewModel, together with an observer that can be attached to it.
 */
package com.eltator.vanilla.activity.music.favorite.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.core.AppUtils
import music.favorite.presenter.observer.FavoriteActivityLoginObserver
import com.eltator.vanilla.activity.music.MusicActivity
import com.eltator.vanilla.activity.music.downloader.SimpleDownloader
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.pagemodel.StickerFavoritePagerModel
import com.eltator.vanilla.net.model.sign.LoginResult
import com.eltator.vanilla.viewmodel.GlobalViewModel

class FavoriteMusicActivityPresenter(@JvmField val activity: MusicActivity) {

    /**
     * Starts at -1 and is never changed here.
     */
    @JvmField
    var tabIndex = -1

    private val downloader = SimpleDownloader()

    @JvmField
    val switcher = FavoriteMusicSwitcher(downloader)
    @JvmField
    val pagerModel = StickerFavoritePagerModel(switcher)

    @JvmField
    val favoriteObserver: Observer<LoginResult> = FavoriteActivityLoginObserver(this)
    /**
     * Taken from the application-scoped store owner, so every screen shares the same login result.
     */
    @JvmField
    val favoriteLiveData: LiveData<LoginResult> =
            ViewModelProvider(AppUtils.applicationStoreOwner, AppUtils.modelFactory)
                    .get(GlobalViewModel::class.java)
                    .getLoginResultLiveData()

    init {
        switcher.onPageChanged = {
            activity.favoriteTabView.bindData(pagerModel)
        }
        switcher.onPageModeChanged = {
            activity.favoriteTabView.bindData(pagerModel)
        }
    }
}
