/*
 * Finishes a pending purchase report: if the subscription check passes, it sends a success event
 * carrying the stored SKU. It then clears the stored flag and SKU whether or not the event was
 * sent.
 */
package com.eltator.vanilla.pay

import android.content.Context
import app.track.impl.TrackerHub
import app.util.store.PreferenceStore

class ReportSucceedRunner(
    private val helper: AliPayHelper,
    private val context: Context
) {
    suspend fun report() {
        if (helper.isSubscriptionUser()) {
            val sku =
                PreferenceStore.getInstance(context).getStringWithDefault("REPORT_SKU", "")
            val attributes = hashMapOf("sku" to sku)
            TrackerHub.instance.trackValues("Membership_Buy_Success", attributes)
        }
        PreferenceStore.getInstance(context).putBoolean("REPORT_SUCCEED", false)
        PreferenceStore.getInstance(context).remove("REPORT_SKU")
    }
}
