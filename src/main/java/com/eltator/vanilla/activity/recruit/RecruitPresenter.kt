/*
 * Runs a referral check tied to the activity's lifecycle. process first reads the clipboard once
 * the activity is resumed and submits any text as an assist code; if that succeeds it clears the
 * clipboard, stores the returned URL and shows an assist dialog. Otherwise it fetches the
 * invitation count, stores it, and shows a reward dialog when the reward condition holds. If no
 * dialog is shown, the callback's onFailed runs at once; otherwise onDismiss runs when the dialog
 * closes, and both paths reset isProcessing.
 */
package com.eltator.vanilla.activity.recruit

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import app.clipboard.MiscUtils
import app.core.VideoUtils
import app.log.AppLog
import app.core.net.ServiceFactory
import app.ui.touch.ActivityApi
import app.ui.touch.fetchInvitationCount
import app.ui.touch.submitAssist
import app.ui.touch.AssistCompleteDialog
import app.ui.touch.RewardCompleteDialog
import app.util.store.PreferenceStore
import com.eltator.vanilla.activity.recruit.bean.HelpResultBean
import com.eltator.vanilla.activity.recruit.bean.InvitationCountBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class RecruitPresenter(
    private val activity: AppCompatActivity,
    private val processListener: ProcessCallback,
    activityName: String?,
    source: String?) : LifecycleObserver, CoroutineScope {


    /**
     * Reset to false when processing ends, either on failure or when a shown dialog is dismissed.
     */
    var isProcessing = false

    // 这两个字段初始为构造参数的值
    @JvmField
    var activityName: String? = activityName
    @JvmField
    var source: String? = source

    private val lifecycleCoroutineScope = activity.lifecycleScope

    init {
        activity.lifecycle.addObserver(this)
    }

    /**
     * onFailed fires when neither check shows a dialog; onDismiss fires when the shown dialog
     * closes.
     */
    interface ProcessCallback {
        fun onFailed()
        fun onDismiss()
    }

    private suspend fun checkHelp(activityName: String?, source: String?): Boolean {
        AppLog.debug(TAG, "checkHelp")

        // whenResumed waits until the activity is at least resumed and pauses the block while it
        // is not, so the one-second delay and the clipboard read happen only in the foreground. A
        // null result ends the check with false.
        val invitationCode: String = activity.lifecycle.whenResumed {
            delay(1000)
            val code = MiscUtils.readClipboardText()
            AppLog.debug(TAG, "invitationCode = $code")
            code
        } ?: return false

        if (invitationCode.isBlank()) return false

        // -----------------------------------------------------------------------------
        // 开始帮助
        var success = false
        var assistUrl = ""
        // runCatching turns any exception from the request into the onFailure branch, so network
        // errors just leave success false.
        runCatching {
            ServiceFactory.apiFactory.create(ActivityApi::class.java).submitAssist(mapOf("acquisitionCode" to invitationCode))
        }.onSuccess {
            val helpBean: HelpResultBean? = it?.result

            success = helpBean?.assistResult ?: false
            assistUrl = helpBean?.assistUrl ?: ""

            if (success) {
                // 清空剪切板
                val cbMgr = VideoUtils.appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                if (cbMgr != null) {
                    try {
                        val data = cbMgr.primaryClip
                        if (data != null) cbMgr.setPrimaryClip(data)
                        // Overwrites the clip with empty plain text so the clipboard no longer
                        // holds the code; clipboard exceptions are ignored and don't undo success.
                        cbMgr.setPrimaryClip(ClipData.newPlainText("", ""))
                    } catch (ex: Exception) {
                    }
                }
            }
            // The URL is saved whenever one is returned, even if the assist did not succeed.
            if (assistUrl.isNotBlank()) {
                PreferenceStore.getInstance(VideoUtils.appContext)
                    .putString("invitation_web_url", assistUrl)
            }
        }.onFailure {
            success = false
        }
        if (!success) {
            return false
        } else {
            // The dialog is built and shown on the main thread; its dismiss listener ends the
            // process.
            withContext(Dispatchers.Main) {
                val dialog =
                    AssistCompleteDialog(activity, assistUrl, activityName)
                dialog.setOnDismissListener {
                    processListener.onDismiss()
                    isProcessing = false
                }
                dialog.show()
            }
            return true
        }
    }

    private suspend fun checkInvitationResult(activityName: String?, source: String?): Boolean {
        AppLog.debug(TAG, "checkInvitationResult")
        var success = false
        var rewardUrl = ""
        runCatching {
            ServiceFactory.apiFactory.create(ActivityApi::class.java).fetchInvitationCount()
        }.onSuccess {
            val countBean: InvitationCountBean? = it.result

            val numPeoples = countBean?.acquisitionCount ?: 0

            PreferenceStore.getInstance(VideoUtils.appContext)
                .putInt("num_peoples", numPeoples)
            rewardUrl = countBean?.rewardUrl ?: ""
            val status: Any? = countBean?.rewardStatus
            // For example, a count of 3 with a null reward status shows the dialog; a count of 2,
            // or a count of 5 with any non-null status, does not. A missing bean counts as 0.
            if (numPeoples >= 3 && status == null) {
                success = true
            }
            if (rewardUrl.isNotBlank()) {
                // Appends source as a query parameter; a null source is written as the text null.
                rewardUrl =
                    "$rewardUrl?source=$source"
                PreferenceStore.getInstance(VideoUtils.appContext)
                    .putString("invitation_web_url", rewardUrl)
            }
        }.onFailure {
            success = false
        }
        if (!success) {
            return false
        } else {
            withContext(Dispatchers.Main) {
                val dialog = RewardCompleteDialog(activity, rewardUrl, activityName)
                dialog.setOnDismissListener {
                    processListener.onDismiss()
                    isProcessing = false
                }
                dialog.show()
            }
            return true
        }
    }


    /**
     * checkInvitationResult runs only when checkHelp returned false; the initial true is always
     * overwritten.
     */
    suspend fun process() {
        var success = true
        success = checkHelp(activityName, source)
        if (!success) {
            success = checkInvitationResult(activityName, source)
        }
        if (!success) {
            processListener.onFailed()
            isProcessing = false
        }

    }

    /**
     * Coroutines launched on this presenter share the activity's lifecycleScope context and are
     * cancelled when it is destroyed.
     */
    override val coroutineContext: CoroutineContext
        get() = lifecycleCoroutineScope.coroutineContext

    companion object {
        private const val TAG = "RecruitPresenter"
    }
}
