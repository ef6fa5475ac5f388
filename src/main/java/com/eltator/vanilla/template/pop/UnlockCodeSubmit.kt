/*
 * Sends the code typed into the unlock dialog to the template-token validation service, then shows
 * the outcome as a toast on the main thread. On success it saves TEMPLATE_MODE as true, notifies
 * the TemplateModeConfig listeners and dismisses the dialog. A thrown error or a non-true result
 * only shows the failure toast.
 */
package com.eltator.vanilla.template.pop

import app.core.net.ServiceFactory
import app.network.service.MontageApi
import app.template.dialog.TemplateUnlockDialog
import app.util.store.AppContext.appContext
import app.util.store.AppContext.showToast
import app.core.AppExecutors
import app.util.store.Flags
import app.util.store.PreferenceStore
import com.eltator.library.base.net.response.BaseObjModel
import com.eltator.vanilla.R
import com.eltator.vanilla.databinding.LayoutEnterUnlockCodeBinding
import template.export.TemplateModeConfig

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

suspend fun submitUnlockCode(binding: LayoutEnterUnlockCodeBinding, templateUnlockDialog: TemplateUnlockDialog) {
    // blockingFirst() blocks, so the request must run off the main thread.
    withContext(AppExecutors.background().asCoroutineDispatcher()) {
        val result: BaseObjModel<Boolean>? = try {
            // The input text is sent as typed, with no trimming and no check for an empty value.
            ServiceFactory.create(MontageApi::class.java).validateVideoTemplateToken(binding.input.text.toString()).blockingFirst()
        } catch (e: Throwable) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                showToast(appContext, appContext.getString(R.string.unlock_fail))
            }
            // Leaves the background block early, so a failed request never reaches the success
            // branch.
            return@withContext
        }

        withContext(Dispatchers.Main) {
            // A null response, or a result field that is null or false, counts as failure here.
            if (result?.result == true) {
                showToast(appContext, appContext.getString(R.string.unlock_success))
                if (TemplateModeConfig.companion.getInstance().isTemplateMode) {
                    Flags.TEMPLATE_TEST
                }
                TemplateModeConfig.companion.getInstance()
                // Store the unlocked template mode and notify listeners
                PreferenceStore.getInstance(appContext).putBoolean("TEMPLATE_MODE", true)
                // Each registered listener receives true, and the dialog is dismissed only after
                // all of them have run.
                TemplateModeConfig.listeners.forEach {
                    it.onStateChanged(true)
                }
                templateUnlockDialog.dismiss()
            } else {
                showToast(appContext, appContext.getString(R.string.unlock_fail))
            }
        }
    }
}
