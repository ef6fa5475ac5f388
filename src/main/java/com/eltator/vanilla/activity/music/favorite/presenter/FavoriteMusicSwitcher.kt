/*
 * Builds the fragment for each page of the music favorites switcher. Every music list page gets a
 * presenter that shares the one downloader given to the switcher.
 */
package com.eltator.vanilla.activity.music.favorite.presenter

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.core.AppUtils
import com.eltator.vanilla.activity.music.downloader.SimpleDownloader
import com.eltator.vanilla.activity.music.favorite.FavoriteMusicListFragment
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.pageswitcher.AbsSwitcherAdapter
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.pageswitcher.PageType
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.FavoriteService
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.bean.FavoritePkgResponse
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favoritelist.FavoritePkgListFragment
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favoritelist.presenter.FavoritePkgListPresenter

class FavoriteMusicSwitcher(val downloader: SimpleDownloader) :
    AbsSwitcherAdapter(FavoriteService.ResourceType.MUSIC, PageType.ALL) {

    override fun createFragment(type: PageType, data: Any?): Fragment {
        // With no else branch, this when must name every PageType, so adding a new one fails
        // compilation until a branch is added here.
        return when (type) {
            PageType.PKG -> {
                FavoritePkgListFragment()
                    .apply {
                        // The package list gets its top padding under the topPadding key, computed
                        // by AppUtils.dpToPx(15f).
                        arguments = bundleOf("topPadding" to AppUtils.dpToPx(15f))
                        // The package presenter is given this switcher, which is the object that
                        // builds each page.
                        presenter =
                            FavoritePkgListPresenter(
                                FavoriteService.ResourceType.MUSIC,
                                this@FavoriteMusicSwitcher
                            )
                    }
            }

            PageType.ALL -> {
                FavoriteMusicListFragment()
                    .apply {
                        // ALL passes an empty resource id, where ONE passes a package's id.
                        presenter = FavoriteMusicListPresenter("", downloader)
                    }
            }

            PageType.ONE -> {
                FavoriteMusicListFragment()
                    .apply {
                        // ONE requires data to be a FavoritePkgResponse. Any other value,
                        // including null, makes this cast throw.
                        val pkgInfo = data as FavoritePkgResponse
                        presenter = FavoriteMusicListPresenter(pkgInfo.resourceId, downloader)
                    }
            }
        }
    }
}
