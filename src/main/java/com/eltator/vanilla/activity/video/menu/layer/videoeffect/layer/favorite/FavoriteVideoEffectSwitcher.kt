package com.eltator.vanilla.activity.video.menu.layer.videoeffect.layer.favorite

import androidx.fragment.app.Fragment

import app.videoeffect.menu.pager.VideoEffectDependencies

import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.pageswitcher.AbsSwitcherAdapter
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.pageswitcher.PageType
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.FavoriteService
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.bean.FavoritePkgResponse
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favoritelist.FavoritePkgListFragment
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favoritelist.presenter.FavoritePkgListPresenter
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.layer.videoeffectlist.VideoEffectListFragment
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.layer.videoeffectlist.presenter.FavoriteVideoEffectListPresenter

/**
 * Switcher for favorited effects. It starts on the ALL page, which lists all favorited effects;
 * the PKG page lists the favorite packages and a ONE page the effects of one package.
 */
class FavoriteVideoEffectSwitcher(val layerContext: VideoEffectDependencies) :
    AbsSwitcherAdapter(FavoriteService.ResourceType.EFFECT, PageType.ALL) {

    override fun createFragment(pageType: PageType, data: Any?): Fragment {
        // This when is used as a value and has no else branch, so a new PageType will not compile
        // until it gets a branch here.
        return when (pageType) {
            PageType.PKG -> {
                FavoritePkgListFragment().apply {
                    setPresenter(FavoritePkgListPresenter(FavoriteService.ResourceType.EFFECT, this@FavoriteVideoEffectSwitcher))
                }
            }
            PageType.ALL -> {
                VideoEffectListFragment().apply {
                    // A null response leaves the package id null, so this page loads all favorited
                    // effects.
                    setPresenter(FavoriteVideoEffectListPresenter(null, layerContext))
                }
            }
            PageType.ONE -> {
                VideoEffectListFragment().apply {
                    // This cast throws if data is null or of another type. Callers must pass the
                    // FavoritePkgResponse for ONE pages.
                    data as FavoritePkgResponse
                    setPresenter(FavoriteVideoEffectListPresenter(data, layerContext))
                }
            }
        }
    }
}
