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

class FavoriteMusicActivityPresenter(private val musicActivity: MusicActivity) {

    /**
     * -1 means no tab is selected.
     */
    private var selectedIndex = -1

    private val downloader = SimpleDownloader()

    private val switcher = FavoriteMusicSwitcher(downloader)
    val pagerModel = StickerFavoritePagerModel(switcher)

    private val loginObserver: Observer<LoginResult> = FavoriteActivityLoginObserver(this)
    /**
     * Scoped to the application-wide store owner, so every screen observes the same login result.
     */
    private val loginData: LiveData<LoginResult> =
            ViewModelProvider(AppUtils.applicationStoreOwner, AppUtils.modelFactory)
                    .get(GlobalViewModel::class.java)
                    .loginResultLiveData

    init {
        // Both page and mode changes rebind the tab view to the same pager model.
        switcher.setOnPageChanged {
            musicActivity.favoriteTabView.bindData(pagerModel)
        }
        switcher.setOnPageModeChanged {
            musicActivity.favoriteTabView.bindData(pagerModel)
        }
    }
}
