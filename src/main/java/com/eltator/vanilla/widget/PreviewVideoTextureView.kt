/*
 * A vertical layout that stacks a template preview (texture view plus touch overlay) above a
 * seek-bar strip, plays a Record and keeps segmentation of its RecognizeTrack clips in step with
 * playback. initTimeline must run first: it attaches the record to the texture view, registers
 * mPlayCallListener, prepares recognize data, wires the touch overlay and the seek bar, and sets
 * the play/pause button's click handler. The play callbacks switch the SegManager between
 * play-time segmentation and forced segmentation at the current position, while segListener
 * refreshes the preview and reports progress to segCallback. The seek bar works in 0–100, while
 * onProgressChangeCallback gets a 0–1 fraction; destroy tears all of this down.
 */
package com.eltator.vanilla.widget

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import com.eltator.library.recognize.seg.SegManager
import com.eltator.library.recognize.seg.SegPlayManager
import com.eltator.library.recognize.seg.project.thing.find.FindSegType
import com.eltator.library.video.bean.clip.Caption
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.PasterClip
import com.eltator.library.video.bean.clip.Sticker
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.bean.keyframe.IKeyFrameClip
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.op.Record
import com.eltator.vanilla.activity.video.widget.touch.TouchContainer
import com.eltator.vanilla.databinding.LayoutPreviewSeekBarBinding
import com.eltator.vanilla.databinding.LayoutTemplatePreviewBinding
import com.eltator.vanilla.widget.seekbar.SeekSource

import app.log.AppLog
import app.video.effect.PlayCallback
import app.tordevia.ClipOpHandler
import app.tordevia.TordeViaOpener
import app.overlay.handle.BaseHandle
import app.overlay.handle.ClipCallback
import app.template.replace.listener.RecordTrackProvider
import app.clipboard.MiscUtils
import app.core.VideoUtils
import recognize.mask.RecognizeTrack
import recognize.mask.map.RecognizedMap
import segment.result.SaveResult
import app.media.library.video.touch.Touchable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Being its own MainScope, coroutines launched here run on the main dispatcher and are all
 * cancelled by destroy.
 */
class PreviewVideoTextureView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), CoroutineScope by MainScope() {


    lateinit var textureView: TemplateTextureView

    val touchContainer: TouchContainer

    private var textureViewBind: LayoutTemplatePreviewBinding? = null

    private var mSeekBarBind: LayoutPreviewSeekBarBinding? = null

    private var isPlay = false

    /**
     * Read from the texture view in initTimeline; while it stays 0 the seek-bar strip stays
     * hidden.
     */
    private var totalDuration = 0L

    /**
     * Extra listeners that mPlayCallListener forwards start, progress, end and range events to;
     * emptied in destroy.
     */
    private val mIPlayCallback = ArrayList<PlayCallback>()


    private var mRecord: Record? = null

    /**
     * Acquired at construction and released in destroy, after which the field is null and every ?.
     * call on it does nothing.
     */
    private var mSegManager: SegManager? = SegManager.acquire()
    var segCallback: SegCallback?=null


    private var mEditVideoPreviewHelp:ClipOpHandler

    init {
        mEditVideoPreviewHelp= TordeViaOpener()
    }


    /**
     * Registered for all types in initMaskRecognize. On each onHide it refreshes the preview, then
     * on Dispatchers.Default checks whether every RecognizeTrack is finished and averages their
     * progress, and back on the main dispatcher reports either completion or a percentage to
     * segCallback.
     */
    private val segListener = object : app.reco.attach.callback.SegCallback{
        override fun onHide(recoMap: RecognizedMap, saveResult: SaveResult) {
            refreshPreview()
            AppLog.infoAll("onSegFinish","${saveResult.timestamp}  ${saveResult.type}")
            launch {
                var isFinish = true
                var progress = 0f
                withContext(Dispatchers.Default){
                    // A missing record or clip list counts as finished, and so does an empty track
                    // list, because all() is true on empty.
                    isFinish = mRecord?.clips?.filterIsInstance<RecognizeTrack>()?.all { it.isRecognizeFinished }?:true
                    progress = syncRecognizerProgress()
                }

                val callback = segCallback
                if(isFinish){
                    callback?.onSegFinished()
                }else{
                    callback?.onSegProgress(progress*100)
                }
            }
            // SEEK results refresh once more after the coroutine is queued; refreshPreview draws
            // only while paused.
            if (saveResult.type == FindSegType.SEEK)
                refreshPreview()
        }

        override fun onShow(recoMap: RecognizedMap, failResult: SaveResult) {

        }

    }
    init {
        orientation = LinearLayout.VERTICAL
        val mLayoutInflater = LayoutInflater.from(context)
        textureViewBind = LayoutTemplatePreviewBinding.inflate(mLayoutInflater)
        textureView = textureViewBind!!.textureView
        touchContainer = textureViewBind!!.touchContainer
        textureViewBind!!.run {

            // Caption and sticker handles get their right, left and bottom corner controls hidden;
            // a missing handle is skipped.
            val captionHandle = touchContainer.touchCornerConfigs[Caption::class.java]
            val pasterHandle = touchContainer.touchCornerConfigs[Sticker::class.java]
            initPasterTouchConfig(captionHandle)
            initPasterTouchConfig(pasterHandle)

            // Height 0 with weight 1 lets the preview take all space the seek bar leaves;
            // setHeightScale later swaps this for a fixed height.
            addView(this.root, LayoutParams.MATCH_PARENT, 0)
            val params = this.root.layoutParams as LayoutParams
            params.weight = 1f

        }


        val mInflater = LayoutInflater.from(context)
        mSeekBarBind = LayoutPreviewSeekBarBinding.inflate(mInflater)
        // Stays hidden until setSeekBarListener sees a positive duration.
        mSeekBarBind?.root?.visibility = View.GONE
        // Does nothing until a record is set and unless the context is an Activity; then the
        // record, texture view and overlay base matrix go to the ClipOpHandler.
        mSeekBarBind?.coverImage?.setOnClickListener{
                mRecord?.let {
                    if(context is Activity)
                        mEditVideoPreviewHelp.execute(context, textureView,it,touchContainer.baseMatrix,true,null)
                }

        }
        addView(mSeekBarBind?.root)
    }

    private fun initMaskRecognize(){
        mSegManager?.fileSystemWatcher?.registerAllTypes(null, segListener)
    }

    /**
     * 贴纸和字幕特殊处理
     */
    private fun initPasterTouchConfig(handle: BaseHandle?) {
        handle?.showRight = false
        handle?.showLeft = false
        handle?.showBottom = false
    }


    /**
     * seek 分割
     */
     suspend fun seekSeg() {
        // Queues a SEEK-type search from each track's inPoint; results come back through
        // segListener, whose SEEK branch refreshes again.
        mRecord?.clips?.filterIsInstance<RecognizeTrack>()?.forEach { clip ->
            mSegManager?.findAllNeedSegFrame(
                arrayListOf(clip),
                clip.inPoint,false, FindSegType.SEEK)

        }

    }


    /**
     * Coroutines are cancelled first so pending continuations never touch released views.
     * stopRender must run before mSegManager is nulled, since it stops segmentation through that
     * field.
     */
    fun destroy() {
        cancel()
        textureView.removePlayCallback(mPlayCallListener)
        mSegManager?.fileSystemWatcher?.unregister(segListener)
        removeCallbacks(mPlayRunnable)
        mPlayRunnable = null
        onProgressChangeCallback = null
        textureView.destroy()
        mSeekBarBind?.run {
            mSeekBarBind = null
        }

        stopRender()
        SegManager.release2()
        mSegManager = null
        mIPlayCallback.clear()
    }


    /**
     * Keeps only PasterClip and Video, ordered by their track's order in mRecord, not the passed
     * record. compareValues puts a null order first; clips on tracks 2 and 0 come out as the
     * track-0 clip, then the track-2 clip.
     */
    private fun getTouchClips(record: Record):List<Touchable>{
        val list = record.clips.filterIsInstance<Touchable>()
        return list.filter { it is PasterClip || it is Video }
            .sortedWith(Comparator { o1, o2 ->
                val order1 = mRecord?.getTrack(o1 as Clip)?.order
                val order2 = mRecord?.getTrack(o2 as Clip)?.order
                compareValues(order1,order2)
            })
    }
    private fun initSize() {

        // Uses the video size, so it has to follow attachRecords.
        touchContainer.setVideoMatrix(textureView.videoWidth, textureView.videoHeight)
    }

    /**
     * 初始化视频Timeline信息
     */
    fun initTimeline(Record: Record?,callBack:(()->Unit)?=null) {
        // A null record leaves everything unattached and the seek bar hidden.
        if(Record==null)
            return
        val record = Record
        // Order matters: duration is read only after the records are attached, and
        // prepareRecognizeResource sets mRecord and queues playback in a coroutine that runs after
        // this method returns.
        textureView.run {
            attach()
            initRecordsTimeline(record)
            attachRecords(record, RecordTrackProvider(record))
            totalDuration = duration
            initSize()
            addPlayCallback(mPlayCallListener)
            prepareRecognizeResource(record,callBack)
            initTouchContainer(record)
            initMaskRecognize()
            setOnSeekCallback(object : TemplateTextureView.SeekCallback{
                override fun onSeek(progress: Float, currentPos: Long) {
                    // The seek bar takes 0–100, so a fraction of 0.25 becomes 25.
                    mSeekBarBind?.seekBar?.progress= progress*100
                    onProgressChangeCallback?.onProgressChanged(textureView.currentPosition, progress)
                    setCurrentDurationText()
                    setTouchClipIsShowing()
                }

            })
        }
        setSeekBarListener()
    }

    private fun initTouchContainer(record: Record){
        touchContainer.setOnTouchClipListener(object : ClipCallback {
            override fun onTrackingEnd() {}

            override fun onClipSelected(clip: Touchable) {

            }

            override fun onClipMoved(clip: Touchable) {}

            // Removing a clip selects it through selectTouchClip and stops playback.
            override fun onClipRemoved(clip: Touchable) {
                selectTouchClip(clip)
                textureView.stop()
            }

            override fun onClipDeleted(clip: Touchable) {
            }

            override fun onClipTapped(clip: Touchable) {}

            override fun onClipEdited(clip: Touchable) {}
            override fun getDuration(): Long {
                // Hands the overlay the current playback position.
                return textureView!!.currentPosition
            }

            override fun getTouchClips(): List<Touchable> {
                return this@PreviewVideoTextureView.getTouchClips(record).toList()
            }

            // After each transform step the texture view re-applies the clip's matrix so the
            // preview follows the gesture.
            override fun onClipTransformed(clip: Touchable, matrix: Matrix, startMatrix: Matrix) {
                textureView.changeClipMatrixContinuously(clip as Clip)
            }
        })
    }



    /**
     * 准备识别结果
     */
     fun prepareRecognizeResource(record: Record?, prepareCallback:(()->Unit)?=null){
        // Also the only place mRecord is set. Each track's recognizedMap is prepared on
        // Dispatchers.Default before progress is averaged.
        if(record==null)
            return
        this.mRecord=record

        launch {
            var progress = 1f
            var isFinished = true
            var recognizeItems: List<RecognizeTrack> = emptyList()
            withContext(Dispatchers.Default) {
                recognizeItems =  record.clips.filterIsInstance<RecognizeTrack>()
                recognizeItems.forEach {clip->
                    clip.recognizedMap=mSegManager?.prepare(clip,false)
                }
                progress = syncRecognizerProgress()
                // With no tracks isFinished keeps its initial true.
                if (recognizeItems.isNotEmpty()) {
                    isFinished = recognizeItems.all { it.isRecognizeFinished }
                }
            }
            prepareCallback?.invoke()
            // Both branches start playback. The unfinished branch first queues a SEG search per
            // track and reports progress; tracks at 0.5 and 1.0 average to 0.75, sent as 75.
            if (recognizeItems.isEmpty() || isFinished) {
                //全部扣完了
                segCallback?.onSegFinished()
                refreshPreview()
                textureView.play()
            } else {
                mRecord?.clips?.filterIsInstance<RecognizeTrack>()?.forEach { clip ->
                    mSegManager?.findAllNeedSegFrame(
                        arrayListOf(clip),
                        clip.inPoint,false, FindSegType.SEG)
                }
                segCallback?.onSegProgress(progress*100)
                textureView.refresh()
                textureView.play()
            }
        }
    }


    /**
     * During playback this does nothing.
     */
    internal fun refreshPreview() {
        if (!textureView.isPlaying)
            textureView.refresh()
    }


    //当前时间文本
    private fun setCurrentDurationText() {
        textureView.run {
            // Position is divided by 1000 before formatting, the same scaling used for the total
            // on the right label.
            mSeekBarBind?.leftText?.text = MiscUtils.formatDuration(currentPosition / 1000)
        }
    }

    //设置 播放按钮icon
    private fun setPlayIcon() {
        mSeekBarBind?.icon?.setImageResource(if (textureView.isPlaying) R.drawable.icon_compile_paply else R.drawable.preview_icon_play)
    }

    /**
     * 拖动seekBar
     */
    private fun setSeekBarListener() {

        mSeekBarBind?.run {
            root.visibility = if (totalDuration > 0) View.VISIBLE else View.GONE
            seekBar.addOnSeekValueChangedListener { _, progress, source ->
                val position = min((totalDuration * progress).toLong(),totalDuration-33333)  //最后一帧没做处理，这里做下处理
                textureView.seekTo(position)
                setCurrentDurationText()
                // Segmentation is searched only when the finger lifts or the gesture is cancelled,
                // not on every drag step.
                if(source==SeekSource.UP_OR_CANCAL){
                    launch {
                       seekSeg()
                    }
                }
                clearSelectClip()
                onProgressChangeCallback?.onProgressChanged(textureView.currentPosition, progress)
                // Removing the pending runnable before posting means a burst of drag events
                // schedules one restart, 100 ms after the last.
                if (isPlay) {
                    removeCallbacks(mPlayRunnable)
                    postDelayed(mPlayRunnable, 100)
                }
            }
            rightText.text = MiscUtils.formatDuration(totalDuration / 1000)

            icon.setOnClickListener {
                triggerPlay()
            }
        }

    }

    /**
     * 展示贴纸与 视频是否可以操作 花字不处理
     */
    private fun setTouchClipIsShowing() {
        // Both ends are inclusive: a clip spanning 1000–5000 shows at position 5000.
        mRecord?.run {
            getTouchClips(this).forEach {
                val clip = it as Clip
                val currentPosition = textureView.currentPosition
                val isShowing =
                    clip.inPoint <= currentPosition && currentPosition <= clip.outPoint
                it.isShowing = isShowing
            }
            touchContainer.invalidate()
        }

    }

    /**
     * Forced segmentation runs from the current position to maxDuration; started when playback
     * ends.
     */
    private fun startForceRend() {
        val allClip = mRecord?.clips ?: return
        val recognizes = allClip.filterIsInstance<RecognizeTrack>()
        mSegManager?.startForceSeg(recognizes, textureView.currentPosition, textureView.maxDuration)
    }

    /**
     * Play-time segmentation reads the live position through the provider instead of a fixed
     * start.
     */
    private fun startPlayRender() {
        val allClip = mRecord?.clips ?: return
        val recognizes = allClip.filterIsInstance<RecognizeTrack>()
        mSegManager?.startPlaySeg(recognizes, object : SegPlayManager.PositionProvider {
            //直接返回当前位置
            override fun getPosition(): Long {
                return textureView.currentPosition
            }
        }, textureView.duration)
    }

    private fun stopRender() {

        mSegManager?.stopPlaySeg()
        mSegManager?.stopForceSeg()
    }

    /**
     * Plain average of recognizeProgress over all tracks; with none it returns 1f, so callers see
     * complete. Tracks at 0.2 and 0.6 give 0.4.
     */
    fun syncRecognizerProgress():Float{
        var progress = 0f
        var count = 0;
        mRecord?.clips?.filterIsInstance<RecognizeTrack>()?.forEach {
            progress += it.recognizeProgress
            count++
        }

        val process = if (count==0)1f else progress/count
        AppLog.error("onRecognize-progress",(process*100).toString())
        return process
    }

    //切换播放状态
    private fun triggerPlay() {
        // isPlay is set here from the toggle's result and cleared when playback reaches the end;
        // it decides whether a seek resumes playback.
        isPlay = textureView.triggle()
    }

    //清理选择状态
    fun clearSelectClip(){
        touchContainer.clearSelect()
        selectTouchClipListener?.onClipSelected(null)
    }

    interface SelectTouchClipListener{
        fun onClipSelected(clip: Touchable?)
    }

    /**
     * Nullable so destroy can drop it after removing its pending posts.
     */
    private var mPlayRunnable: Runnable? = Runnable {
        textureView.play()
    }


    /**
     * onStart and onPlayEnd hand segmentation back and forth: starting stops forced segmentation
     * and begins play-time segmentation, ending does the reverse.
     */
    private val mPlayCallListener = object : PlayCallback {

        override fun onPlayEnd() {
            setPlayIcon()
            mIPlayCallback.forEach {
                it.onPlayEnd()
            }
            mSegManager?.stopPlaySeg()
            startForceRend()
        }

        override fun onProgress(currentPosition: Long, totalPosition: Long) {
            setCurrentDurationText()
            // Fraction of the range played, e.g. 2500 of 10000 gives 0.25, shown as 25 on the seek
            // bar.
            val progress = currentPosition.toFloat() / totalPosition.toFloat()
            mSeekBarBind?.seekBar?.progress = progress * 100
            onProgressChangeCallback?.onProgressChanged(textureView.currentPosition, progress)
            mIPlayCallback.forEach {
                it.onProgress(currentPosition, totalPosition)
            }
            setTouchClipIsShowing()
        }

        override fun onStart() {
            setPlayIcon()
            // Starting playback drops any overlay selection.
            clearSelectClip()
            mIPlayCallback.forEach {
                it.onStart()
            }

            mSegManager?.stopForceSeg()
            startPlayRender()
        }

        // Reached only when playback runs to the end of its range; a seek's stop reaches onPlayEnd
        // alone, so a seek during playback still resumes it.
        override fun onRangeChanged(start: Long, end: Long) {
            isPlay = false
            setPlayIcon()
            mIPlayCallback.forEach {
                it.onRangeChanged(start, end)
            }
        }

    }
    fun registerPlayCallBack(listener: PlayCallback) {
        mIPlayCallback.add(listener)
    }

    fun unregisterPlayCallBack(listener: PlayCallback) {
        mIPlayCallback.remove(listener)
    }


    /**
     * Gets the position and a 0–1 fraction from seek-bar moves, texture-view seeks and playback
     * progress.
     */
    var onProgressChangeCallback: ProgressChangeCallback? = null

    interface ProgressChangeCallback {
        fun onProgressChanged(currentPosition: Long, progress: Float)
    }

    //总时长
    val duration: Long get() = totalDuration


    fun getImage(timestamp:Long):Bitmap = textureView.getImage(timestamp)


    //切换后台
    fun onPause(){
        // onResume only redraws the current frame; it does not resume playback.
        textureView.stop()
    }

    fun onResume(){
        textureView.refresh()
    }

    var selectTouchClipListener: SelectTouchClipListener? = null

    /**
     * @param clip  为null，取消选择
     */
    fun selectTouchClip(clip: Touchable?){
        // A null clip clears the selection and then still reaches notifySelect and the listener
        // with null.
        if (clip == null) {
            clearSelectClip()
        }
        // Clips that have keyframes are never selected; the method returns before touching the
        // overlay.
        if (clip is IKeyFrameClip) {
            val keyFrame = clip.getKeyFrames()
            if (keyFrame != null && keyFrame.hasFrames()) {
                return
            }
        }
        touchContainer.notifySelect(clip)
        if (clip is PasterClip) {
            touchContainer.setSelectMode(DrawerMode.PASTER)
        } else if (clip is Video) {
            // The master video gets MASTER mode, any other Video PIC_IN_PIC.
            touchContainer.setSelectMode(if (clip is Master) (DrawerMode.MASTER) else (DrawerMode.PIC_IN_PIC))
        }
        selectTouchClipListener?.onClipSelected(clip)
    }

    /**
     * 按比例设置预览区域高度
     */
    fun setHeightScale(scale: Double) {
        // Height is screen width times scale: 1080 × 0.5625 = 607.5, rounded to 608. Weight drops
        // to 0 so this fixed height wins.
        val h = (VideoUtils.getScreenWidth(context) * scale).roundToInt()
        textureViewBind?.root?.layoutParams?.height = h
        val params = textureViewBind?.root?.layoutParams as LayoutParams
        params.weight = 0f
        // layoutParams and viewTreeObserver here belong to this whole view, so its height becomes
        // the seek-bar strip height plus the preview height. If the strip is not laid out yet, a
        // global-layout listener waits for a positive height and then removes itself.
        mSeekBarBind?.run {
            if (root.height > 0) {
                layoutParams.height = root.height + h
            } else {
                viewTreeObserver.addOnGlobalLayoutListener(object :ViewTreeObserver.OnGlobalLayoutListener{
                    override fun onGlobalLayout() {
                        if (root.height > 0) {
                            layoutParams.height = root.height + h
                            viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    }

                })
            }
        }
    }



    /**
     * onSegProgress receives a percentage in 0–100; onSegFinished fires once every RecognizeTrack
     * reports finished, or when there are none.
     */
    interface  SegCallback{
        fun onSegFinished()
        fun onSegProgress(progress:Float)
    }

}
