/*
 * Used as a result handler for presenter.updateUserInfo: it closes the dialog, shows a success
 * toast, and then saves the chosen collection with saveFavorPackage.
 */
package com.eltator.vanilla.activity.album.dialog

import app.core.VideoUtils

import com.eltator.vanilla.R
import com.eltator.vanilla.activity.album.bean.FavorCollection
import com.eltator.vanilla.activity.album.repository.saveFavorPackage
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FavorSaveCallback(
    private val dialog: TransformMaterialPackageDialog,
    private val favorCollection: FavorCollection
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        dialog.dismiss()
        VideoUtils.showToastRes(VideoUtils.sAppContext, R.string.person_success)

        // GlobalScope lets the save keep running after the dialog has been dismissed.
        GlobalScope.launch { saveFavorPackage(dialog.activity, favorCollection) }
    }
}
