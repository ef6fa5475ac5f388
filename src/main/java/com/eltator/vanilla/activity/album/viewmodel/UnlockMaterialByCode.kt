/*
 * Finds the lock for title id and unlocks it through the DAO using code.
 */
package com.eltator.vanilla.activity.album.viewmodel

import app.material.lock.MaterialLockDaoImpl
import app.video.util.postEventValue

suspend fun unlockMaterialByCode(viewModel: RemoteMaterialCollectionViewModel, id: String, code: String) {
    val lock = (viewModel.materialDao.lockInfoDao as MaterialLockDaoImpl).findByTitleId(id)
    // The elvis runs only when no lock is found, posting an empty status.
    lock?.let { it.locked = false } ?: viewModel.statusMessage.postEventValue("")
    lock?.run {
        viewModel.materialDao.unlockMaterial(code, lock, viewModel.statusMessage)
    }
}
