/*
 * Reacts to a tap on a favor collection in the dialog by asking the presenter to update user info.
 * It passes FavorPackageCallback as the data source and FavorSaveCallback and ToastCallback as the
 * two result handlers.
 */
package com.eltator.vanilla.activity.album.dialog

import com.eltator.vanilla.activity.album.adapter.UserFavorCollectionAdapter
import com.eltator.vanilla.activity.album.bean.FavorCollection

class FavorClickHandler(
    private val dialog: TransformMaterialPackageDialog,
    private val tag: String,
    private val position: Int
) : UserFavorCollectionAdapter.FavorClickListener {
    override fun onFavorClick(favorCollection: FavorCollection) {
        // Nothing happens until the default collection has been loaded
        if (dialog.defaultCollection != null) {
            // If the presenter is null, the click is dropped without any message.
            dialog.presenter?.updateUserInfo(
                FavorPackageCallback(
                    favorCollection,
                    tag,
                    position,
                    dialog
                ),
                FavorSaveCallback(dialog, favorCollection),
                ToastCallback
            )
        }
    }
}
