/*
 * Asks the material API to verify an unlock token on the view model's coroutine scope. A non-null
 * result is posted to a lazily created LiveData. A null result or any thrown error hands the
 * original token back through the caller's onFailure callback. When the view model is cleared, it
 * cancels a separately assignable job if one was set.
 */
package com.eltator.vanilla.fragment.album.unlock

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.service.MaterialApi
import app.core.net.ServiceFactory
import com.eltator.vanilla.net.model.material.UnlockCodeVerifyResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**解锁 VM*/
class MaterialUnlockViewModel(application: Application) : AndroidViewModel(application) {

    val checkUnlockCodeLiveData: MutableLiveData<UnlockCodeVerifyResult> by lazy {
        MutableLiveData<UnlockCodeVerifyResult>()
    }

    lateinit var unlockMaterialJob: Job

    fun validTokenUsable(token: String, onFailure: (String) -> Unit) {
        viewModelScope.launch {
            try {
                val materialApi = ServiceFactory.apiFactory.create(MaterialApi::class.java)
                val response = materialApi.validateUnlockToken(token).result
                // A null result skips postValue and falls through the elvis operator to onFailure;
                // postValue queues the value for the main thread whichever thread the coroutine
                // runs on.
                response?.run { checkUnlockCodeLiveData.postValue(this) }

                    ?: onFailure(token)
            } catch (ex: Throwable) {
                onFailure(token)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Reading a lateinit property that was never assigned would throw
        // UninitializedPropertyAccessException.
        if (::unlockMaterialJob.isInitialized) {
            unlockMaterialJob.cancel()
        }
    }
}
