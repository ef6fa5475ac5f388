/*
 * Builds, saves, loads, exports and shares template drafts, each draft being a folder named by its
 * id under the template-draft directory. Every draft operation is an RxJava chain: a source runs,
 * mappers do the file work on the IO scheduler, and results or errors reach the caller's listener
 * on the main thread. RxLive binds each chain to the lifecycle owner. The manager registers itself
 * with that owner's lifecycle so the shared record builder is destroyed on ON_DESTROY. Sharing
 * runs in a coroutine: it packs JSON files into a ".clp" archive and offers it through a
 * FileProvider URI.
 */
package com.eltator.vanilla.template.draft

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import androidx.annotation.MainThread
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.draft.DraftManager
import app.template.draft.CopiedDraftConsumer
import app.template.draft.CopyDraftFunction
import app.template.draft.DraftLookupOnSubscribe
import app.template.draft.DraftToTemplateDraftMapper
import app.template.draft.ErrorNotifyConsumer
import app.template.draft.ExportDraftsSubscriber
import app.template.draft.RecordBuildOnSubscribe
import app.template.draft.SaveTemplateDraftFunction
import app.template.draft.TemplateDraftCallbackConsumer
import app.template.draft.TemplateDraftCallback
import app.template.draft.TemplateDraftCompleteConsumer
import app.template.draft.TemplateDraftErrorConsumer
import app.template.draft.TemplateDraftInfoSaver
import app.template.draft.TemplateDraftLoggingConsumer
import app.template.draft.TemplateDraftSaver
import app.template.draft.TemplateRecordLoader
import app.template.draft.TemplateSaveListener
import app.template.draft.TemplateShareErrorConsumer
import app.template.draft.TemplateShareService
import app.template.draft.ThrowableHandlerConsumer
import app.template.replace.listener.RecordBuilder
import app.template.replace.listener.TemplateRecordBuilder
import app.util.store.Flags
import app.log.AppLog
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.eltator.library.base.utils.file.FileUtils
import com.eltator.library.video.draft.bean.Draft
import com.eltator.net.utils.RxLive
import com.eltator.vanilla.activity.video.op.Record
import com.eltator.vanilla.template.adapter.data.mkn2record.TemplateClipRecordAdapter
import com.eltator.vanilla.template.business.model.MKNPackageInfo
import com.eltator.vanilla.template.business.model.RecordBuilderRequest
import com.eltator.vanilla.template.business.model.TemplateClipRecord
import com.eltator.vanilla.template.business.model.TemplateProtocol
import com.eltator.vanilla.template.business.model.UploadMKNResult
import com.eltator.vanilla.template.mkn.MKNTemplate
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Also acts as a lifecycle observer: the init block adds it to the owner's lifecycle, which is how
 * destroy() gets called.
 */
open class TemplateDraftManager(@JvmField var lifecycleOwner: LifecycleOwner) : TemplateShareService, CoroutineScope by MainScope(),
    LifecycleObserver {
    /**
     * Gson used to read the ".tcr.mgc" record lists; any List it reads or writes goes through
     * TemplateClipRecordAdapter.
     */
    @JvmField val gson: Gson
    /**
     * Shared record builder; destroy() and clearCache() both release it through this field.
     */
    @JvmField val disposer: RecordBuilder? = TemplateRecordBuilder()
    /**
     * Supplies the full generic type so Gson can parse the JSON array in readClipRecords.
     */
    private class ReadTypeToken : TypeToken<List<TemplateClipRecord?>?>()

    /**
     * Only its raw type is used, which is List, so the adapter is registered for the whole List
     * hierarchy rather than for one element type.
     */
    private class AdapterTypeToken : TypeToken<List<TemplateClipRecord?>?>()

    init {
        gson = GsonBuilder().run {
            //模版录制记录的序列化
            registerTypeHierarchyAdapter(AdapterTypeToken().rawType, TemplateClipRecordAdapter())
            serializeNulls()
            create()
        }
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * 构造需要的素材
     */
    @SuppressLint("CheckResult")
    @MainThread
    override fun buildRecord(requestData: RecordBuilderRequest?, isBuildTemplate: Boolean, recordEntity: Record, listener: TemplateSaveListener) {
        // A request without an MKN template fails at once through the listener, and no stream is
        // created.
        if (requestData?.mknTemplate == null) {
            listener.onError(RuntimeException("mknTemplate info error!!"))
            return
        }
        (RecordBuildOnSubscribe(this, requestData, listener)
            .let { Observable.create(it) }
            .flatMap(SaveTemplateDraftFunction(this, requestData))
            .observeOn(Schedulers.io())
            .map(TemplateDraftSaver(this, requestData, isBuildTemplate, recordEntity))
            .observeOn(AndroidSchedulers.mainThread())
            .run {
                // Errors reach the listener before RxLive, and completion is delivered on the main
                // thread.
                doOnError(ErrorNotifyConsumer(listener))
                    .compose(RxLive(lifecycleOwner))
                    .subscribe(TemplateDraftCompleteConsumer(listener))
            })
    }

    /**
     * Runs in GlobalScope, so the coroutine is not cancelled with this manager's MainScope or the
     * lifecycle.
     */
    override fun packTemplate(requestData: MKNTemplate, protocolData: TemplateProtocol, packageInfo: MKNPackageInfo?, fileName: String, context: Context) {
        GlobalScope.launch {
            val newPath = withContext(Dispatchers.IO) {
                val shareFile = FileUtils.FILE.MKN_SHARE_FILE
                // Clears the previous share output first, so each share starts from an empty
                // folder.
                FileUtils.deleteRecursively(FileUtils.getFilesDir(shareFile))
                val shareDir = FileUtils.getFilesDir(shareFile)
                val templateFile = File(shareDir, "template.mkn")
                val templateProtocolFile = File(shareDir, "templateAttached.mkn.mgc")
                FileUtils.writeJson(templateFile, requestData)
                FileUtils.writeJson(templateProtocolFile, protocolData)
                // The URL file is written only when packageInfo is non-null; otherwise the archive
                // holds just the two template files.
                val mknUrlPathFile = packageInfo?.let {
                    File(shareDir, "mknUrlPath").apply {
                        FileUtils.writeJson(this, UploadMKNResult(it.originVideoUrl, it.packageName))
                    }
                }
                // Names get a "D_" prefix when Flags.ENABLED is false.
                val prefix = if (!Flags.ENABLED) "D_" else ""
                mutableListOf(templateFile.absolutePath, templateProtocolFile.absolutePath).apply {
                    mknUrlPathFile?.run {
                        add(absolutePath)
                    }
                }.run {
                    // The archive name has the form prefix + fileName + "(ss)". For example,
                    // fileName "demo" at second 07 with the flag off gives "D_demo(07)". Only the
                    // seconds field of the current time is used.
                    FileUtils.zipFiles(this, "${shareDir.absolutePath}${File.separator}", ".clp", StringBuilder(prefix).append(fileName).append('(').append(secondsFormat.format(Date())).append(')').toString())
                }.also {
                    // The loose JSON files are removed once zipped, so only the archive remains in
                    // the share folder.
                    FileUtils.deleteRecursively(templateFile)
                    FileUtils.deleteRecursively(templateProtocolFile)
                    FileUtils.deleteRecursively(mknUrlPathFile)
                }
            } ?: return@launch
            val file = File(newPath)
            val intent = Intent(Intent.ACTION_SEND)
            intent.apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                type = "application/*"
                //允许被其他应用读取
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            // The authority is the app package plus ".fileProvider", and FileProvider has to be
            // set up with it for getUriForFile to succeed.
            val packageName = "${context.packageName}.fileProvider"
            val uri = FileProvider.getUriForFile(context, packageName, file)
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            Intent.createChooser(intent, "").let {
                //给所有可接收的应用授予读取权限
                context.packageManager.queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY).forEach { info ->
                    val targetPackage = info.activityInfo.packageName
                    // Each activity that can receive the chooser intent is granted read access to
                    // the URI before the chooser opens.
                    context.grantUriPermission(targetPackage, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                context.startActivity(it)
            }
        }
    }

    private val secondsPattern = "ss"
    /**
     * A pattern of "ss" formats only the seconds of the current time, 00 to 59.
     */
    private val secondsFormat = SimpleDateFormat(secondsPattern)

    //------------------------------------------------------------------------
    //----------------------------- OTHER ------------------------------------
    //------------------------------------------------------------------------

    /**
     * 删除 record 相关文件
     */
    override fun deleteDraft(draft: Draft) {
        // Passes mustExists = false so that deleting does not create the folder first.
        FileUtils.deleteRecursively(getDraftDir(draft, false))
    }

    override fun saveTemplate(record: Record,
                              coverBmp: Bitmap,
                              protocolData: TemplateProtocol,
                              requestData: MKNTemplate,
                              roles: List<TemplateClipRecord>,
                              listener: TemplateSaveListener) {
    }

    @SuppressLint("CheckResult")
    override fun generateCover(requestData: RecordBuilderRequest, listener: TemplateSaveListener) {
        // Same shape as buildRecord but without the save-draft flatMap: after the source it only
        // runs TemplateDraftInfoSaver on IO.
        RecordBuildOnSubscribe(this, requestData, listener)
                .let { Observable.create(it) }
                .observeOn(Schedulers.io())
                .map(TemplateDraftInfoSaver(requestData, this))
                .observeOn(AndroidSchedulers.mainThread())
                .run {
                    doOnError(TemplateDraftErrorConsumer(listener))
                            .compose(RxLive(lifecycleOwner))
                            .subscribe(TemplateDraftLoggingConsumer(listener))
                }
    }

    /**
     * Throws a NullPointerException if DraftManager has no instance. The property is open, so
     * subclasses can supply another DraftManager.
     */
    open val templateRecordCache: DraftManager
        get() = DraftManager.getInstance()!!


    /**
     * 读取 模版录制记录（json 文件） 根据 draft
     */
    override fun readClipRecords(draft: Draft): List<TemplateClipRecord>? {
        // With the default mustExists, getTcrFile creates the draft folder if it is missing before
        // the file is opened.
        try {
            getTcrFile(this, draft).inputStream().use { input ->
                ByteArrayOutputStream().use { output ->
                    input.copyTo(output, 1 shl 20)
                    output.toString("utf-8").also {
                        AppLog.debug("readTemplateClipRecord", "TemplateClipRecord-json: $it")
                    }.run {
                        // Returns from inside both use blocks, so both streams are closed before
                        // the list reaches the caller.
                        return gson.fromJson<Any>(this, ReadTypeToken().type) as List<TemplateClipRecord>
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure returns null, whether the file is missing, unreadable or holds malformed
            // JSON.
            return null
        }
    }

    @SuppressLint("CheckResult")
    @MainThread
    override fun loadDraftById(id: Long, callback: TemplateDraftCallback) {
        // subscribeOn(io) moves the draft lookup source itself onto IO. Both mappers then turn the
        // draft into a template draft and load its records there too.
        DraftLookupOnSubscribe(this, id)
                .let { Observable.create(it) }
                .observeOn(Schedulers.io())
                .map(DraftToTemplateDraftMapper(this))
                .map(TemplateRecordLoader(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .run {
                    doOnError(TemplateShareErrorConsumer(callback))
                            .compose(RxLive(lifecycleOwner))
                            .subscribe(TemplateDraftCallbackConsumer(callback))
                }
    }

    @SuppressLint("CheckResult")
    override fun exportDrafts(originDraft: Draft, activity: Activity, drafts: List<Draft>, success: (Draft) -> Unit, error: (Throwable) -> Unit) {
        // There is no subscribeOn, so the ExportDraftsSubscriber source runs on the calling
        // thread. Only the copying in CopyDraftFunction moves to IO.
        ExportDraftsSubscriber(this, activity, originDraft, drafts)
                .let { Observable.create(it) }
                .observeOn(Schedulers.io())
                .flatMap(CopyDraftFunction(this, originDraft))
                .observeOn(AndroidSchedulers.mainThread())
                .run {
                    // Failures go to the error lambda and each copied draft goes to success, both
                    // on the main thread.
                    doOnError(ThrowableHandlerConsumer(error))
                            .compose(RxLive(lifecycleOwner))
                            .subscribe(CopiedDraftConsumer(success))
                }
    }

    /**
     * 销毁 record 构建器
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        // Called automatically on ON_DESTROY through the observer registered in init.
        disposer?.destroy()
    }

    override fun clearCache() {
        // Releases the same builder as destroy(). The manager stays registered with the lifecycle.
        disposer?.destroy()
    }

    companion object {

        @JvmStatic
        fun getTpFile(manager: TemplateDraftManager, draft: Draft, mustExists: Boolean = true): File {
            // Every draft file sits in the draft's folder as id plus a suffix. For example, id 42
            // gives "42/42.tp.mgc" under the template-draft directory.
            return File(manager.getDraftDir(draft, mustExists), draft.id.toString() + ".tp.mgc")
        }

        @JvmStatic
        fun getTcrFile(manager: TemplateDraftManager, draft: Draft, mustExists: Boolean = true): File {
            // Holds the JSON record list that readClipRecords parses, for example "42/42.tcr.mgc".
            return File(manager.getDraftDir(draft, mustExists), draft.id.toString() + ".tcr.mgc")
        }

        @JvmStatic
        fun getMknFile(manager: TemplateDraftManager, draft: Draft, mustExists: Boolean = true): File {
            return File(manager.getDraftDir(draft, mustExists), draft.id.toString() + ".mkn.mgc")
        }

        @JvmStatic
        fun getPkgFile(manager: TemplateDraftManager, draft: Draft, mustExists: Boolean = true): File {
            return File(manager.getDraftDir(draft, mustExists), draft.id.toString() + ".pkg.mgc")
        }
    }

    /**
     * Every draft path helper goes through this method, so overriding it moves all draft folders.
     */
    open fun getTemplateDraftDir(): File {
        return FileUtils.getFilesDir(FileUtils.FILE.TEMPLATE_DRAFT)
    }

    fun getDraftDir(draft: Draft, mustExists: Boolean): File {
        val templateDraftDir = getTemplateDraftDir()
        val draftDir = File(templateDraftDir, draft.id.toString())
        if (!draftDir.exists() && mustExists) {
            // mkdir creates only the last level, so the template-draft directory must already
            // exist. If it does not, the folder is not created and its path is still returned.
            draftDir.mkdir()
        }
        return draftDir
    }
}
