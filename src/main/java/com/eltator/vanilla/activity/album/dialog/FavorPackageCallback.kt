/*
 * Adapts a chosen favor collection to the presenter's UserInfoProvider. It maps the collection's
 * resourceId, the tag, a package id and the list position onto the user id, name, avatar URL and
 * type getters.
 */
package com.eltator.vanilla.activity.album.dialog

import app.video.util.VideoUtils

import com.eltator.vanilla.activity.album.bean.FavorCollection
import com.eltator.vanilla.fragment.presenter.IMainMinePresenter

class FavorPackageCallback(
    private val favorCollection: FavorCollection,
    private val tag: String,
    private val position: Int,
    private val dialog: TransformMaterialPackageDialog
) : IMainMinePresenter.UserInfoProvider {
    override fun getUserId(): String {
        return favorCollection.resourceId
    }

    override fun getUserName(): String {
        return tag
    }

    override fun getAvatarUrl(): String? {
        // Prefers the stored favor package id and otherwise uses the default collection's id; the
        // result is null if both are missing.
        return VideoUtils.getFavorPackageId(dialog.activity) ?: dialog.defaultCollection?.resourceId
    }

    override fun getUserType(): Int? {
        return position
    }
}
