/*
 * Routes each way of opening a template (a shared zip, a protocol code, a saved draft and a deep
 * link) either to the clip-replacement screen or to direct use of the template. Every path ends
 * with an MKNTemplate and a TemplateProtocol, checks whether any entry of allVideoMap has an id
 * listed in the protocol's replaceableClips, and starts UseTemplateReplaceActivity if so, or calls
 * UseTemplatePresenter.useTemplate if not. Network work runs on the AppContext background executor
 * inside coroutines of this MainScope, and results are handled back on Dispatchers.Main. On
 * ON_DESTROY the class sets a flag that late callbacks check, drops the loading dialog and cancels
 * the scope.
 */
package com.eltator.vanilla.template.business

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.core.net.ServiceFactory
import app.core.VideoUtils
import app.log.AppLog
import app.network.service.TemplateApi
import app.template.dialog.TemplateLoadZipDialog
import app.template.dialog.VideoLoadingDialog
import app.template.draft.TemplateDraftCallback
import app.template.edit.TemplateNavigator
import app.template.mkn.ErrorToastTask
import app.util.store.AppContext
import com.google.gson.Gson
import com.eltator.vanilla.R
import com.eltator.vanilla.template.activity.UseTemplateReplaceActivity
import com.eltator.vanilla.template.business.model.TemplateDraft
import com.eltator.vanilla.template.business.model.TemplateProtocol
import com.eltator.vanilla.template.business.model.UseTemplateRequest
import com.eltator.vanilla.template.draft.TemplateDraftManager
import com.eltator.vanilla.template.exception.TemplateException
import com.eltator.vanilla.template.mkn.MKNTemplate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.LinkedHashMap

/**
 * Because the scope is delegated to MainScope(), launch blocks start on the main thread, and
 * cancel() in onDestroy cancels all of them together.
 */
class UseTemplateReplaceStart(
    private val lifecycleOwner: LifecycleOwner
) : TemplateNavigator, LifecycleObserver, CoroutineScope by MainScope() {

    /**
     * The presenter and the draft manager are given the same lifecycle owner as this class.
     */
    private val presenter = UseTemplatePresenter(lifecycleOwner)
    private val draftManager = TemplateDraftManager(lifecycleOwner)
    private val gson = Gson()
    /**
     * Created on the first shareVideo call and reused by later ones; it is only released in
     * onDestroy.
     */
    private var loadingDialog: VideoLoadingDialog? = null
    // Protocol codes whose scheme is currently being handled
    private val pendingSchemes = LinkedHashMap<String, Boolean>()
    /**
     * Read by the zip-download callback and by the deep-link success handler so that they show no
     * dialog after the owner is destroyed.
     */
    private var isDestroyed = false

    init {
        // Registering during construction means onDestroy fires without the caller having to add
        // an observer.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        // The flag is set before anything else so that any callback still pending sees it.
        isDestroyed = true
        loadingDialog?.dismiss()
        loadingDialog = null
        cancel()
    }

    override fun launchIntent(activity: Activity, intent: Intent?, callback: (() -> Unit)?) {
        intent ?: return
        // clipData takes precedence over data; if the intent has neither, the method returns
        // without a toast and without calling callback.
        val data = intent.clipData ?: intent.data ?: return
        // With clipData present the first item's uri is used; otherwise the data uri is read again
        // from the intent.
        val uri = if (data is ClipData) {
            data.getItemAt(0)?.uri
        } else {
            intent.data
        }
        AppLog.infoAll("zip_uri", "$uri")
        if (uri == null) {
            VideoUtils.showToast(
                VideoUtils.sAppContext,
                VideoUtils.sAppContext.getString(R.string.load_template_error)
            )
            return
        }
        // The first lambda receives the parsed template, its protocol and the upload result; the
        // second lambda handles failure by showing a toast and still calling callback.
        presenter.downloadTemplate(uri, { mknTemplate, templateProtocol, uploadMKNResult ->
            if (isDestroyed) {
                return@downloadTemplate
            }
            // When the protocol carries no replaceableClips list, no dialog is shown and nothing
            // is started.
            templateProtocol.template?.replaceableClips?.let { replaceableClips ->
                val templateName = uri.toString().split("/").last()

                val loadDialog = TemplateLoadZipDialog(activity)
                loadDialog.showLoadZip(uploadMKNResult.originVideoUrl, templateName, true, mknTemplate, object : TemplateLoadZipDialog.LoadZipCallback {
                    // Set only on the direct-use branch, where the presenter's success lambda
                    // finishes the activity; on the other branch dismiss() finishes it.
                    private var paid = false
                    override fun onNext() {
                        // True if at least one video's id appears in replaceableClips; an empty
                        // list gives false.
                        val hasReplaceableClip = mknTemplate.allVideoMap.any { replaceableClips.contains(it.value.id) }

                        val request = UseTemplateRequest(mknTemplate, templateProtocol)
                        if (hasReplaceableClip) {
                            UseTemplateReplaceActivity.UseTemplateLauncher.start(activity, request)
                            callback?.invoke()
                        } else {
                            paid = true
                            presenter.useTemplate(activity, request, null, {
                                callback?.invoke()
                                activity.finish()
                            }, null)
                        }
                    }

                    override fun dismiss() {
                        if (!paid) {
                            activity.finish()
                        }
                    }
                })
            }
        }, {
            VideoUtils.showToast(
                VideoUtils.sAppContext,
                VideoUtils.sAppContext.getString(R.string.load_template_error)
            )
            callback?.invoke()
        }, null)
    }

    /**
     * Same branching as previewTemplate, except that clipId is forwarded so that the chosen clip
     * is opened in the replacement screen or passed to useTemplate.
     */
    override fun editTemplate(activity: Activity, req: UseTemplateRequest, clipId: String) {
        req.templateProtocol.template?.replaceableClips?.let { replaceableClips ->
            val hasReplaceableClip = req.mknTemplate.allVideoMap.any { replaceableClips.contains(it.value.id) }
            if (hasReplaceableClip) {
                UseTemplateReplaceActivity.UseTemplateLauncher.startWithClip(activity, req, clipId)
            } else {
                presenter.useTemplate(activity, req, clipId, null, null)
            }
        }
    }

    override fun previewTemplate(activity: Activity, req: UseTemplateRequest) {
        req.templateProtocol.template?.replaceableClips?.let { replaceableClips ->
            val hasReplaceableClip = req.mknTemplate.allVideoMap.any { replaceableClips.contains(it.value.id) }
            if (hasReplaceableClip) {
                UseTemplateReplaceActivity.UseTemplateLauncher.start(activity, req)
            } else {
                presenter.useTemplate(activity, req, null, null, null)
            }
        }
    }

    /**
     * Loads the template for a protocol code and then branches on replaceable clips; a null code
     * returns at once without calling completeCallback.
     */
    override fun shareVideo(activity: Activity, protocolCode: String?, isPro: Boolean, templateName: String?, completeCallback: (() -> Unit)?) {
        protocolCode ?: return
        launch {
            var mknTemplate: MKNTemplate? = null
            var templateProtocol: TemplateProtocol? = null
            if (loadingDialog == null) {
                loadingDialog = VideoLoadingDialog(activity)
            }
            loadingDialog?.initAndShow()
            loadingDialog?.setProgress(-1f, VideoUtils.sAppContext.getString(R.string.video_prepare_load_tip))

            runCatching {
                // blockingFirst and downloadText both block, so they run on the background
                // executor rather than on the main dispatcher.
                withContext(AppContext.background().asCoroutineDispatcher()) {
                    val model = ServiceFactory.getApi(TemplateApi::class.java)
                        .getTemplateInfo(protocolCode)
                        .blockingFirst()
                    // An unsuccessful response is turned into an exception so that runCatching
                    // routes it to onFailure, where its message is shown as a toast.
                    if (!model.success()) {
                        throw RuntimeException(model.responseMsg)
                    }
                    // If result is null, both values stay null and onSuccess only calls
                    // completeCallback.
                    model.result?.also {
                        mknTemplate = gson.fromJson(downloadText(it.mknUrl), MKNTemplate::class.java)
                        templateProtocol = gson.fromJson(downloadText(it.mknAttachedUrl), TemplateProtocol::class.java)
                    }
                }
            }.onFailure {
                withContext(Dispatchers.Main) {
                    VideoUtils.showToast(VideoUtils.sAppContext, it.message ?: "")
                    loadingDialog?.dismiss()
                    completeCallback?.invoke()
                }
            }.onSuccess {
                withContext(Dispatchers.Main) {
                    loadingDialog?.dismiss()
                    // gson.fromJson on null text returns null, so a body-less download also ends
                    // here.
                    if (mknTemplate == null || templateProtocol == null) {
                        completeCallback?.invoke()
                        return@withContext
                    }
                    // The non-null assertions hold because the check above returned on null; the
                    // variables are only written inside the finished background block.
                    templateProtocol!!.template?.replaceableClips?.let { replaceableClips ->
                        val hasReplaceableClip = mknTemplate!!.allVideoMap.any { replaceableClips.contains(it.value.id) }
                        val request = UseTemplateRequest(
                            mknTemplate!!,
                            templateProtocol!!,
                            isPro = isPro,
                            templateName = templateName
                        )
                        if (hasReplaceableClip) {
                            UseTemplateReplaceActivity.UseTemplateLauncher.start(activity, request)
                            completeCallback?.invoke()
                        } else {
                            presenter.useTemplate(activity, request, null, {
                                completeCallback?.invoke()
                            }, true)
                        }
                    }
                }
            }
        }
    }

    override fun openDraft(activity: Activity, id: Long, name: String) {
        draftManager.loadDraftById(id, object : TemplateDraftCallback {
            override fun onSuccess(templateDraft: TemplateDraft) {
                // Only the draft id is passed, so the replacement activity loads the draft itself
                // instead of receiving a request.
                val next = {
                    activity.startActivity(
                        Intent(activity, UseTemplateReplaceActivity::class.java).apply {
                            putExtra("DRAFT_ID", id)
                        }
                    )
                }
                // A draft missing either part returns silently without opening anything.
                val mknTemplate = templateDraft.mknTemplate ?: return
                val templateProtocol = templateDraft.templateProtocol ?: return
                templateProtocol.template?.replaceableClips?.let { replaceableClips ->
                    val hasReplaceableClip = mknTemplate.allVideoMap.any { replaceableClips.contains(it.value.id) }
                    if (hasReplaceableClip) {
                        next()
                    } else {
                        // Unlike the other paths, the request carries the draft's saved clip
                        // records, template id, pro flag and name.
                        val request = UseTemplateRequest(
                            mknTemplate,
                            templateProtocol,
                            templateDraft.templateClipRecords,
                            templateDraft.templateId,
                            templateDraft.isPro,
                            templateDraft.templateName
                        )
                        presenter.useTemplate(activity, request, null, null, null)
                    }
                }
            }
        })
    }

    override fun playVideo(activity: Activity, uri: Uri?) {
        uri ?: return
        // Only links with scheme "bugu" and host "templates.example" are handled; any other uri is
        // ignored.
        if (uri.host == "templates.example" && uri.scheme == "bugu") {
            val protocolCode = uri.getQueryParameter("protocolCode") ?: return
            // Pro is set only when the query value is exactly "1"; a missing value or any other
            // value gives false.
            val isPro = "1" == uri.getQueryParameter("isPro")
            // A second link for a code that is still being handled is dropped until its entry is
            // removed.
            if (pendingSchemes[protocolCode] == true) {
                return
            }
            pendingSchemes[protocolCode] = true
            launch {
                var mknTemplate: MKNTemplate? = null
                var templateProtocol: TemplateProtocol? = null
                var videoUrl: String? = null
                runCatching {
                    withContext(AppContext.background().asCoroutineDispatcher()) {
                        val infoModel = ServiceFactory.getApi(TemplateApi::class.java)
                            .getTemplateInfo(protocolCode)
                            .blockingFirst()
                        // Both calls are made one after the other before either result is checked,
                        // so an info failure still waits for the share call.
                        val shareModel = ServiceFactory.getApi(TemplateApi::class.java)
                            .getTemplateShare(protocolCode, null)
                            .blockingFirst()
                        if (!infoModel.success()) {
                            throw TemplateException(infoModel.responseMsg)
                        }
                        if (!shareModel.success()) {
                            throw TemplateException(shareModel.responseMsg)
                        }
                        infoModel.result?.let {
                            mknTemplate = gson.fromJson(downloadText(it.mknUrl), MKNTemplate::class.java)
                            templateProtocol = gson.fromJson(downloadText(it.mknAttachedUrl), TemplateProtocol::class.java)
                            videoUrl = it.mknVideoUrl
                        }
                        // The share result is the value of the block and reaches onSuccess as
                        // shareModel.
                        shareModel.result
                    }
                }.onSuccess { shareModel ->
                    withContext(Dispatchers.Main) {
                        // On any missing piece the pending entry is removed so that the same link
                        // can be opened again later.
                        if (isDestroyed || mknTemplate == null || videoUrl == null || templateProtocol == null) {
                            pendingSchemes.remove(protocolCode)
                            return@withContext
                        }
                        val loadDialog = TemplateLoadZipDialog(activity)
                        // false is passed here where the zip path passes true; the share title is
                        // used as the template name.
                        loadDialog.showLoadZip(videoUrl, shareModel.title, false, mknTemplate, object : TemplateLoadZipDialog.LoadZipCallback {
                            override fun onNext() {
                                templateProtocol!!.template?.replaceableClips?.let { replaceableClips ->
                                    val hasReplaceableClip = mknTemplate!!.allVideoMap.any { replaceableClips.contains(it.value.id) }

                                    val request = UseTemplateRequest(mknTemplate!!, templateProtocol!!, isPro = isPro)
                                    if (hasReplaceableClip) {
                                        UseTemplateReplaceActivity.UseTemplateLauncher.start(activity, request)
                                    } else {
                                        presenter.useTemplate(activity, request, null, null, null)
                                    }
                                }
                            }

                            override fun dismiss() {
                                // The entry is kept while the dialog is open and cleared only when
                                // it closes, so repeated links for that code stay ignored
                                // meanwhile.
                                pendingSchemes.remove(protocolCode)
                            }
                        })
                    }
                }.onFailure {
                    // Failures from either request or from the downloads clear the entry, then
                    // post an ErrorToastTask to the main handler.
                    pendingSchemes.remove(protocolCode)
                    AppContext.MainHandlerHolder.INSTANCE.mainHandler.post(ErrorToastTask(it))
                    it.printStackTrace()
                }
            }
        }
    }

    companion object {
        // Fetches the given url and returns its body as text
        private fun downloadText(url: String): String? {
            return OkHttpClient().newCall(Request.Builder().url(url).get().build()).execute().body?.run {
                String(bytes())
            }
        }
    }
}
