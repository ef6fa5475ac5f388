/*
 * Builds and edits the template protocol for a recorded project and feeds the editing view.
 * loadDraft derives a protocol from the record's clips on the IO dispatcher, then, on the main
 * thread, stores it and starts an export of the record's recognize tracks. When that export
 * starts, the view is told the template was refreshed. requestTemplate turns a record and protocol
 * into wrapper lists for the view, and fetchThumbnails does the same after loading a saved draft
 * by its id. showError and showTitle edit the current protocol's replaceable clips, and the
 * lifecycle destroy event clears the shared state.
 */
package com.eltator.vanilla.template.business

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.log.AppLog
import app.template.draft.TemplateDraftCallback
import app.template.edit.ClipExporter
import app.template.edit.TemplateDraftView
import app.template.edit.model.TemplateCaptionClip
import app.template.edit.model.TemplateEditWrapper
import app.template.edit.model.TemplateVideoClip
import app.video.util.showLoadTemplateError
import com.eltator.library.video.bean.clip.Caption
import com.eltator.library.video.bean.clip.Ending
import com.eltator.library.video.bean.clip.TransitionClip
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.draft.bean.Draft
import com.eltator.library.video.widget.seek.module.recognizer.SegResultRangeChangeListener
import com.eltator.vanilla.activity.video.op.Record
import com.eltator.vanilla.template.business.model.TemplateDraft
import com.eltator.vanilla.template.business.model.TemplateProtocol
import com.eltator.vanilla.template.business.model.TemplateProtocolModel
import com.eltator.vanilla.template.draft.TemplateDraftManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import recognize.mask.RecognizeTrack

/**
 * 描述：动态模板编辑的Presenter
 *
 */
class TemplateProtocolEditPresenter(
    view: TemplateDraftView.TemplateSelectionCallback?,
    lifecycleOwner: LifecycleOwner
) : TemplateDraftView, LifecycleObserver, SegResultRangeChangeListener {
    /**
     * Set to null on destroy, so later callbacks that go through view?. reach no view.
     */
    var view: TemplateDraftView.TemplateSelectionCallback? = null
    //当前正在编辑的协议
    var templateProtocol: TemplateProtocol? = null
    var draftManager: TemplateDraftManager? = null
    var lifecycleOwner: LifecycleOwner?  = null
    var recognizePresenter :ClipExporter ?=null

    /**
     * Registering as an observer here is what makes onDestroyed run. The exporter's start callback
     * reports whatever templateProtocol holds at that moment.
     */
    init {
        this.view = view
        this.lifecycleOwner = lifecycleOwner
        lifecycleOwner.lifecycle.addObserver(this)
        draftManager = TemplateDraftManager(lifecycleOwner)
        recognizePresenter = DynamicRecognizePresenter(lifecycleOwner,object: ClipExporter.ExportProgressCallback{
            override fun onExportStart(recognizes: List<RecognizeTrack>) {
                //抠图开始
                this@TemplateProtocolEditPresenter.view?.onTemplateRefreshed(templateProtocol)
            }

            override fun onExportProgress(list: List<RecognizeTrack>, progress: Float) {
                //进度
            }

            override fun onExportFinish() {
                //抠图结束
            }
        })
    }
    /**
     * The view gets onRefresh before it is detached; nulling view first would skip that call.
     * draftManager and lifecycleOwner are not cleared here.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroyed() {
        view?.onRefresh()
        templateProtocol = null
        view = null
        recognizePresenter = null
    }
    /**
     * Removing the id makes that clip non-replaceable. The view is notified even when no protocol
     * is loaded, and then it receives null.
     */
    override fun showError(clipId: String) {
        //从可替换片段中移除
        templateProtocol?.template?.replaceableClips?.remove(clipId)
        view?.onTemplateSelected(templateProtocol)
    }

    /**
     * Removing before adding leaves the id present without adding a second copy when it was
     * already there.
     */
    override fun showTitle(clipId: String) {
        templateProtocol?.template?.replaceableClips?.remove(clipId)
        templateProtocol?.template?.replaceableClips?.add(clipId)
        view?.onTemplateSelected(templateProtocol)
    }

    override fun requestTemplate(
        record: Record?,
        protocol: TemplateProtocol?,
        onResult: ((List<TemplateEditWrapper>) -> Unit)?,
        onMessage: ((String) -> Unit)?
    ) {
        //不能编辑
        val excluded = protocol?.template?.endingClipId
        //可用的id
        val enabledClipIds = protocol?.template?.replaceableClips
        // A video is editable only if it is not the ending clip and its id is in the replaceable
        // set. For example, with replaceable [A] and ending B, A is editable, and B is not
        // editable but is flagged as the ending. With no protocol, every video is non-editable.
        val videos = record?.clips?.mapNotNull { video ->
            video as? Video
        }?.filterNot { video ->
            video is TransitionClip
        }?.map { video ->
            TemplateVideoClip(
                video,
                null,
                excluded != video.id && enabledClipIds?.contains(video.id) == true,
                null,
                null,
                video.id == excluded,
                0x1A
            )
        } ?: emptyList()
        //(list, itemViewType)，0 为视频
        val videoWrapper = TemplateEditWrapper(
            videos,
            0
        )

        // Captions are editable unless they are Ending clips.
        val captions = record?.clips?.mapNotNull { caption -> caption as? Caption }
            ?.map { caption -> TemplateCaptionClip(caption, caption !is Ending) }
        //1 为字幕
        val captionWrapper = TemplateEditWrapper(
            captions ?: emptyList(),
            1
        )
        // The video wrapper is always sent, even when empty, but the caption wrapper is sent only
        // when captions exist.
        val list = mutableListOf(videoWrapper)
        if (captions?.isNotEmpty() == true){
            list.add(captionWrapper)
        }
        onResult?.invoke(list)
    }

    override fun onRangeChanged(
        iRecognizeItem: RecognizeTrack,
        start: Int,
        end: Int,
        rangeType: SegResultRangeChangeListener.RangeType
    ) {
    }

    /**
     * A null record does nothing; draft is not read.
     */
    override fun loadDraft(record: Record?, draft: Draft?) {
        if (record == null) return
        GlobalScope.launch {
            var protocol = withContext(Dispatchers.IO) {
                val protocol = TemplateProtocol()
                protocol.version = "0.2"
                val item = TemplateProtocolModel()
                protocol.template = item
                // For clips [V1, C1, E], where E is an Ending, the replaceable clips become [V1,
                // C1] and endingClipId becomes E's id, which is null if the record has no Ending.
                val videoIds = record.clips.filter { clip ->
                    clip is Video && clip !is Ending
                }.map { video ->
                    video.id
                }
                val captionIds = record.clips.filterIsInstance<Caption>().map { caption ->
                    caption.id
                }
                item.replaceableClips.addAll(videoIds)
                item.replaceableClips.addAll(captionIds)  //视频片段 + 字幕
                item.endingClipId = record.clips.find { clip ->
                    clip is Ending
                }?.id
                protocol
            }
            // The protocol is assigned before export starts, so onExportStart reports the newly
            // built protocol. The export covers the range 0 to the record's maxDuration.
            withContext(Dispatchers.Main) {
                AppLog.d("initTemplateProtocol", "${Thread.currentThread().name} $protocol")
                templateProtocol = protocol
                val recognizes = record.clips.filterIsInstance<RecognizeTrack>().toList()
                recognizePresenter?.export(recognizes, 0, record.maxDuration, false)
            }
        }
    }

    /**
     * A null draft does nothing. On a load error, onResult is never called, and the error goes
     * only to showLoadTemplateError.
     */
    override fun fetchThumbnails(
        draft: Draft?,
        onResult: ((List<TemplateEditWrapper>) -> Unit)?,
        onMessage: ((String) -> Unit)?
    ) {
        if (draft == null) return
        draftManager?.loadDraftById(draft.id, object : TemplateDraftCallback {
            override fun onSuccess(templateDraft: TemplateDraft) {
                // Uses the record and protocol stored with the loaded draft, not the presenter's
                // current templateProtocol.
                requestTemplate(
                    templateDraft.record,
                    templateDraft.templateProtocol,
                    onResult,
                    onMessage
                )
            }

            override fun onError(e: Throwable) {
                showLoadTemplateError(e)
            }

        })
    }
}
