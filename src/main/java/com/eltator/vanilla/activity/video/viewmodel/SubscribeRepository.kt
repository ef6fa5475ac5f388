/*
 * Runs the subscription payment flows for the video screens: an Alipay path, where the
 * subscription API returns an order string that goes to AliPayHelper, and a Google path, which
 * goes through the PayService held in billingClient. Results reach callers through a callback or
 * through MutableLiveData they pass in, so the repository keeps no result state of its own. The
 * purchase-result listener is registered only once billingClient's init callback fires.
 */
package com.eltator.vanilla.activity.video.viewmodel

import androidx.lifecycle.MutableLiveData
import app.log.AppLog
import payment.GooglePayCallback
import app.material.toast.ToastUtil
import app.core.net.ServiceFactory
import app.network.service.SubscriptionApi
import app.pro.subscribe.EmptyPayService
import app.pro.subscribe.PayService
import com.eltator.vanilla.R
import com.eltator.vanilla.base.activity.BaseActivity
import com.eltator.vanilla.net.model.googlepay.GooglePayResult
import com.eltator.vanilla.net.model.product.SubscribeProduct
import com.eltator.vanilla.pay.AliPayHelper

class SubscribeRepository {

    val billingClient: PayService = EmptyPayService()
    private val subscribeApi = ServiceFactory.create(SubscriptionApi::class.java)

    // 支付宝支付
    suspend fun payForSubscribe(activity: BaseActivity, orderInfo: String, productId: String, alipayResult: (String) -> Unit) {
        try {
            val alipayHelper = AliPayHelper()
            // A device that already counts as a subscriber gets a toast and an error log, and no
            // order is requested.
            val isPro = alipayHelper.isSubscriptionUser()
            if (isPro) {
                ToastUtil.showToast(activity.getString(R.string.pro_tip_pro_already))
                AppLog.error("device:", "isPro:$isPro")
                return
            }
            val alipay = subscribeApi.subscribeAlipay(payType = "3", productId = productId)     //支付宝支付
            // If the response carries no order string, nothing is started and alipayResult is
            // never called.
            alipay.result?.let { orderString ->
                alipayHelper.startPay(activity, orderString, orderInfo, alipayResult)
            }
        } catch (throwable: Throwable) {
            // Any failure from the helper or the API call ends here: it is logged and shown as a
            // toast, and alipayResult is not invoked.
            AppLog.error("支付失败", throwable.message ?: throwable.toString())
            ToastUtil.showToast(activity.getString(R.string.payment_failed))
        }
    }

    // 谷歌支付付款成功之后向服务器确认是否支付成功
    suspend fun paySuccess(result: GooglePayResult, data: MutableLiveData<Boolean>) {
        try {
            val stateDataBaseObjModel = billingClient.queryPurchase(result)
            val purchaseStateData = stateDataBaseObjModel.result
            // The purchase counts only while its expiry lies in the future; an expiry 1000 ms
            // before now posts false without contacting the server.
            if (purchaseStateData.expiryTimeMillis > System.currentTimeMillis()) {
                val userId = result.packageName
                val productId = result.orderId
                val token = result.token

                // never assigned: reading it throws before the order check is sent
                lateinit var productOrderId: String
                subscribeApi.googleCheckOrder(userId, productId, token, productOrderId)
                data.postValue(true)
            } else {
                data.postValue(false)
            }
        } catch (throwable: Throwable) {
            // Errors post false, so observers still receive an answer.
            data.postValue(false)
            throwable.printStackTrace()
        }
    }

    // 订阅商品获取详情信息
    suspend fun querySkuDetailsByLiveData(list: List<SubscribeProduct>, googleProductsLiveData: MutableLiveData<List<SubscribeProduct>>) {
        // There is no try/catch here, so an exception from loadSubscribeProducts reaches the
        // calling coroutine and nothing is posted.
        val result = billingClient.loadSubscribeProducts(list)
        googleProductsLiveData.postValue(result)
    }


    fun connectGooglePay(liveData: MutableLiveData<Boolean>, payResultCallback: (List<GooglePayResult>) -> Unit) {
        billingClient.addInitCallback {
            // Readiness is posted before the listener is registered, so a purchase result can only
            // arrive after observers have seen true.
            liveData.postValue(true)
            billingClient.registerPayResultListener(GooglePayCallback(payResultCallback))
        }
    }

}
