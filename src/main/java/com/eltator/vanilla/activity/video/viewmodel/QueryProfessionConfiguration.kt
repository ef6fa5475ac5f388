/*
 * Fetches MknUrl lists from the payment service, reports the outcome through callbacks run on the
 * main dispatcher, and also returns the raw Result. The extension joins the codes with commas,
 * passes an empty ref, and delegates.
 */
package com.eltator.vanilla.activity.video.viewmodel

import payment.PaymentServiceHolder
import com.eltator.library.base.net.response.BaseListModel
import com.eltator.vanilla.net.model.mkn.MknUrl
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun queryProfessionConfiguration(holder: PaymentServiceHolder, params: StringBuilder, professionConfiguration: Ref.ObjectRef<List<MknUrl>>, onSuccess: (List<MknUrl>) -> Unit, onError: () -> Unit): Result<BaseListModel<MknUrl>> {
    // runCatching turns a thrown request failure into a failed Result, so onError is called
    // instead of the exception propagating.
    var result = runCatching { (holder.service.getMknUrlsAsync(params.toString())) }
    if (result.isSuccess) {
        val data = result.getOrThrow()
        withContext(Dispatchers.Main) {
            if (data.success()) {
                // The ref is written before onSuccess, so a caller holding it sees the same list
                // the callback receives.
                professionConfiguration.element = data.result
                onSuccess(professionConfiguration.element)
            } else {
                // A response that arrives but does not report success is treated as an error.
                onError.invoke()
            }
        }
    }
    result.exceptionOrNull()?.let {
        withContext(Dispatchers.Main) {
            onError.invoke()
        }
    }
    // The Result is returned whether or not the request failed, after the callbacks have run.
    return result
}

/**
 * Looks up the urls of the given resource codes, sent as one comma-separated mknCode (the form
 * DownloadResourceDelegate sends too).
 */
suspend fun PaymentServiceHolder.queryProfessionConfiguration(codes: List<String>, onSuccess: (List<MknUrl>) -> Unit, onError: () -> Unit): Result<BaseListModel<MknUrl>> =
    queryProfessionConfiguration(this, StringBuilder(codes.joinToString(",")), Ref.ObjectRef(), onSuccess, onError)
