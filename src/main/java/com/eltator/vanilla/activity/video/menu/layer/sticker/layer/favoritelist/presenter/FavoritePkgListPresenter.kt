/*
 * Loads the favourite packages of one resource type for a list fragment and hands a picked package
 * to the page switcher. loadData runs on the presenter's coroutine scope and calls the favourite
 * service. A token error or an empty result becomes an exception for onFailed, while a filled
 * result is converted into list models for onSuccess. hasMore reports false, and each onShow calls
 * refresh.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favoritelist.presenter

import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.ListFragmentPresenter
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.exception.EmptyException
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.exception.TokenException
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.pageswitcher.AbsSwitcherAdapter
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.pageswitcher.PageType
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.FavoriteService
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.getEditablePackages
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favoritelist.model.FavoritePkgListModel
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favoritelist.model.IFavoritePkgListModel

import kotlinx.coroutines.launch

import app.core.net.ServiceFactory
import app.core.VideoUtils.getStringFormatted
import app.core.VideoUtils.getStringRes

class FavoritePkgListPresenter(
    val resourceType: FavoriteService.ResourceType,
    val switcher: AbsSwitcherAdapter
) : ListFragmentPresenter<IFavoritePkgListModel>() {

    /**
     * Created through ServiceFactory; as a var it can be replaced before loading.
     */
    var favoriteService: FavoriteService =
        ServiceFactory.create(FavoriteService::class.java)

    /**
     * Only start is read: if the item at that index is a package model and the switcher is in page
     * mode, the switcher shows the ONE page for that package's response.
     */
    override fun updateRange(start: Int, end: Int) {
        val model = items[start]
        if (model is FavoritePkgListModel) {
            if (switcher.isPageMode()) {
                switcher.switchPage(PageType.ONE, model.response)
            }
        }
    }

    override fun isEmpty(): Boolean {
        return false
    }

    override fun hasMore(): Boolean = false

    override fun loadData(
        onSuccess: (List<IFavoritePkgListModel>) -> Unit,
        onFailed: (Throwable) -> Unit
    ) {
        scope.launch {
            runCatching {
                val serviceResult = favoriteService.getEditablePackages(resourceType.value)
                // Token errors are checked before emptiness, so a logged-out user gets the login
                // hint, not the empty-list hint.
                if (serviceResult.isTokenError()) throw TokenException(getStringRes(R.string.favorite_list_login_desc))
                if (serviceResult.isDataEmpty()) {
                    // Name of the feature shown in the empty-list hint, chosen by resource type position
                    val emptyTip = when (resourceType.ordinal) {
                        2 -> getStringRes(2131821164)
                        5 -> getStringRes(2131821429)
                        6 -> getStringRes(2131821560)
                        7 -> getStringRes(2131821398)
                        else -> ""
                    }
                    // The same feature name fills both placeholders of the format string.
                    val tip = getStringFormatted(R.string.favorite_list_empty_desc, emptyTip, emptyTip)
                    throw EmptyException(tip)
                }
                val favorites = ArrayList<IFavoritePkgListModel>()
                // Items are converted one by one, keeping the order the service returned.
                serviceResult.getCheckedDataList().forEach { favorites.add(it.convert()) }
                favorites
            }.apply {
                this.onSuccess(onSuccess)
                exceptionOrNull()?.let {
                    it.printStackTrace()
                    onFailed(it)
                }
            }
        }
    }

    override fun loadMore(onSuccess: (List<IFavoritePkgListModel>) -> Unit, onFailed: (Throwable) -> Unit) {
    }

    override fun onShow() {
        refresh()
    }


}
