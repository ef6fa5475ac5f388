/*
 * Replaces a template clip's media with a newly picked attachment and carries the template's
 * transform, crop, overlay, keyframe and recognition data over to the new clip. applyVideoClip
 * opens the replace screen, and ReplaceCallback.onReplaced resolves the clip's record and calls
 * replaceAttachment. That method builds the new clip, remaps its data through remapMatrix,
 * remapOverlay and mapClipMatrix, then calls applyClipReplacement, which swaps the clip in the
 * timeline and in the record's tracks. The class also unpacks a downloaded template archive off
 * the main thread, and posts export and batch compression tasks to the activity's decor view.
 * Coroutines run in a MainScope that is cancelled when the lifecycle owner is destroyed.
 */
package com.eltator.vanilla.template.business

import android.app.Activity
import android.content.Intent
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.replace.ReplaceCallback as ReplaceCallbackBase
import app.template.edit.BatchRequestTask
import app.template.edit.ExportTemplateTask
import app.template.edit.TemplateOperations
import app.template.draft.TemplateShareService
import app.video.effect.TimelineEditor
import app.media.library.video.io.FileCopier
import recognize.mask.RecognizeTrack
import app.videocheck.CompressRequest
import com.eltator.library.base.utils.file.FileUtils
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.ClipMatrix
import com.eltator.library.video.bean.clip.MaskMaster
import com.eltator.library.video.bean.clip.MaskPicInPic
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.PicInPic
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.bean.keyframe.KeyFrame
import com.eltator.library.video.bean.overlay.Overlay
import com.eltator.library.video.bean.track.MasterTrack
import com.eltator.library.video.bean.track.PicInPicTrack
import com.eltator.vanilla.activity.video.op.Record
import com.eltator.vanilla.replace.ReplaceClipActivity
import com.eltator.vanilla.replace.bean.ReplaceAttachItem
import com.eltator.vanilla.replace.bean.ReplaceCropReq
import com.eltator.vanilla.template.business.model.TemplateClipRecord
import com.eltator.vanilla.template.business.model.TemplateDraft
import com.eltator.vanilla.template.business.model.TemplateProtocol
import com.eltator.vanilla.template.business.model.UploadMKNResult
import com.eltator.vanilla.template.business.model.UseTemplateRequest
import com.eltator.vanilla.template.draft.user.UserTemplateDraftManager
import com.eltator.vanilla.template.mkn.MKNTemplate
import java.io.File
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * With a null lifecycleOwner no observer is registered, so the scope is never cancelled by
 * lifecycle and draftManager stays null.
 */
class UseTemplatePresenter constructor(private val lifecycleOwner: LifecycleOwner?) :
    TemplateOperations,
    CoroutineScope by MainScope(),
    LifecycleObserver {

    init {
        // Registering here makes onDestroyed run on ON_DESTROY.
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroyed() {
        // Cancelling the MainScope stops a pending downloadTemplate launch, so its callbacks never
        // reach a destroyed owner.
        cancel()
    }

    @JvmField var draftManager: TemplateShareService? = lifecycleOwner?.let { UserTemplateDraftManager(it) }

    /**
     * 替换素材
     */
    override fun applyVideoClip(
        video: Video,
        context: Activity,
        timelineEditor: TimelineEditor?,
        record: Record?,
        draft: TemplateDraft?,
        callback: ((video: Video) -> Unit)?
    ) {

        // minDuration is the old clip's span, e.g. start 1000 and end 4000 give 3000.
        val cropReq = ReplaceCropReq(video, minDuration = video.end - video.start)
        val replaceCallback = ReplaceCallback(draft, video, this, timelineEditor, record, callback)
        val intent = Intent(context, ReplaceClipActivity::class.java)
        intent.putExtra("crop_canvas", true)
        // The crop request and result listener are static members set before startActivity rather
        // than intent extras, so they must be assigned first.
        ReplaceClipActivity.cropRequest = cropReq
        ReplaceClipActivity.resultListener = replaceCallback
        context.startActivity(intent)
    }

    /**
     * Holds everything needed to finish the replacement later, including a reference to the
     * presenter that started it.
     */
    class ReplaceCallback(
        private val draft: TemplateDraft?,
        private val video: Video,
        private val presenter: UseTemplatePresenter,
        private val timelineEditor: TimelineEditor?,
        private val record: Record?,
        private val callback: ((video: Video) -> Unit)?
    ) : ReplaceCallbackBase {
        override fun onReplaced(replaceAttachItem: ReplaceAttachItem) {
            // If the draft is null or has no record for this clip id, the replacement is dropped
            // and the callback is never invoked.
            val clipRecord = draft?.getClipRecordById(video.id)
            if (clipRecord != null) {
                presenter.replaceAttachment(
                    video,
                    clipRecord,
                    replaceAttachItem,
                    timelineEditor,
                    record,
                    callback
                )
            }
        }
    }

    /**
     * 替换AttachMent
     */
    override fun replaceAttachment(
        oldClip: Video,
        oldClipRecord: TemplateClipRecord,
        replaceAttachItem: ReplaceAttachItem,
        timelineEditor: TimelineEditor?,
        record: Record?,
        replaceCallback: ((newClip: Video) -> Unit)?
    ) {
        // Without a record nothing is replaced and replaceCallback is not called.
        if (record == null) return
        //创建新视频片段
        var newClip: Video? = when (oldClip) {
            is MaskMaster -> MaskMaster()
            is Master -> Master()
            is MaskPicInPic -> MaskPicInPic()
            is PicInPic -> PicInPic()
            else -> null
        }
        //蒙版素材需要换成对应的蒙版片段
        if (oldClip.attachItem.isMaskMaterial && newClip !is RecognizeTrack) {
            // When the old attachment was mask material, a plain Master or PicInPic that is not a
            // RecognizeTrack becomes its mask variant.
            if (newClip is Master) {
                newClip = MaskMaster()
            }
        }
        if (oldClip.attachItem.isMaskMaterial && newClip !is RecognizeTrack) {
            if (newClip is PicInPic) {
                newClip = MaskPicInPic()
            }
        }
        // Any clip type other than the four handled above ends the replacement here.
        if (newClip == null) {
            return
        }
        // The id is kept so draft lookups, the timeline replace and replaceClipInTracks all find
        // the clip; attachItem, start and end are set after copy so they override the copied
        // values.
        newClip.id = oldClip.id
        newClip.copy(oldClip, false)
        newClip.attachItem = replaceAttachItem.attachItem
        newClip.start = replaceAttachItem.start
        newClip.end = replaceAttachItem.end
        newClip.isAvailable = true
        newClip.wasMask = false

        // A crop chosen on the replace screen is used as is.
        if (replaceAttachItem.replaceCropResult != null) {
            val texMatrix = Matrix()
            texMatrix.setValues(replaceAttachItem.replaceCropResult!!.texMatrixValues)
            val cropMatrix = Matrix()
            cropMatrix.setValues(replaceAttachItem.replaceCropResult!!.cropMatrixValues)
            newClip.texMatrix = texMatrix
            newClip.cropMatrix = cropMatrix
            newClip.pinchResult = replaceAttachItem.replaceCropResult!!.pinchResult
        } else {
            //没有裁剪结果时，按旧片段的裁剪范围计算新素材的cropMatrix
            val cropMatrix = oldClipRecord.cropMatrix
            // Worked case: record 1080x1920 with identity crop gives rect 1080x1920; new media
            // 1920x1080 fits with scale 0.5625 to 607.5x1080, so scaleX ≈ 0.316 and scaleY = 1, a
            // centred crop with the old aspect ratio.
            val scaleMatrix = Matrix()
            //计算旧片段的裁剪范围
            val newVideoCropRect = RectF(0f, 0f, oldClipRecord.width, oldClipRecord.height)
            // A null record crop matrix leaves the rect at the full record size.
            cropMatrix?.mapRect(newVideoCropRect)
            val matrix = Matrix()
            val dstRect = RectF()
            matrix.setRectToRect(
                RectF(newVideoCropRect),
                RectF(
                    0f,
                    0f,
                    replaceAttachItem.attachItem.width,
                    replaceAttachItem.attachItem.height
                ),
                Matrix.ScaleToFit.CENTER
            )
            matrix.mapRect(dstRect, newVideoCropRect)
            val scaleX = dstRect.width() / replaceAttachItem.attachItem.width
            val scaleY = dstRect.height() / replaceAttachItem.attachItem.height
            scaleMatrix.postScale(
                scaleX,
                scaleY,
                replaceAttachItem.attachItem.width / 2f,
                replaceAttachItem.attachItem.height / 2f
            )
            newClip.texMatrix = Matrix()
            newClip.cropMatrix = scaleMatrix
            // No crop result means an identity texture matrix and no pinch state.
            newClip.pinchResult = null
        }

        //matrix 和 overlay 数据，融合新片段和旧片段数据
        val timeOffset = replaceAttachItem.start - oldClipRecord.start
        // A TreeMap keeps the shifted keyframes ordered by time.
        val keyFrameMap: TreeMap<Long, KeyFrame> = TreeMap()

        // The clip matrix is remapped from the old clip's current matrix against the matrix stored
        // in the template record.
        newClip.matrix =
            remapMatrix(oldClip, oldClipRecord, newClip, oldClip.matrix, oldClipRecord.matrix)
        // The overlay is only remapped when a crop matrix exists; otherwise the new clip keeps the
        // overlay copied from the old clip.
        newClip.cropMatrix?.let { newClip.overlay =
            remapOverlay(oldClipRecord, newClip, it, oldClipRecord.overlay)
        }

        // The old clip's unmodified frames are paired with the record's keyframes by position, not
        // by time.
        val frames = oldClip.keyFrames?.getUnModifierFrames()?.toList()
        oldClipRecord.keyFrames?.let {
            var index = 0
            it.forEach { (time, frame) ->
                val originMatrix = frames?.get(index)?.second?.matrix
                val matrix = remapMatrix(oldClip, oldClipRecord, newClip, originMatrix, frame.matrix)
                val newFrame = frame.clone(newClip)
                newFrame.matrix = matrix
                if (newClip.cropMatrix != null) {
                    newFrame.overlay =
                        remapOverlay(oldClipRecord, newClip, newClip.cropMatrix, frame.overlay)
                }
                // Times shift by timeOffset: record start 2000 and replace start 500 give -1500,
                // so a frame at 3000 moves to 1500.
                keyFrameMap[time + timeOffset] = newFrame
                index++
            }
        }
        // If the new clip has no keyframe container, the built map is discarded.
        newClip.keyFrames?.resetFrames(keyFrameMap)

        //清空识别结果，沿用旧片段的识别分类范围
        if (newClip is RecognizeTrack) {
            // Recognition results belong to the old media, so they are cleared; only the category
            // ranges whose keys exist on the new clip are reset from the old clip.
            newClip.recognizedMap = null
            if (oldClip is RecognizeTrack) {
                val oldRecognizeCategoryRanges = oldClip.recognizeCategoryRanges
                val newRecognizeCategoryRanges = newClip.recognizeCategoryRanges
                newRecognizeCategoryRanges.keys.forEach { key ->
                    val range = newRecognizeCategoryRanges[key]
                    range?.reset(oldRecognizeCategoryRanges[key])
                }
            }
        }
        // Aligning the old clip's times to the new one makes the start/end checks in
        // applyClipReplacement leave the new clip unchanged.
        oldClip.start = newClip.start
        oldClip.end = newClip.end
        applyClipReplacement(oldClip, newClip, timelineEditor, record) {
            replaceCallback?.invoke(newClip)
        }
    }

    public fun applyClipReplacement(
        oldClip: Clip,
        newClip: Clip,
        timelineEditor: TimelineEditor?,
        record: Record?,
        onApplied: () -> Unit
    ) {
        if (newClip is Video) {
            // When newClip is a Video, oldClip must be one too, or this cast throws.
            oldClip as Video
            if (newClip.start != oldClip.start) {
                newClip.start = oldClip.start
            }
            if (newClip.end != oldClip.end) {
                newClip.end = (oldClip.end)
            }
        }
        var masterTrack: MasterTrack? = null
        var picInPicTrack: PicInPicTrack? = null
        // The owning track is looked up from the old clip before anything is replaced.
        val oldIsMaster = oldClip is Master
        if (oldIsMaster) {
            masterTrack = record?.getTrack(oldClip) as MasterTrack?
        } else if (oldClip is PicInPic) {
            picInPicTrack = record?.getTrack(oldClip) as PicInPicTrack?
        }
        //主轨与画中画之间替换时转换片段类型
        val replaceClip: Clip
        // A recognizing clip moving between the main and picture-in-picture tracks is converted,
        // given the old id and turned into its mask variant; if the result is not a
        // RecognizeTrack, nothing is applied and onApplied is not called.
        if (newClip is RecognizeTrack) {
            replaceClip = if (oldIsMaster && newClip is PicInPic) {
                val master = newClip.switchToMaster()
                master.id = oldClip.id
                master.switchToMaskMaster()
            } else if (oldClip is PicInPic && newClip is Master) {
                val picInPic: PicInPic = newClip.switchToPicInPic()
                picInPic.id = oldClip.id
                picInPic.switchToMaskPicInPic()
            } else {
                newClip
            }
            if (replaceClip !is RecognizeTrack) {
                return
            }
            timelineEditor?.replaceClip(
                oldClip,
                replaceClip
            )
        } else {
            // The id is read before switching track type so the converted clip keeps it.
            val videoId = newClip.id
            replaceClip = if (oldIsMaster && newClip is PicInPic) {
                newClip.switchToMaster()
            } else if (oldClip is PicInPic && newClip is Master) {
                newClip.switchToPicInPic()
            } else {
                newClip
            }
            replaceClip.id = videoId
            timelineEditor?.replaceClip(
                oldClip,
                replaceClip
            )
        }
        // The track lists are updated after the timeline editor, and onApplied runs only after
        // both.
        replaceClipInTracks(masterTrack, oldClip, replaceClip, picInPicTrack)
        onApplied.invoke()
    }

    override fun downloadTemplate(
        uri: Uri,
        loadSuccessCallback: ((
            mknTemplate: MKNTemplate,
            templateProtocol: TemplateProtocol,
            uploadMKNResult: UploadMKNResult
        ) -> Unit)?,
        loadFailCallback: ((error: String) -> Unit)?,
        onFinished: (() -> Unit)?
    ) {
        // The launch runs on the main thread; only the copy, unzip and JSON reads run on the IO
        // dispatcher.
        launch {
            val (
                mknTemplate,
                templateProtocol,
                uploadMKNResult
            ) = withContext(Dispatchers.IO) {
                // A failed copy yields an empty path, so the unzip cannot succeed and all parts
                // stay null.
                val path = FileCopier.copyUriToFile(uri)?.absolutePath.orEmpty()
                val zipFile = File(path)
                // The extraction directory is the first part returned by FileUtils.splitFileName
                // for the copied file path.
                val file: File = FileUtils.splitFileName(path).first.let {
                    File(it)
                }
                if (!file.exists()) {
                    file.mkdirs()
                }
                val success: Boolean = FileUtils.unzipFile(zipFile, file)

                var mknTemplate: MKNTemplate? = null
                var templateProtocol: TemplateProtocol? = null
                var uploadMKNResult: UploadMKNResult? = null

                if (success) {
                    // A missing file leaves its part null, so that case reaches the failure
                    // callbacks.
                    val mknFile = FileUtils.findFiles(file, ".mkn").firstOrNull()
                    val mknMgCFile = FileUtils.findFiles(file, ".mkn.mgc").firstOrNull()
                    // The upload result is read from a file named exactly "mknUrlPath" at the top
                    // of the extracted directory.
                    val uploadMknResultFile = file.listFiles()?.find { it.name == "mknUrlPath" }
                    if (uploadMknResultFile != null) {
                        uploadMKNResult = FileUtils.readJson(uploadMknResultFile, UploadMKNResult::class.java)
                    }
                    mknTemplate = mknFile?.let { FileUtils.readJson(it, MKNTemplate::class.java) }
                    templateProtocol = mknMgCFile?.let { FileUtils.readJson(it, TemplateProtocol::class.java) }
                    // The extracted directory is deleted after reading; the copied archive is not
                    // deleted here.
                    FileUtils.deleteRecursively(file)
                }
                Triple(mknTemplate, templateProtocol, uploadMKNResult)
            }
            // The parts are checked in order, so only the first missing one is reported through
            // loadFailCallback.
            if (mknTemplate == null) {
                loadFailCallback?.invoke("load mkn template error")
                return@launch
            }
            if (templateProtocol == null) {
                loadFailCallback?.invoke("load templateProtocol error!!")
                return@launch
            }
            if (uploadMKNResult == null) {
                loadFailCallback?.invoke("load upload MKN Result error!!")
                return@launch
            }
            loadSuccessCallback?.invoke(mknTemplate, templateProtocol, uploadMKNResult)
        }
    }

    override fun useTemplate(
        activity: Activity?,
        request: UseTemplateRequest?,
        templateName: String?,
        onSuccess: (() -> Unit)?,
        skipDialog: Boolean?
    ) {
        // A null request does nothing; a null activity also skips posting.
        if (request == null) return
        // Posting to the decor view runs the export task on the UI thread's queue.
        activity?.window?.decorView?.post(
            ExportTemplateTask(
                activity,
                this,
                request,
                skipDialog,
                onSuccess,
                templateName
            )
        )
    }

    override fun selectClips(activity: Activity?, clips: List<Video>, onResult: (() -> Unit)?) {
        if (activity == null) return
        // One compression request per clip, in the same order as clips.
        val requests = clips.map { CompressRequest(
            it.attachItem.originPath,
            it.attachItem.compressPath,
            it.attachItem.reverse,
            it.attachItem.reversePath,
            it.attachItem.isVideo,
            it.attachItem.isUHDVideoSrc,
        ) }
        // Keys are attachment paths; a null path throws, and clips sharing a path keep only the
        // last one.
        val map = clips.associateBy({ it.attachItem.path!! }, { it })
        activity.window.decorView.post(
            BatchRequestTask(
                activity,
                requests,
                onResult,
                map
            )
        )
    }

    override fun updateProgress(videoOp: TimelineEditor, video: Video, volume: Float, record: Record?) {
        // The volume is stored on the clip and also pushed to the timeline editor.
        video.volume = volume
        videoOp.changeVolumn(video, volume)
    }

    /**
     * 将旧片段上的matrix换算到新片段上：
     * 求模板matrix在旧片段上对应的矩阵并取逆，与旧片段的matrix合成后，
     * 再作用到模板matrix在新片段上对应的矩阵上
     */
    private fun remapMatrix(
        oldClip: Video,
        oldClipRecord: TemplateClipRecord,
        newClip: Video,
        oldMatrix: Matrix?,
        recoverMatric: Matrix?
    ): ClipMatrix {
        // If either matrix is missing, an identity ClipMatrix is returned.
        if (recoverMatric == null) return ClipMatrix()
        if (oldMatrix == null) return ClipMatrix()
        val sampleMatrix = recoverMatric
        // The result equals oldMatrix × inverse(map on old clip) × map on new clip; when both
        // clips have the same crop size the two maps cancel and oldMatrix is returned unchanged.
        val matrixOfOp = mapClipMatrix(oldClipRecord, oldClip, sampleMatrix)
        val matrixOfOpInv = ClipMatrix()
        matrixOfOp.invert(matrixOfOpInv)
        val matrixOfNp = ClipMatrix(oldMatrix)
        matrixOfNp.preConcat(matrixOfOpInv)

        val newMatrix = mapClipMatrix(oldClipRecord, newClip, sampleMatrix)
        newMatrix.postConcat(matrixOfNp)
        return newMatrix
    }

    private fun remapOverlay(
        record: TemplateClipRecord,
        video: Video,
        newCrop: Matrix?,
        oldOverlay: Overlay?,
    ): Overlay? {
        if (oldOverlay == null) return null
        // Scale, stretch and centre are first normalised by the template's cropped size, then
        // rescaled to the new clip's cropped size.
        val oldCropRect = RectF(0f, 0f, record.width, record.height)
        val oldCropMatrix = Matrix()
        record.cropMatrix?.let { oldCropMatrix.postConcat(it) }
        oldCropMatrix.mapRect(oldCropRect)
        //原模板中贴纸缩放、横向和纵向拉伸的比例
        val scale = oldOverlay.scale * record.height / oldCropRect.height()
        val exScaleX = oldOverlay.exScaleX * record.width / oldCropRect.width()
        val exScaleY = oldOverlay.exScaleY * record.height / oldCropRect.height()
        //sticker中心点的位置
        val locationX =
            oldOverlay.centerPoint.x * record.width / oldCropRect.width()
        val locationY =
            oldOverlay.centerPoint.y * record.height / oldCropRect.height()
        val newCropRect = RectF(
            0f, 0f,
            video.width.toFloat(), video.height.toFloat()
        )
        val matrixRect = RectF()
        // matrixRect is the new clip's full frame mapped through its crop matrix.
        newCrop?.mapRect(matrixRect, newCropRect)
        val newOverlay = oldOverlay.clone()

        newOverlay.centerPoint =
            PointF(locationX * matrixRect.width() / newCropRect.width(),
                locationY * matrixRect.height() / newCropRect.height())
        newOverlay.scale = matrixRect.height() * scale / newCropRect.height()
        newOverlay.exScaleX = matrixRect.width() * exScaleX / newCropRect.width()
        newOverlay.exScaleY = matrixRect.height() * exScaleY / newCropRect.height()
        return newOverlay
    }

    //按模板记录与片段裁剪区域的比例缩放matrix，并对齐两者裁剪区域的中心
    private fun mapClipMatrix(
        cropRecord: TemplateClipRecord,
        newVideo: Video,
        newTexMatrix: Matrix
    ): ClipMatrix {
        // The matrix is scaled by the ratio of the template's cropped size to the clip's cropped
        // size, e.g. 1000x1000 against 500x500 gives scale 2.
        val oCropRect = RectF(0f, 0f, cropRecord.width, cropRecord.height)
        val oCropRectMat = RectF(oCropRect)
        cropRecord.cropMatrix?.let{
            it.mapRect(oCropRectMat, oCropRect)
        }

        val nCropRect = RectF(0f, 0f, newVideo.width.toFloat(), newVideo.height.toFloat())
        val nCropRectMat = RectF(nCropRect)
        newVideo.cropMatrix?.let{ it.mapRect(nCropRectMat, nCropRect) }
        val crop = ClipMatrix()
        crop.setScale(
            oCropRectMat.width() / nCropRectMat.width(),
            oCropRectMat.height() / nCropRectMat.height()
        )
        val newMatrix = ClipMatrix(newTexMatrix)
        newMatrix.preConcat(crop)
        val dstRectOriginal = RectF(oCropRectMat)
        // The template rect mapped by the original matrix gives the target centre that the shifted
        // result must keep.
        newTexMatrix.mapRect(dstRectOriginal, oCropRectMat)
        val dstRect = RectF(nCropRect)
        newMatrix.mapRect(dstRect, nCropRect)
        //将新的matrix映射到元素位置中
        newMatrix.postTranslate(
            dstRectOriginal.centerX() - dstRect.centerX(),
            dstRectOriginal.centerY() - dstRect.centerY()
        )
        return newMatrix
    }

    /**
     * Swaps the clip with the old clip's id in place, so it keeps its position in the track.
     */
    private fun replaceClipInTracks(
        masterTrack: MasterTrack?,
        oldClip: Clip,
        newClip: Clip,
        picInPicTrack: PicInPicTrack?
    ) {

        if (masterTrack != null) {
            val curClip = masterTrack.clips.find { it.id == oldClip.id }
            val index = masterTrack.clips.indexOf(curClip)
            // After the conversion in applyClipReplacement, a main track receives a Master and a
            // picture-in-picture track a PicInPic, as these casts require.
            masterTrack.clips[index] = newClip as Master
        }
        if (picInPicTrack != null) {
            val clip = picInPicTrack.clips.find { it.id == oldClip.id }
            val index = picInPicTrack.clips.indexOf(clip)
            picInPicTrack.clips[index] = newClip as PicInPic
        }
    }
}
