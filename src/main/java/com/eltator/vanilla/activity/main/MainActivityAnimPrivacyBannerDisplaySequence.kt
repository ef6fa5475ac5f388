/*
 * Decides whether to open the one-time sales promotion page or to run recruitPresenter.process().
 * A user who is not a subscription user and has never seen the promotion gets it in a translucent
 * WebActivity. Everyone else runs process only when POLICY_SHOW is stored as false.
 */
package com.eltator.vanilla.activity.main

import app.home.draft.MainActivityAnimator
import app.util.store.PreferenceStore
import app.video.util.getActivityBaseUrl
import com.eltator.vanilla.activity.web.WebActivity
import com.eltator.vanilla.pay.AliPayHelper

suspend fun showSalesPromotion(animator: MainActivityAnimator) {
    val isGoodPerson = AliPayHelper().isSubscriptionUser()
    val store = PreferenceStore.getInstance(animator.activity)
    // 促销页只展示一次
    if (!isGoodPerson && !store.getBooleanWithDefault("SALES_PROMOTION_SHOWED", false)) {
        // If the activity reference is gone, nothing opens and the flag stays unset, so the
        // promotion is tried again next time.
        animator.activityRef.get()?.let {
            store.putBoolean("SALES_PROMOTION_SHOWED", true)
            WebActivity.launch(
                it, getActivityBaseUrl() + "bugu/domestic/detention",
                defaultBackgroundColor = "#FFFFFF00", windowTranslucent = true
            )
        }
    } else {
        val show = PreferenceStore.getInstance(animator.activity).getBooleanWithDefault(
            "POLICY_SHOW", true
        )
        if (!show) {
            animator.recruitPresenter.process()
        }
    }
}
