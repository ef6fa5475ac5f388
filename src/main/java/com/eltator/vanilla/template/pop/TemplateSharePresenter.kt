/*
 * Loads share data for a template and shows it in a dialog whose buttons share a link through
 * IShare or apply the template. loadShareData runs on a MainScope coroutine. It first checks a
 * small cache keyed by protocol code, then switches to a background executor for blocking draft,
 * API and download calls. It hands the outcome back on the main thread to a LoadShareDataListener
 * and caches complete results. Lifecycle callbacks keep a paused flag, drop the loading dialog on
 * pause and cancel the coroutine scope on destroy. The loading flag stops overlapping loads.
 */
package com.eltator.vanilla.template.pop

import android.net.Uri
import android.view.LayoutInflater

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.google.gson.Gson
import com.eltator.library.base.net.response.BaseObjModel
import com.eltator.share.IShare
import com.eltator.share.args.LinkShareArgs
import com.eltator.vanilla.R
import com.eltator.vanilla.base.activity.BaseActivity
import com.eltator.vanilla.databinding.LayoutShareTemplatePopBinding
import com.eltator.vanilla.net.model.template.TemplateFileInfo
import com.eltator.vanilla.net.model.template.TemplateShareModel
import com.eltator.vanilla.template.business.model.MKNPackageInfo
import com.eltator.vanilla.template.business.model.TemplateDraft
import com.eltator.vanilla.template.business.model.TemplateProtocol
import com.eltator.vanilla.template.draft.TemplateDraftManager
import com.eltator.vanilla.template.exception.TemplateShareGetException
import com.eltator.vanilla.template.mkn.MKNTemplate

import app.core.AppExecutors
import app.core.VideoUtils
import app.network.service.TemplateApi
import app.core.net.ServiceFactory
import app.template.dialog.QqShareClickListener
import app.template.dialog.SystemShareClickListener
import app.template.dialog.TemplateApplyClickListener
import app.template.dialog.VideoLoadingDialog
import app.template.dialog.WeChatShareClickListener
import app.template.draft.TemplateDraftCallback
import app.template.draft.TemplateShareService as TemplateDraftLoader
import app.ui.misc.dialog.BaseDialog

import io.reactivex.Observable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.coroutines.CoroutineContext

import okhttp3.OkHttpClient
import okhttp3.Request

import java.util.LinkedHashMap

/**
 * Registers itself with the owner's lifecycle only when an owner is given; without one the scope
 * is never cancelled by ON_DESTROY.
 */
class TemplateSharePresenter(@JvmField val activity: AppCompatActivity, private val lifecycleOwner: LifecycleOwner?) : BaseDialog(activity), CoroutineScope, LifecycleObserver {
    private val scope = MainScope()
    /**
     * Delegating to the MainScope makes every launch start on the main dispatcher, and lets
     * destroy() cancel all of them at once.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    /**
     * Mutable so another TemplateShareService can be swapped in; it is consulted only when
     * loadShareData receives a draftId.
     */
    @JvmField var draftManager: TemplateDraftLoader = TemplateDraftManager(activity)
    @JvmField val weChatLabel = "WeChat"
    @JvmField val moreLabel = "More"
    @JvmField val qqLabel = "QQ"
    /**
     * True between ON_PAUSE and ON_RESUME of the owner.
     */
    @JvmField var paused = false
    /**
     * Set at the start of a load and cleared by onShareDataLoaded or the failure branch; while
     * true, new loadShareData calls return without notifying their listener.
     */
    private var loading = false
    private val gson = Gson()
    @JvmField var iShare: IShare? = null
    private var loadingDialog: VideoLoadingDialog? = null
    /**
     * When true, shareToPlatform dismisses the dialog right after requesting the thumbnail bytes,
     * not after the share completes.
     */
    @JvmField var closeAfterShare = true
    private val mDataCache: LinkedHashMap<String, Pair<BaseObjModel<TemplateShareModel>, TemplateFileInfo>>
            = object : LinkedHashMap<String, Pair<BaseObjModel<TemplateShareModel>, TemplateFileInfo>>() {
        // Eviction runs after each insert, so at most two entries survive: inserting A, B, then C
        // makes the size 3, which evicts A and leaves B and C. Order is by insertion because the
        // default constructor is used.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Pair<BaseObjModel<TemplateShareModel>, TemplateFileInfo>>?): Boolean {
            return this.size >= 3
        }
    }

    init {
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        // Cancelling makes a pending withContext resume with CancellationException, so a load in
        // flight delivers nothing to its listener.
        scope.cancel()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        paused = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        paused = true
        // The dialog is dropped rather than kept; the next loadShareData builds a fresh one.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * Footer click applies the template even when templateFileInfo is null, because the listener
     * is attached unconditionally; the three share listeners are attached only when a payload
     * exists.
     */
    fun createPopView(result: BaseObjModel<TemplateShareModel>?, templateFileInfo: TemplateFileInfo?): LayoutShareTemplatePopBinding {
        val inflate = LayoutShareTemplatePopBinding.inflate(LayoutInflater.from(context))
        val shareResult = result?.result
        // The main share area needs both a non-null payload and a successful response; a failed
        // response with a payload still hides it.
        inflate.showMain = shareResult != null && result?.success() == true
        inflate.showFooter = null != templateFileInfo
        inflate.footerImage.setOnClickListener(TemplateApplyClickListener(this, templateFileInfo))
        if (shareResult != null) {
            val des = shareResult.desc
            val url = shareResult.url
            val imageUrl = shareResult.image
            val title = shareResult.title
            // Buttons map by position: deleteImage shares to WeChat, editImage to QQ, previewImage
            // to the system share sheet.
            inflate.deleteImage.setOnClickListener(WeChatShareClickListener(this, imageUrl, title, des, url))
            inflate.editImage.setOnClickListener(QqShareClickListener(this, imageUrl, title, des, url))
            inflate.previewImage.setOnClickListener(SystemShareClickListener(this, imageUrl, title, des, url))
        }
        return inflate
    }

    /**
     * Requires activity to be a BaseActivity because of the cast. The share arguments are built
     * only inside the image-bytes callback, so the share happens whenever that callback runs.
     */
    fun shareToPlatform(thumbImage: String?, title: String?, description: String?, url: String?, type: String?, iShare: IShare?) {
        if (null == iShare) {
            return
        }
        VideoUtils.loadImageBytes(activity as BaseActivity, thumbImage) { byteArray ->
            val linkShareArgs = LinkShareArgs()
            linkShareArgs.setTitle(title)
            linkShareArgs.setDes(description)
            linkShareArgs.setImageUrl(thumbImage)
            // The type is added as a query parameter to the link; for example, a link with query
            // a=1 and type "qq" becomes one ending in a=1&type=qq.
            linkShareArgs.setLinkUrl(Uri.parse(url).buildUpon().appendQueryParameter("type", type).toString())
            linkShareArgs.setImage(byteArray)
            iShare.shareLink(activity, linkShareArgs)
        }
        if (closeAfterShare) {
            dismiss()
        }
    }

    /**
     * onSuccess is called on the main thread, from the cache or after a fresh load; onFailure
     * receives whatever the load threw.
     */
    interface LoadShareDataListener {
        fun onSuccess(result: BaseObjModel<TemplateShareModel>?, templateFileInfo: TemplateFileInfo?)
        fun onFailure(exception: Throwable)
    }


    // Delivers cached share data on the main thread; returns true when the cache had a complete entry.
    private suspend fun checkCache(protocolCode: String?, loadShareDataListener: LoadShareDataListener?): Boolean {
        var isExist = false
        // The flag is written inside the lambda, so the returned value reflects whether a complete
        // entry was delivered.
        withContext(Dispatchers.Main) {
            protocolCode?.also { key ->
                val result = mDataCache[key]?.first
                val templateFileInfo = mDataCache[key]?.second
                if (result != null && templateFileInfo != null) {
                    // Delivering through onShareDataLoaded also clears loading and dismisses the
                    // dialog, so loadShareData can return early without further cleanup.
                    onShareDataLoaded(loadShareDataListener, result, templateFileInfo)
                    isExist = true
                }
            }
        }

        return isExist
    }

    /**
     * Blocking network call on the calling thread. A missing body or an error status yields null. Bytes are decoded
     * as UTF-8.
     */
    fun downloadText(url: String): String? {
         val request= Request.Builder()
            .url(url)
            .get()
            .build()
        // A new client is built on each call.
        val client= OkHttpClient()
        // Network failures throw here; inside loadShareData they end up in the runCatching failure
        // branch.
        val response =client.newCall(request).execute()
        if (!response.isSuccessful) {
            response.close()
            return null
        }
        return response.body?.bytes()?.let { String(it) }
    }

    /**
     * The listener is called before loading is cleared; the dialog is dismissed but kept for
     * reuse.
     */
    private fun onShareDataLoaded(listener : LoadShareDataListener?,result: BaseObjModel<TemplateShareModel>?, templateFileInfo: TemplateFileInfo?){
        listener?.onSuccess(result, templateFileInfo)
        loading = false
        loadingDialog?.dismiss()
    }

    fun loadShareData(protocolCode: String?, draftId: Long?,
                      name: String? = null, showLoading: Boolean? = true, loadShareDataListener: LoadShareDataListener? = null) {
        launch {
            // A second call while a load runs is dropped without calling its listener.
            if (loading) {
                return@launch
            }

            loading = true
            if (loadingDialog == null) {
                loadingDialog = VideoLoadingDialog(activity)
            }
            // Null or false skips showing the dialog, but it is still created.
            if (showLoading == true) {
                loadingDialog?.initAndShow()
                loadingDialog?.setProgress(-1F, VideoUtils.sAppContext.getString(R.string.app_loading_please_wait))
            }
            // The cache is checked with the caller's code, not with a package name resolved later
            // from a draft.
            if (checkCache(protocolCode, loadShareDataListener)) {
                return@launch
            }
            var actualProtocolCode = protocolCode
            var result: BaseObjModel<TemplateShareModel>? = null
            var templateFileInfo: TemplateFileInfo? = null

            // All blocking calls below run on the background executor. runCatching inside it turns
            // any exception into a Result, which is handled back on the main thread.
            withContext(AppExecutors.background().asCoroutineDispatcher()) {
                runCatching {
                    draftId?.let {
                        // blockingFirst waits for the draft callback; an emitter error makes it
                        // throw, ending the whole load in the failure branch.
                        templateFileInfo = Observable.create<TemplateFileInfo> {
                            draftManager.loadDraftById(draftId, object : TemplateDraftCallback {
                                override fun onSuccess(templateDraft: TemplateDraft) {
                                    val mknTemplate = templateDraft.mknTemplate
                                    val templateProtocol = templateDraft.templateProtocol
                                    val mknPackageInfo = templateDraft.mknPackageInfo
                                    if (null == mknTemplate || null == templateProtocol || null == mknPackageInfo) {
                                        // A draft missing its template, protocol or package info
                                        // counts as a load failure.
                                        it.onError(TemplateShareGetException("draft not find"))
                                        return
                                    }
                                    it.onNext(TemplateFileInfo(
                                        mknTemplate,
                                        mknPackageInfo,
                                        templateProtocol,
                                        templateDraft.draft?.name ?: ""))
                                }

                                override fun onError(throwable: Throwable) {
                                    throw TemplateShareGetException(VideoUtils.sAppContext.getString(R.string.app_share_load_client_exception))
                                }
                            })
                        }.doOnError { it.printStackTrace() }.blockingFirst()

                        // A draft's package name replaces the protocol code for the cache lookup,
                        // the API calls and the cache key.
                        templateFileInfo?.mknPackageInfo?.let { packageInfo ->
                            actualProtocolCode = packageInfo.packageName
                        }
                    }

                    result = mDataCache[actualProtocolCode]?.first

                    val code = actualProtocolCode
                    // Template files are fetched remotely only when there is a code and no draft
                    // supplied them, for example draftId null with code "abc".
                    if (code != null && (draftId == null || templateFileInfo == null)) {
                        val templateInfo = ServiceFactory.create(TemplateApi::class.java).getTemplateInfo(code).blockingFirst().result

                        // Both files must download. A missing body or an error status throws, and
                        // the name falls back to the current time in milliseconds.
                        templateInfo?.let { info ->
                            val mknTemplate = gson.fromJson(downloadText(info.mknUrl) ?: throw TemplateShareGetException(VideoUtils.sAppContext.getString(R.string.app_share_load_client_host_exception)), MKNTemplate::class.java)
                            val protocol = gson.fromJson(downloadText(info.mknAttachedUrl) ?: throw TemplateShareGetException(VideoUtils.sAppContext.getString(R.string.app_share_load_client_host_exception)), TemplateProtocol::class.java)
                            templateFileInfo = TemplateFileInfo( mknTemplate, MKNPackageInfo(
                                actualProtocolCode ?: "",
                                info.mknVideoUrl,
                                info.mknUrl,
                                info.mknAttachedUrl), protocol, name?:System.currentTimeMillis().toString())
                        }
                    }

                    // The share model is requested only when the cache had none for the resolved
                    // code.
                    if(result == null) {
                        result = ServiceFactory.create(TemplateApi::class.java).getTemplateShare(actualProtocolCode, null).blockingFirst()
                    }

                    if (result == null && templateFileInfo == null) {
                        throw TemplateShareGetException(VideoUtils.sAppContext.getString(R.string.app_share_load_client_host_exception))
                    }
                    // Together with the previous check, a load succeeds only with a non-null,
                    // successful share model; templateFileInfo may still be null.
                    if (result?.success() != true) {
                        throw TemplateShareGetException(VideoUtils.sAppContext.getString(R.string.app_share_load_client_host_exception))
                    }
                }
            }.onFailure { e ->
                e.printStackTrace()
                // Only TemplateShareGetException and retrofit HttpException produce a toast; other
                // errors are just printed.
                if (e is TemplateShareGetException) {
                    VideoUtils.showToast(VideoUtils.sAppContext, e.message ?: "")
                }
                if (e is retrofit2.HttpException) {
                    VideoUtils.showToast(VideoUtils.sAppContext, VideoUtils.sAppContext.getString(R.string.network_error))
                }
                loading = false
                loadingDialog?.dismiss()
                loadShareDataListener?.onFailure(e)
            }.onSuccess {
                onShareDataLoaded(loadShareDataListener, result, templateFileInfo)
                // Only complete results are cached, which is what checkCache expects when it
                // requires both parts.
                if (actualProtocolCode != null && result != null && templateFileInfo != null) {
                    mDataCache[actualProtocolCode!!] = Pair(result!!, templateFileInfo!!)
                }
            }
        }
    }
}
