@file:JvmName("ActivityApiSuspend")

package app.ui.touch

import com.eltator.library.base.net.response.BaseObjModel
import com.eltator.vanilla.activity.recruit.bean.HelpResultBean
import com.eltator.vanilla.activity.recruit.bean.InvitationCountBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/*
 * ActivityApi is a Java interface whose methods take the Kotlin suspend Continuation last; Kotlin
 * does not see those as suspend functions, so its callers reach them through these.
 */

suspend fun ActivityApi.fetchNotice(): BaseObjModel<String> =
    suspendCoroutineUninterceptedOrReturn { fetchNotice(it) }

suspend fun ActivityApi.submitAssist(params: Map<String, String>): BaseObjModel<HelpResultBean> =
    suspendCoroutineUninterceptedOrReturn { submitAssist(params, it) }

suspend fun ActivityApi.fetchInvitationCount(): BaseObjModel<InvitationCountBean> =
    suspendCoroutineUninterceptedOrReturn { fetchInvitationCount(it) }
