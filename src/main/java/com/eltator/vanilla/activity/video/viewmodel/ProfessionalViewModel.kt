/*
 * Tracks which resources are professional and whether a Google subscription is held. On
 * construction it connects the subscription repository with a result listener and pre-marks a
 * fixed set of menu ids as pro in resProMap. checkUnsureRes asks the payment service about further
 * ids, and its callbacks update resProMap, proResIds and isProfessionalLiveData. queryPurchase
 * re-queries purchases into googleSubscribePermissionLiveData. Both launch in viewModelScope, so
 * that work is cancelled when the view model is cleared.
 */
package com.eltator.vanilla.activity.video.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.log.AppLog
import payment.LoadingObserver
import payment.PaymentServiceHolder
import com.eltator.vanilla.net.model.googlepay.GooglePayResult
import kotlinx.coroutines.launch

class ProfessionalViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Codes reported with flag 1. Because it is a HashSet, repeated reports add no duplicates.
     */
    val proResIds = HashSet<String>()
    /**
     * Forces the Java getter name getIsProfessionalLiveData instead of the name Kotlin derives for
     * properties that start with "is".
     */
    @get:JvmName("getIsProfessionalLiveData")
    val isProfessionalLiveData by lazy(IsProfessionalLiveDataFactory)
    private val professionalRepository = PaymentServiceHolder()
    /**
     * Maps a resource id to its flag, 1 for pro and 0 otherwise; a later write for the same id
     * replaces the earlier one.
     */
    val resProMap = HashMap<String, Int>()
    private val subscribeRepository = SubscribeRepository()
    private val googlePayReadyLiveData by lazy(GooglePayReadyLiveDataFactory)
    val googleSubscribePermissionLiveData by lazy(GoogleSubscribePermissionLiveDataFactory)
    /**
     * postValue lets this run off the main thread; an empty result list posts false.
     */
    private val googlePayResultListener: (List<GooglePayResult>) -> Unit = { queryResults ->
        var result = false

        // The permission is granted as soon as one result has state 1
        for (aResult in queryResults) {
            AppLog.debug("onQueryResponse", "orderId: ${aResult.orderId}")
            if (aResult.state == 1) {
                result = true
                break
            }
        }

        googleSubscribePermissionLiveData.postValue(result)
    }

    init {
        subscribeRepository.connectGooglePay(
            googlePayReadyLiveData,
            googlePayResultListener
        )

        // These ids get the default flag 1, and a later query that reports 0 for one of them
        // overwrites it.
        setResPro("menu_9545863111134658_9545863111134659")
        setResPro("menu_9545863111134660_9545863111134661")
        setResPro("menu_9545863111069120_9545863111069121")
        setResPro("menu_9545863111134656_9545863111134657")
        setResPro("menu_9545863111010004_9545863111010005")
        setResPro("menu_9545863111010002_9545863111010003")
        setResPro("menu_9545863111134664_9545863111134665")
        setResPro("menu_9545863111134662_9545863111134663")
        setResPro("menu_9567264471469507_9567264471469508")
        setResPro("menu_9567264471469505_9567264471469506")
        setResPro("menu_9545863111265729_9545863111265730")

    }

    fun queryPurchase() {
        viewModelScope.launch {
            val loadingObserver = LoadingObserver(googleSubscribePermissionLiveData)
            subscribeRepository.billingClient.queryPurchases(loadingObserver)
        }
    }

    fun setResPro(resId: String, isPro: Int = 1) {
        resProMap[resId] = isPro
    }

    fun checkUnsureRes(unsureRes: List<String>) {
        viewModelScope.launch {
            professionalRepository.queryProfessionConfiguration(
                unsureRes,
                CheckUnsureResUrlsHandler(this@ProfessionalViewModel),
                CheckUnsureResDoneHandler(this@ProfessionalViewModel)
            )
        }
    }
}
