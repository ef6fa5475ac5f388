/*
 * Checks whether this device still has an active subscription and starts payment for a
 * subscription order. isSubscriptionUser asks the subscription service for the device's expiry
 * time and compares it with the current clock, returning false on any exception. startPay either
 * opens the Alipay app through a deep link built from the order's signed body and records a
 * pending success report in PreferenceStore, or hands the order to an AliPayTask on the shared
 * executor, passing this helper along.
 */
package com.eltator.vanilla.pay

import android.content.Intent
import android.net.Uri
import app.log.AppLog
import app.material.toast.ToastUtil
import app.network.service.SubscriptionApi
import app.pro.subscribe.AliPayTask
import app.pro.subscribe.PayCallbackTrue
import app.core.net.ServiceFactory
import app.util.store.PreferenceStore
import app.util.store.MainHandlerHolder
import com.eltator.vanilla.R
import com.eltator.vanilla.base.activity.BaseActivity
import com.eltator.vanilla.net.model.product.SubscriptionResult
import java.text.SimpleDateFormat

class AliPayHelper {
    suspend fun isSubscriptionUser(): Boolean {
        return try {
            val api = ServiceFactory.ApiFactory.create(SubscriptionApi::class.java)
            val resultTimeoutModel = api.queryDeviceExpire()
            // The expiry arrives in the result field; a value that is not a String or does not
            // match the pattern throws and ends in the catch, so the method returns false.
            val expireTime = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
                .parse(resultTimeoutModel.result as String)?.time

            AppLog.debug(
                "AliPayHelper",
                "date:${resultTimeoutModel.result}, time:$expireTime, curr time:${System.currentTimeMillis()}"
            )

            // Only an expiry strictly later than now counts as subscribed; an expiry equal to the
            // current millisecond does not.
            expireTime != null && expireTime > System.currentTimeMillis()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun startPay(
        activity: BaseActivity, orderInfo: SubscriptionResult,
        sku: String?, callUp: (String) -> Unit
    ) {
        // signType 1 selects the deep-link path; every other value goes to AliPayTask.
        if (orderInfo.signType == 1) {
            try {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                val alipays = "alipays://platformapi/startapp?appId=60000157" +
                        "&appClearTop=false&startMultApp=YES&return_uri=" +
                        "com.eltator.vanilla&sign_params=" + Uri.encode(orderInfo.signBody)
                intent.data = Uri.parse(alipays)
                activity.startActivity(intent)
                // 记录购买信息，稍后上报成功事件
                PreferenceStore.getInstance(activity).putBoolean("REPORT_SUCCEED", true)
                PreferenceStore.getInstance(activity).putString("REPORT_SKU", sku)
                MainHandlerHolder.threads.executor.execute(PayCallbackTrue(callUp))
            } catch (e: Exception) {
                e.printStackTrace()
                // Reached when startActivity throws, for example when no installed app handles the
                // alipays scheme; in that case the report keys are not written.
                ToastUtil.showToast(activity.getString(R.string.uninstall_ali_pay))
            }
        } else {
            MainHandlerHolder.threads.executor.execute(
                AliPayTask(
                    activity,
                    orderInfo,
                    callUp,
                    this,
                    sku
                )
            )
        }
    }
}
