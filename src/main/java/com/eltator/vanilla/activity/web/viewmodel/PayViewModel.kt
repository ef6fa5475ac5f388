/*
 * Holds the Google Pay purchase state for the web membership page and drives SubscribeRepository
 * from viewModelScope. Construction connects the pay service at once, so googlePayReadyLiveData is
 * filled when the connection reports. Purchase results arrive through googlePayResultCallback, and
 * each is reported through paySuccess, which is handed googleSubscribePermissionLiveData.
 * Purchases and SKU detail queries also run as coroutines, which are cancelled when the view model
 * is cleared.
 */
package com.eltator.vanilla.activity.web.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.eltator.vanilla.activity.video.viewmodel.SubscribeRepository
import com.eltator.vanilla.base.activity.BaseActivity
import com.eltator.vanilla.net.model.googlepay.GooglePayResult
import com.eltator.vanilla.net.model.product.SubscribeProduct
import kotlinx.coroutines.launch

class PayViewModel(app: Application) : AndroidViewModel(app) {
    var sku: String? = null
    var versaProductId: String? = null
    var orderId: String? = null

    // Where the membership page was opened from; the page reads them back through the bridge.
    var resourceIds: String? = null
    var sourceActivity: String? = null
    var templateCode: String? = null
    var templateName: String? = null

    private var lastSku: String = ""
    private var lastOrderId: String = ""

    private val subscribeRepository = SubscribeRepository()

    /**
     * Each result in a batch is reported separately, in its own coroutine.
     */
    private val googlePayResultCallback: (List<GooglePayResult>) -> Unit = {
        for (e in it) {
            reportOrderId(e)
        }
    }

    /**
     * Read through isReady and handed to the repository in init.
     */
    val googlePayReadyLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val googleSubscribePermissionLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val skuDetailLiveData: MutableLiveData<List<SubscribeProduct>> by lazy {
        MutableLiveData<List<SubscribeProduct>>()
    }

    init {
        subscribeRepository.connectGooglePay(googlePayReadyLiveData, googlePayResultCallback)
    }

    private fun reportOrderId(payResult: GooglePayResult) {
        viewModelScope.launch { subscribeRepository.paySuccess(payResult, googleSubscribePermissionLiveData) }
    }

    /**
     * Returns at once; callUp goes to the repository, which decides when it runs.
     */
    fun buySubscribe(
        activity: BaseActivity,
        sku: String,
        versaProductId: String,
        callUp: (String) -> Unit
    ) {
        viewModelScope.launch {
            subscribeRepository.payForSubscribe(activity, sku, versaProductId, callUp)
        }
    }

    /** The pay service has reported its connection. */
    fun isReady(): Boolean = googlePayReadyLiveData.value == true

    /**
     * Results are posted to skuDetailLiveData rather than returned, and the list is passed on as
     * given.
     */
    fun querySkuList(produts: List<SubscribeProduct>) {
        viewModelScope.launch {
            subscribeRepository.querySkuDetailsByLiveData(produts, skuDetailLiveData)
        }
    }
}
