/*
 * Wraps the lock-info DAO to unlock materials: insertAllLockInfo stores records, unlockMaterial
 * checks an unlock code before saving the updated record, and unlockMaterialDirect saves without a
 * check. Both unlock paths run on the IO dispatcher, return a Result instead of throwing, and post
 * the material's titleId to the given LiveData on success.
 */
package com.eltator.vanilla.activity.album.repository

import androidx.lifecycle.MutableLiveData
import app.core.VideoUtils
import app.favor.request.UnlockVerifier
import app.material.lock.MaterialLockDao
import app.material.lock.MaterialLockInfo
import app.material.toast.ToastUtil
import app.util.weakref.WeakRefDeduper as WeakRefHolder
import app.video.util.postEventValue
import com.eltator.vanilla.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 解锁
 */
class MaterialLockRepository(
    val lockInfoDao: MaterialLockDao
) {
    // Checks the unlock code for the given material
    suspend fun verify(unlockCode: String, materialId: String) {
        UnlockVerifier(lockInfoDao).verifyUnlockCode(unlockCode, materialId)
    }

    suspend fun insertAllLockInfo(infoList: MutableList<MaterialLockInfo>) {
        withContext(Dispatchers.IO) {
            lockInfoDao.insertAll(infoList)
        }
    }

    suspend fun unlockMaterial(
        unlockCode: String,
        material: MaterialLockInfo,
        liveData: MutableLiveData<WeakRefHolder<String>>
    ): Result<Unit> = withContext(Dispatchers.IO) {
        // verify runs first, so the record is updated only if the code check does not throw; any
        // exception ends up in the Result.
        val result = runCatching {
            verify(unlockCode, material.titleId)
            lockInfoDao.update(material)
            Unit
        }
        result.onFailure {
            it.printStackTrace()
            // Toasts need the main thread, hence the switch away from IO.
            withContext(Dispatchers.Main) {
                ToastUtil.showToast(VideoUtils.appContext.getString(R.string.verify_failed))
            }
        }
        result.onSuccess {
            liveData.postEventValue(material.titleId)
        }
        result
    }

    suspend fun unlockMaterialDirect(
        material: MaterialLockInfo,
        liveData: MutableLiveData<WeakRefHolder<String>>
    ): Result<Unit> = withContext(Dispatchers.IO) {
        // There is no code check here, and failures are only logged, with no toast.
        val result = runCatching {
            lockInfoDao.update(material)
            Unit
        }
        result.onFailure {
            it.printStackTrace()
        }
        result.onSuccess {
            liveData.postEventValue(material.titleId)
        }
        result
    }
}
