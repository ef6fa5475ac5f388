/*
 * Keeps whether one resource is favored as LiveData that starts at false; queryFavorStatus fetches
 * the status on the IO dispatcher and writes it back on the main thread.
 */
package com.eltator.vanilla.activity.album.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.net.ServiceFactory
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.FavoriteService
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.getResourceStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PreviewViewModel(application: Application) : AndroidViewModel(application) {

    @JvmField
    val favorStatus = MutableLiveData<Boolean>()

    init {
        favorStatus.value = false
    }

    /**
     * Each call starts its own coroutine in the ViewModel scope, which is cancelled when the
     * ViewModel is cleared; when calls overlap, the last one to finish sets the value.
     */
    fun queryFavorStatus(resourceType: Int, resourceId: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                kotlin.runCatching {
                    ServiceFactory.ApiFactory.create(FavoriteService::class.java).getResourceStatus(resourceType, resourceId)
                }.onSuccess {
                    withContext(Dispatchers.Main) {
                        // A null result counts as not favored, so observers see only true or
                        // false.
                        favorStatus.value = it.result ?: false
                    }
                }.onFailure {
                    // A failed query is treated as "not favored"
                    withContext(Dispatchers.Main) {
                        favorStatus.value = false
                    }
                }
            }
        }
    }

}
