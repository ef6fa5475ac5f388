/*
 * Builds the fragment for each page of the favourite sticker switcher and gives each one a
 * presenter. The PKG page lists favourite packages through FavoritePkgListPresenter, which gets
 * this switcher so a picked package can open the ONE page. ALL and ONE both show a
 * StickerListFragment whose FavoriteStickerListPresenter takes a package id.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favoriteswitcher

import androidx.fragment.app.Fragment

import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.pageswitcher.AbsSwitcherAdapter
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.pageswitcher.PageType
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.FavoriteService
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.bean.FavoritePkgResponse
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favoritelist.FavoritePkgListFragment
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favoritelist.presenter.FavoritePkgListPresenter
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.stickerlist.StickerListFragment
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.stickerlist.presenter.FavoriteStickerListPresenter

import app.sticker.layer.StickerLayerContext

/**
 * Opens on the list of all favourite stickers (PKG lists the packages, ONE shows one package).
 */
class FavoriteStickerSwitcher(val layerContext: StickerLayerContext) : AbsSwitcherAdapter(FavoriteService.ResourceType.STICKER, PageType.ALL) {
    /**
     * any is only read for ONE, where it must be a FavoritePkgResponse; the cast throws for any
     * other value, including null.
     */
    override fun createFragment(pageType: PageType, any: Any?): Fragment {
        return when (pageType) {
            PageType.PKG -> {
                FavoritePkgListFragment().apply {
                    this.setPresenter(
                        FavoritePkgListPresenter(FavoriteService.ResourceType.STICKER, this@FavoriteStickerSwitcher)
                    )
                }
            }
            PageType.ALL -> {
                StickerListFragment().apply {
                    this.setPresenter(FavoriteStickerListPresenter("", layerContext))
                }
            }
            PageType.ONE -> {
                // The resourceId of the package picked in FavoritePkgListPresenter.updateRange
                // becomes the presenter's id.
                val uuid = (any as FavoritePkgResponse).resourceId
                StickerListFragment().apply {
                    this.setPresenter(FavoriteStickerListPresenter(uuid, layerContext))
                }
            }
        }
    }

}
