package com.eltator.vanilla.activity.video.menu.layer.mask.anim

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.annotation.MainThread
import recognize.mask.RecognizeTrack
import app.log.AppLog
import app.mask.render.MaskFxRenderer
import app.mask.render.MaskStateHolder
import mask.load.cache.ClipMaskProcessor
import app.video.edit.action.VideoEditPresenter
import app.mask.cache.CacheIndex
import app.mask.cache.LoadTask
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.MaskMaster
import com.eltator.library.video.bean.clip.MaskPicInPic
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.core.op.fx.mask.policy.RenderMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.mask.cache.EmptyCompleteListener
import app.mask.cache.MaskApplyListener
import com.eltator.library.recognize.bean.range.ICategoryRange
import com.eltator.library.video.bean.clip.PicInPic
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter
import java.util.ArrayDeque

/**
 * 抠像图层动画管理：预备并展示蒙版动画
 */
class MaskLayerAnimManger (val scope: CoroutineScope,@JvmField val instruction: VideoEditPresenter){

    /**
     * Set in attach from the playback controller; reading it before attach throws because it is
     * lateinit.
     */
    private lateinit var maskFx: MaskFxRenderer

    private lateinit var recognizeClip: RecognizeTrack

    /** 当前是否已 attach */
    private var attached = false

    @JvmField
    var released = false

    private var pendingJob: Job? = null



    /**
     * Between attach and release, entries and order are non-null; readyMaskAnim and showMaskAnim
     * assert this with !!, so calling them outside that window throws.
     */
    private val cache = CacheIndex()

    /**
     * Runs on the main looper and receives the renderer's messages through bindHandler; each known
     * code only triggers a playback refresh, and code 3 is also logged.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1, 2 ->{
                    instruction.playbackController.refresh()
                }
                3 -> {
                    AppLog.debug("MaskAnimManger","handleMessage-ANIM_OVER")
                    instruction.playbackController.refresh()
                }
            }

        }
    }


    fun attach(clip: RecognizeTrack) {
        // The flag is only ever set, never cleared, so this setup runs at most once per instance.
        if (attached) return
        recognizeClip = clip

        maskFx = instruction.playbackController.getMaskFx(clip)


        maskFx.bindHandler(handler)

        // Layer-edit mode lasts until release switches the renderer back to EDIT_ACTIVITY.
        maskFx.policySelector.mode = RenderMode.EDIT_LAYER

        // Capacity 4 matches the cache limit enforced in readyMaskAnim.
        cache.entries = HashMap<String, LoadTask>(4)
        cache.order = ArrayDeque<String>()

        attached = true
    }

    fun release() {
        if (!attached) return

        // Finished tasks give back their buffers and unfinished ones are cancelled; exceptions are
        // printed and swallowed so the renderer reset below still runs.
        try{

            cache.entries?.let { map ->
                map.values.forEach {
                    if (it !=null){
                        if(it.source.isCompleted){
                            runCatching { it.source.getCompleted() }.getOrNull()?.releaseBuffers()
                        }else{
                            it.source.cancel()
                        }
                    }

                }
                map.clear()
                cache.entries = null
            }

            cache.order?.let {
                it.clear()
                cache.order = null
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

        maskFx.policySelector.mode = RenderMode.EDIT_ACTIVITY
        maskFx.textureReleaseNeeded = true
        // Drops queued refresh messages so none reach playback after release.
        handler.apply {
            removeMessages(1)
            removeMessages(2)
            removeMessages(3)
        }
        maskFx.scheduleRelease()
    }



    /**
     * 预备蒙版动画任务，返回缓存键
     * force 为 true 时忽略已有缓存
     */
    @MainThread
    fun readyMaskAnim(readyFeature: FeatureEnum, globalTime: Long, force:Boolean):String?{

        // Global time is mapped to clip time, then to the time of the mask frame to seek.
        val convertInternalTimeStamp = (recognizeClip as Clip).convertInternalTimeStamp(globalTime)
        val seekMaskTime = recognizeClip.getSeekMaskTime(convertInternalTimeStamp, convertInternalTimeStamp)

        // Lookup key is the feature name plus the global time, e.g. ORIGIN at 1200 gives
        // "ORIGIN1200".
        val index = readyFeature.name + globalTime
        if(!force && cache.entries!!.containsKey(index)){
            return index
        }

        // Masks are collected on the calling main thread before the build moves to
        // Dispatchers.Default.
        val masks = (maskFx.maskLoader as ClipMaskProcessor).collectMasks(seekMaskTime, true, false)

        val async = scope.async(Dispatchers.Default) {
            when(readyFeature){
                // ORIGIN and CHROMA need no composed mask, only a state holder tagged with the
                // feature.
                FeatureEnum.ORIGIN,FeatureEnum.CHROMA ->{
                    MaskStateHolder().also { it.feature = readyFeature }
                }
                else -> {
                    val composer = maskFx.textureComposer
                    AppLog.debug("MaskAnimManger","asyncCreateReadyJob$globalTime")
                    composer.buildMaskObj(globalTime,readyFeature, masks)
                }
            }
        }


        // Stored under the lookup key; only a forced call reaches here with a task already there,
        // and replaces it.
        cache.entries!![index] = LoadTask(async, System.currentTimeMillis())
        //调整 LRU 次序（超过 4 个就把最少使用的丢掉）
        cache.order!!.remove(index)
        cache.order!!.addFirst(index)

        // Example: a fifth key pushes the tail key out, and its task is cancelled so only four
        // remain.
        if (cache.order!!.size > 4) {
            repeat(cache.order!!.size - 4) {
                val old = cache.order!!.pollLast()
                cache.entries!!.get(old)?.source?.cancel()
                cache.entries!!.remove(old)
            }
        }

        return index
    }

    /**
     * 等待异步任务并展示当前动画
     */
    @MainThread
    suspend fun showMaskAnim(key: String?, feature: FeatureEnum) {
        // A null key returns without a refresh.
        key?:return

        val job  = cache.entries!![key]?.let {

            val value = it.source

            // The task is removed, so each prepared animation can be shown only once.
            cache.entries!!.remove(key)
            value
        }

        // A missing or already used task only redraws the current frame.
        if(job ==null){
            instruction.playbackController.refresh()
            return
        }

        // Suspends until the background build ends; a cancelled task throws CancellationException
        // here.
        val maskData = job.await()


        // ORIGIN and CHROMA results count as valid without a bitmap; any other feature needs a
        // bitmap and at least one of originMask or currentMask.
        val valid = when{
            maskData.feature == FeatureEnum.ORIGIN ||maskData.feature == FeatureEnum.CHROMA ->{
                true
            }
            maskData.bitmap ==null
                    ||(maskData.originMask ==null && maskData.currentMask ==null) ->{
                false
            }
            else -> {
                true
            }
        }


        val state = when{
            valid -> maskData.stateFor(feature)
            else -> null
        }

        if (state != null) {
            //只接受序号为 4、5、6 的渲染状态
            when(state.ordinal){
                4, 5, 6 ->{
                    AppLog.debug("MaskAnimManger","showMaskAnim$key")
                    maskFx.showMask(maskData,maskData.stateFor(feature))
                }
                else -> {
                    throw RuntimeException()
                }
            }

        }else{
            // With no usable state, falls back to a plain refresh.
            instruction.playbackController.refresh()
        }
    }

    /** The track's category range as the panel found it (backupTrack); restoreTrack puts it back. */
    private var trackBackup: ICategoryRange? = null

    /** Set once a switch animation has been played; a cancelled panel then restores the backup. */
    var animStarted = false
        private set

    /** False while a clip switch or a switch animation is still running. */
    val animReady: Boolean
        get() = pendingJob?.isActive != true

    fun backupTrack(track: RecognizeTrack) {
        trackBackup = track.getRecognizeCategoryRange(null).deepCopy()
    }

    fun restoreTrack(track: RecognizeTrack) {
        trackBackup?.let { track.getRecognizeCategoryRange(null).reset(it) }
    }

    /**
     * Prepares the mask animation of feature at globalTime (readyMaskAnim) and shows it once it is
     * built. Returns the cache key, or null before attach.
     */
    @MainThread
    fun playSwitchAnim(feature: FeatureEnum, globalTime: Long, force: Boolean): String? {
        if (!attached) return null
        val key = readyMaskAnim(feature, globalTime, force)
        animStarted = true
        pendingJob = scope.launch { showMaskAnim(key, feature) }
        return key
    }

    /** Cancels a running switch animation and drops the renderer's queued refreshes. */
    fun stopAnim() {
        pendingJob?.cancel()
        pendingJob = null
        handler.removeMessages(1)
        handler.removeMessages(2)
        handler.removeMessages(3)
    }

    /** The panel is confirmed: the animation stops and the renderer leaves layer-edit mode. */
    fun onConfirm(clip: Video) {
        stopAnim()
        release()
    }

    /**
     * Switches a plain master or picture-in-picture clip to its mask form (MaskMasterSwitchAction,
     * MaskPicInPicSwitchAction). The mask item is attached and handed to listener, then onPrepared
     * runs.
     */
    fun switchToMaskClip(clip: Clip, range: ICategoryRange?, listener: MaskPresenter.ItemCallback, onPrepared: () -> Unit) {
        val applyListener = MaskApplyListener(this, onPrepared, listener)
        pendingJob = scope.launch {
            if (clip is PicInPic) {
                MaskPicInPicSwitchAction(this@MaskLayerAnimManger, clip, EmptyCompleteListener(), range, applyListener).run(this)
            } else {
                MaskMasterSwitchAction(this@MaskLayerAnimManger, clip, EmptyCompleteListener(), range, applyListener).run(this)
            }
        }
    }

    /**
     * Clears the track's category range and selects the clip it leaves: the track itself if it
     * already has recognition, otherwise the clip obtained by switching back from master or
     * picture-in-picture.
     */
    fun revertToClip(track:RecognizeTrack) {
        val presenter = instruction
        val recognize = recognizeClip
        val clip = with(track.getRecognizeCategoryRange(null)) {
            clear()
            when{
                track.hasExistsRecognize() ->{
                    track as Clip
                }
                track is Master ->{
                    presenter.seekPresenter.revertMaskMaster(track as MaskMaster).clip
                }
                else ->{
                    presenter.seekPresenter.revertMaskPicInPic(track as MaskPicInPic).clip
                }
            }
        }

        // The mask renderer removed is the one for the clip given to attach, not for track.
        presenter.playbackController.removeMaskFx(recognize as Video)

        presenter.removeClip(clip)
    }






}
