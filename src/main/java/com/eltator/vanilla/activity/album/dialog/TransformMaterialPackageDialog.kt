/*
 * Acts as the view for IMainMinePresenter. When the presenter delivers the created collections,
 * the dialog records the default one and hands the whole list to its adapter. FavorClickHandler
 * reads presenter and defaultCollection from here, so clicks do nothing until
 * showCreatedCollections has run and found a default.
 */
package com.eltator.vanilla.activity.album.dialog

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle

import app.ui.misc.dialog.BaseDialog

import com.eltator.vanilla.activity.album.adapter.UserFavorCollectionAdapter
import com.eltator.vanilla.activity.album.bean.FavorCollection
import com.eltator.vanilla.activity.album.bean.FavorListWrapper
import com.eltator.vanilla.fragment.presenter.IMainMinePresenter
import com.eltator.vanilla.net.model.sign.LoginResult

/**
 * Dialog listing the user's favor collections; remembers the default one.
 */
class TransformMaterialPackageDialog(val activity: AppCompatActivity) : BaseDialog(activity), IMainMinePresenter.IMainMineFragment {
    var presenter: IMainMinePresenter? = null
    @JvmField
    var adapter: UserFavorCollectionAdapter? = null
    var defaultCollection: FavorCollection? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Exposes the host activity's lifecycle as the lifecycle of this view.
     */
    override val lifecycle: Lifecycle
        get() = activity.lifecycle

    override fun showFavorWrappers(favorListWrappers: List<FavorListWrapper>) {

    }

    override fun showFavorCollections(favorListWrappers: List<FavorCollection>) {
    }

    override fun showLoginResult(loginResult: LoginResult) {

    }

    override fun showCreatedCollections(favorList: List<FavorCollection>) {
        // find keeps the first collection marked as default, or null if none is marked.
        defaultCollection = favorList.find { it.isDefaultPackage() }
        adapter?.setData(favorList)
    }
}
