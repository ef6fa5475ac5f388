/*
 * Exposes Google subscription state to the UI as two LiveData values: one becomes true when the
 * billing client is ready, the other reports whether any returned purchase has state 1. Both are
 * wired up in the constructor through SubscribeRepository.connectGooglePay.
 */
package com.eltator.vanilla.activity.video.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.log.AppLog
import com.eltator.vanilla.net.model.googlepay.GooglePayResult

class SubscribeViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = SubscribeRepository()

    // 连接到Google Play
    val googlePayReadyLiveData by lazy { MutableLiveData<Boolean>() }

    // 获取订阅权限
    val googleSubscribePermissionLiveData by lazy { MutableLiveData<Boolean>() }

    /**
     * Posts true as soon as one result has state 1, since the loop breaks there, and false for an
     * empty list.
     */
    val payResultCallback: (List<GooglePayResult>) -> Unit = { results: List<GooglePayResult> ->
        var hasPurchase = false
        for (billItem in results) {
            AppLog.debug("onQueryResponse", "orderId: ${billItem.orderId}")
            if (billItem.state == 1 && !hasPurchase) {       //订单确认成功
                hasPurchase = true
                break
            }
        }
        googleSubscribePermissionLiveData.postValue(hasPurchase)
    }

    /**
     * Property initialisers above run first, so payResultCallback is already set when it is passed
     * here.
     */
    init {
        repository.connectGooglePay(googlePayReadyLiveData, payResultCallback)
    }
}
