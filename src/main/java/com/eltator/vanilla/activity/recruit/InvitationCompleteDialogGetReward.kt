/*
 * Suspending helper that requests a notice through the activity service and logs on success; any
 * exception from the request is dropped silently.
 */
package com.eltator.vanilla.activity.recruit

import app.log.AppLog
import app.core.net.ServiceFactory
import app.ui.touch.ActivityApi
import app.ui.touch.fetchNotice

suspend fun getReward() {
    kotlin.runCatching {
        ServiceFactory.create(ActivityApi::class.java).fetchNotice()
    }.onSuccess {
        AppLog.infoAll("InvitationCompleteDialog", "postRewardNotice success")
    }.onFailure {
    }

}
