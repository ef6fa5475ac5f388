/*
 * Maps each PageType to a fragment paired with its presenter for the sound favorites pager. ALL
 * and ONE both build a SoundEffectListFragment driven by FavoriteSoundEffectListPresenter, and
 * differ only in the package id they pass. PKG builds the favorite package list, whose presenter
 * is tied to the SOUND resource type and to this adapter. The base adapter receives the same SOUND
 * type along with the starting page.
 */
package com.eltator.vanilla.activity.video.menu.layer.soundeffect.layer.favorite

import androidx.fragment.app.Fragment

import com.eltator.vanilla.activity.video.menu.layer.soundeffect.layer.effectlist.SoundEffectListFragment
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.AbsFragment
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.pageswitcher.AbsSwitcherAdapter
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.pageswitcher.PageType
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.FavoriteService
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.bean.FavoritePkgResponse
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favoritelist.FavoritePkgListFragment
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favoritelist.presenter.FavoritePkgListPresenter

import app.soundeffect.list.SoundEffectDependencies

/**
 * Builds the sound favorite pages; the adapter opens on PageType.ALL, the list of all favorites.
 */
class SoundEffectSwitcher constructor( val layerContext :SoundEffectDependencies) :AbsSwitcherAdapter(FavoriteService.ResourceType.SOUND, PageType.ALL) {
    /**
     * Builds a fresh fragment and presenter on every call, so no state is shared between pages
     * except layerContext.
     */
    override fun createFragment(pageType: PageType, anyBean:Any?): Fragment {
        // Each of the three listed branches assigns this variable before it is returned.
        var fragment: AbsFragment? = null
        when (pageType) {
            PageType.ALL -> {
                fragment = SoundEffectListFragment();
                // ALL passes an empty package id, while ONE passes the chosen package's
                // resourceId.
                var presenter=FavoriteSoundEffectListPresenter("",layerContext)
                fragment.setPresenter(presenter)
            }
            PageType.ONE ->{
                fragment = SoundEffectListFragment()
                // For ONE, anyBean must be a FavoritePkgResponse; null or any other type throws
                // ClassCastException here.
                val packageId=(anyBean as FavoritePkgResponse) .resourceId
                var presenter=FavoriteSoundEffectListPresenter(packageId,layerContext)
                fragment.setPresenter(presenter)
            }
            PageType.PKG -> { //构造一级页面
                fragment = FavoritePkgListFragment()
                var presenter =
                        FavoritePkgListPresenter(FavoriteService.ResourceType.SOUND, this)
                fragment.setPresenter(presenter)
            }
        }
        return fragment
    }
}
