/*
 * Drives a page switcher for favorite stickers. Subclasses build a fragment for each PageType, and
 * switchPage swaps that fragment into the pager container while remembering the value each page
 * type was opened with. onHide shows the current page again and asks FavoriteService for editable
 * packages to set page mode, which restorePage needs before it acts.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.helper.pageswitcher

import androidx.fragment.app.Fragment
import com.eltator.vanilla.R
import app.core.VideoUtils.getString
import app.core.net.ServiceFactory
import sticker.list.AbsFragmentPresenter
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.exception.EmptyException
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.exception.TokenException
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.FavoriteService
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.getEditablePackages
import kotlinx.coroutines.launch

abstract class AbsSwitcherAdapter(val resourceType: FavoriteService.ResourceType, defaultPager: PageType) : AbsFragmentPresenter() {

    private var pageType: PageType = defaultPager
    // 1 when more than one editable package exists, otherwise 0
    private var pageMode = 0
    /**
     * Holds the last value passed for each page type, so that page can be rebuilt later with the
     * same argument.
     */
    private var pageStates = hashMapOf<PageType, Any?>()

    var onPageModeChanged: () -> Unit = {}
    var onPageChanged: (PageType) -> Unit = {}

    abstract fun createFragment(pageType: PageType, value: Any?): Fragment

    override fun onHide() {
        switchPage(pageType, pageStates[pageType])
        // onPageModeChanged fires only when the mode actually changes.
        val onPageMode: (Int) -> Unit = { mode ->
            val changed = mode != pageMode
            pageMode = mode
            if (changed) onPageModeChanged()
        }

        // A token error, empty data or any other failure all end in page mode 0; only more than
        // one checked package gives mode 1.
        scope.launch {
            runCatching {
                ServiceFactory.ApiFactory.create(FavoriteService::class.java).getEditablePackages(resourceType.value).run {
                    if (isTokenError()) throw TokenException(getString(R.string.favorite_list_login_desc))
                    if (isDataEmpty()) throw EmptyException("")
                    getCheckedDataList()
                }
            }.onSuccess {
                onPageMode(if (it.size > 1) 1 else 0)
            }.onFailure {
                it.printStackTrace()
                onPageMode(0)
            }
        }
    }

    fun switchPage(pageType: PageType, value: Any?) {
        val oldPageType = this.pageType
        this.pageType = pageType
        pageStates[pageType] = value
        // If the presenter's fragment is not a FavoriteSwitchFragment, the new fragment is built
        // but not shown, while the stored state and onPageChanged still update.
        val fragment = createFragment(pageType, value)
        (this.fragment as? FavoriteSwitchFragment)?.childFragmentManager?.run {
            beginTransaction().apply {
                setCustomAnimations(R.anim.pager_switcher_in, R.anim.pager_switcher_out)
                replace(R.id.pager_source, fragment)
            }.commitNowAllowingStateLoss()
        }
        onPageChanged(pageType)
    }

    fun isPageMode() = pageMode != 0

    fun restorePage() {
        if (!isPageMode()) return
        // the first page type restores to ALL, the other two to PKG
        val type = when (pageType.ordinal) {
            0 -> PageType.ALL
            1, 2 -> PageType.PKG
            else -> throw NoWhenBranchMatchedException()
        }
        switchPage(type, pageStates[type])
    }
}
