/*
 * Holds top-level helpers for the video editor: extensions on VideoEditPresenter, rotation and
 * angle math, LiveData event helpers, window and text-layout utilities, base-URL selection and
 * many analytics reporters. The file-level JvmName makes Java callers reach these functions as
 * static methods of VideoUtilsKt. The edit helpers read tracks through seekPresenter, or build an
 * action object, hand it to syncController.runSynced and return what it returns. Each reporter
 * fills a new HashMap and passes it with a fixed event name to TrackerHub.INSTANCE.trackValues.
 * The matrix helpers all index through toIndex, so they read 4x4 matrices stored column by column.
 */
@file:JvmName("VideoUtilsKt")

package app.video.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.annotation.WorkerThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.core.VideoUtils
import app.util.weakref.WeakRefDeduper as EventWrapper
import app.tordevia.BlockingFuture
import app.tordevia.FutureHolder
import app.oss.OssManager
import app.template.draft.TemplateDraftCallback
import app.template.draft.TemplateSaveListener
import app.template.edit.TemplateExporter
import adjust.AdjustArgs
import app.render.axis.Transformation
import app.transition.cache.TransitionCallback
import app.selector.CollectionListener
import app.video.edit.action.VideoEditPresenter
import app.sync.SyncListener
import app.sync.SyncPresenter
import app.web.bridge.callback.JsBridge
import app.web.bridge.callback.CoreCallbackRunnable as JsCallback
import app.web.bridge.callback.JsContainer
import app.util.store.Flags
import app.util.store.MainHandler
import app.video.effect.model.VideoFx
import app.video.editor.timeline.TimelineEditor
import app.track.impl.TrackerHub
import app.util.AppVersionHelper
import com.eltator.files.model.request.ClientModelInfo
import com.eltator.files.model.request.DeviceInfo
import com.eltator.files.model.request.ModelRequest
import com.eltator.files.model.request.VersaSdkInfo
import com.eltator.library.video.bean.Transition
import com.eltator.library.video.bean.attachitem.VideoAttachItem
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.Ending
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.TransitionClip
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.bean.track.Track
import com.eltator.library.video.statistics.channel.ClipChannel
import com.eltator.library.video.statistics.channel.DirectionChannel
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.album.bean.FavorCollection
import com.eltator.vanilla.activity.video.menu.layer.transition.ApplyClipTransitionInternalLambda as ApplyClipTransitionInternalAction
import com.eltator.vanilla.activity.video.menu.layer.transition.CreateTransitionClipWithIdLambda as CreateTransitionClipWithIdAction
import com.eltator.vanilla.activity.video.menu.layer.transition.DeleteTransitionLambda as DeleteTransitionAction
import com.eltator.vanilla.activity.video.menu.layer.transition.SyncClipTransitionsLambda as SyncClipTransitionsAction
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.AddVideoFxAction
import com.eltator.vanilla.activity.video.menu.layer.volumefade.ChangeVolumeFadeAction
import com.eltator.vanilla.activity.video.menu.layer.volumefade.ChangeVolumeFadeUiAction
import com.eltator.vanilla.activity.video.op.SyncCtResult
import com.eltator.vanilla.fragment.presenter.IMainMinePresenter
import com.eltator.vanilla.livedata.EventObserver
import com.eltator.vanilla.statistics.module.AudioChannel
import com.eltator.vanilla.statistics.module.GradeChannel
import com.eltator.vanilla.statistics.module.OrbitChannel
import com.eltator.vanilla.statistics.module.ProportionChannel
import com.eltator.vanilla.statistics.module.ShareChannel
import com.eltator.vanilla.statistics.module.SubChannel
import com.eltator.vanilla.statistics.module.ToolName
import com.eltator.vanilla.statistics.module.WordChannel
import java.lang.ref.WeakReference
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import versa.recognize.build.VersaSDKHelper
import versa.recognize.build.VersaUtils

/**
 * Public mutable top-level state, visible to any caller in the module; it starts as null, so every
 * reader must null-check it first.
 */
var cacheMap: HashMap<String,String>? = null

/**
 * 检查过渡转场标记
 * @param preVideoId 前视频id
 * @param tag 转场标记
 */
fun VideoEditPresenter.hasTransitionTag(preVideoId: String, tag: String): Boolean {
    // A missing id or a clip that is not a Master both fall through to false below.
    val clip = seekPresenter.getClipById(preVideoId)
    val video: Master? = clip as? Master
    return if (video != null) matchesTransitionTag(video, tag) else false
}

/**
 * 播放过渡区间
 * @param shouldPlay 是否播放该区间
 * @param shouldAssignEdges 是否设置区间边界
 * @param transition 转场数据
 */
fun VideoEditPresenter.playTransitionRange(shouldPlay: Boolean, shouldAssignEdges: Boolean, transition: Transition) {
    // The passed transition is only used to find the clip pair; every timing value below comes
    // from preVideo.transition.
    val transitionPair = seekPresenter.findTransitionPair(transition)
    val preVideo: Video = transitionPair.first
    val nextVideo: Clip = transitionPair.second
    val transition1 = preVideo.transition
    // When the transition has no uuid, nothing is played and the playback controller is only
    // refreshed.
    if (transition1.uuid == null) {
        playbackController.refresh()
    } else {
        val seekTo: Long
        var sharePoint: Long
        if (transition1.isClipTransition) {
            // The start is pulled back by the transition duration plus a fixed 200000 margin but
            // never before the clip's inPoint. Example: inPoint 0, outPoint 5000000, duration
            // 1000000 gives seekTo 3800000.
            seekTo = preVideo.inPoint.coerceAtLeast(preVideo.outPoint - transition1.duration - 200000)
            // The end is the earlier of the next clip's outPoint and preVideo.outPoint plus
            // 200000. With outPoint 5000000 and next outPoint 9000000 that is 5200000.
            sharePoint = nextVideo.outPoint
                .coerceAtMost((preVideo.outPoint) + 200000)
        } else {
            // For a transition that is not a clip transition, the range is centred on the cut
            // instead. Duration 1000000 at outPoint 5000000 gives seekTo 4500000, and integer
            // division gives an end of 5000000 + 2000000/3 = 5666666.
            seekTo = preVideo.outPoint - transition1.duration / 2
            sharePoint = (preVideo.outPoint) + transition1.duration * 2 / 3
        }
        // The edges are assigned before play starts, so when both flags are set the range is
        // already in place when playback begins.
        if (shouldAssignEdges) {
            assignEdges(seekTo, sharePoint)
        }
        if (shouldPlay) {
            playbackController.play(seekTo, sharePoint)
        }
    }

}

/**
 * The annotation marks this for a background thread. It collects CPU, Build and SDK capability
 * data into one ModelRequest together with the caller's model list.
 */
@WorkerThread
fun buildModelRequest(clientModelInfos: List<ClientModelInfo>): ModelRequest {
    val modelRequest = ModelRequest()
    val sdkInfo = VersaSdkInfo()
    val deviceInfo = DeviceInfo()
    deviceInfo.cpuName = AppVersionHelper.getCpuName()
    deviceInfo.hardware = Build.HARDWARE
    deviceInfo.product = Build.PRODUCT
    deviceInfo.supportCL = VersaSDKHelper.supportOpenCl() //是否支持opencl
    deviceInfo.supportHiAi = VersaSDKHelper.supportNpu()//是否支持NPU
    sdkInfo.sdkCode = VersaSDKHelper.getVersaSDKVersionCode()
    sdkInfo.sdkName = VersaSDKHelper.getVersaSDKVersion()
    modelRequest.sdkInfo = sdkInfo
    modelRequest.deviceInfo = deviceInfo
    // The list is stored as given, not copied, so later changes to it by the caller show in the
    // request.
    modelRequest.clientModelInfo = clientModelInfos
    return modelRequest
}

/**
 * 转换成滤镜匹配的属性值
 * @return Map<String, Any>
 */
fun AdjustArgs.toFilterParamMap(): Map<String, Any> {
    // Every value is truncated toward zero by toInt, so 12.7 becomes 12 and -3.9 becomes -3.
    // darkAngle is sent under the key "vignette".
    return mapOf(
        "light" to light.toInt(),
        "contrast" to contrast.toInt(),
        "vignette" to darkAngle.toInt(),
        "saturation" to saturation.toInt(),
        "sharpen" to sharpen.toInt(),
        "temperature" to temperature.toInt(),
        "highlight" to highlight.toInt(),
        "shadow" to shadow.toInt(),
        "tint" to tint.toInt()
    )
}

/**
 * Nothing runs on the calling thread. The work is wrapped together with the weak core reference
 * and both messages, then posted to MainHandler's handler, so doHandler runs later on that
 * handler's thread.
 */
fun <CORE> JsBridge.postJsCall(
        coreRef: WeakReference<CORE>?,
        jsContainer: JsContainer?,
        successMsg: String?,
        exceptionMsg: String?,
        doHandler: (CORE) -> Unit) {
    MainHandler.Holder.instance.handler.post(JsCallback(coreRef, this, doHandler, successMsg, exceptionMsg, jsContainer))
}

internal fun rotationVectorToAxisAngle(rotationVector: FloatArray): Transformation {
    // The length of the first three components. Only indices 0 to 2 are read, so the array needs
    // at least three elements.
    val magnitude = sqrt(rotationVector[0].pow(2).toDouble().toFloat() +
            rotationVector[1].pow(2) +
            rotationVector[2].pow(2))
    val transformation = Transformation()
    // A zero-length vector has no axis, so a Transformation with its default fields is returned
    // instead of dividing by zero.
    if (magnitude.equals(0f))
        return transformation
    // The length is taken as an angle in radians and converted to degrees, and the axis becomes
    // the unit vector. Example: (0, 0, 1.5708) gives angle 90 and axis (0, 0, 1).
    transformation.angle = (magnitude / Math.PI * 180).toFloat()
    transformation.rotX = rotationVector[0] / magnitude
    transformation.rotY = rotationVector[1] / magnitude
    transformation.rotZ = rotationVector[2] / magnitude
    return transformation
}

fun VideoEditPresenter.getMasterClips(): List<Master> {
    val masterClips = ArrayList<Master>()
    val masters = seekPresenter.getMasterTrack().clips
    // Copies the track's clips so that the reversal below leaves the track's own list untouched.
    masterClips.addAll(masters)

    if (!masterClips.isEmpty()) {
        // Reverses the order, so the last clip of the master track comes first in the result. The
        // empty check only skips a no-op.
        masterClips.reverse()
    }
    return masterClips
}

fun VideoEditPresenter.getTransitionClips(): List<TransitionClip> {
    val relativeTracks = seekPresenter.getRelativeTracks(TransitionClip::class.java)
    val transitionClips: MutableList<TransitionClip> = ArrayList()
    // Only the first track of that type is read; clips on any further transition tracks are left
    // out. With no such track the result is empty.
    if (!relativeTracks.isEmpty()) {
        val track = relativeTracks[0]
        transitionClips.addAll(track.clips)
    }
    return transitionClips
}

fun VideoEditPresenter.changeAudibleVolume(isMute: Boolean) {
    val clips = seekPresenter.getAudibleClips()
    val audibleClips: MutableList<Clip> = ArrayList()
    for (audibleClip in clips) {
        // Clips whose volume is 0 or less are left out, so only clips that make sound are muted or
        // unmuted; muting does not touch silent clips.
        if (audibleClip.volume > 0f) {
            audibleClips.add(audibleClip)
        }
    }
    playbackController.changeVolumn(audibleClips, isMute)
}

/**
 * The default of SyncListener.isIgnoreSync: always false, so the listener takes part in sync.
 */
fun consumeBack(listener: SyncListener): Boolean {
    return false
}

/**
 * 转场matches标记
 * @param recordPreVideo 前视频
 * @param tag 转场标记
 */
fun VideoEditPresenter.matchesTransitionTag(recordPreVideo: Master, tag: String): Boolean {
    val transition: Transition? = recordPreVideo.transition
    if (transition != null) {
        val uuid = transition.uuid
        // All four conditions must hold: a non-blank uuid, a clip transition, a non-null tag, and
        // a tag equal to the given one. A null transition returns false below.
        val match = uuid != null && uuid.isNotBlank() &&
                transition.isClipTransition &&
                transition.transitionTag != null &&
                android.text.TextUtils.equals(tag,transition.transitionTag)
        return match


    }
    return false

}

/** {width, height} of the video file as shown (rotation applied), or null when it can't be read. */
fun getVideoSize(path: String): IntArray? = app.video.timeline.build.TimelineBuilder.getVideoSize(path)

/**
 * Converts a 1-based row i and column j into an index of a 4x4 matrix stored column by column.
 * Example: toIndex(2, 3) = 1 + 2*4 = 9.
 */
@JvmName("index")
fun toIndex(i: Int, j: Int): Int {
    return i - 1 + (j - 1) * 4
}

fun matrixToRotationVector(src: FloatArray): FloatArray {
    // Takes the upper-left 3x3 block of a column-major 4x4 matrix and lays it out row by row.
    // src[0], src[4], src[8] are row 1, columns 1 to 3.
    val rotationMatrix3x3 = floatArrayOf(
            src[0], src[4], src[8],
            src[1], src[5], src[9],
            src[2], src[6], src[10])
    val output = FloatArray(3)
    // The shape arguments describe a 3x3 input and a 3x1 output, so the result has three values
    // and fits the input of rotationVectorToAxisAngle.
    VersaUtils.rodrigues(rotationMatrix3x3, 3, 3, output, 3, 1)
    return output
}

fun <T> LiveData<EventWrapper<T>>.observeEvent(
        lifecycleOwner: LifecycleOwner,
        event: String?,
        observer: Observer<T>) : EventObserver<T> {
    // The EventObserver is returned so the caller can remove it from the LiveData later; observe
    // ties it to the owner's lifecycle.
    val eventObserver = EventObserver(event, observer)
    observe(lifecycleOwner, eventObserver)
    return eventObserver
}

fun <T> LiveData<EventWrapper<T>>.observeEvent(
        lifecycleOwner: LifecycleOwner,
        event: String?,
        observer: (T) -> Unit) : EventObserver<T> {
    // Same as the overload above, but takes a Kotlin function instead of an Observer.
    val eventObserver = EventObserver(event, observer)
    observe(lifecycleOwner, eventObserver)
    return eventObserver
}

/**
 * Observes the events with a function; the same as observeEvent with a function observer.
 */
fun <T> LiveData<EventWrapper<T>>.observeEventWithFunction(
        lifecycleOwner: LifecycleOwner,
        event: String?,
        observer: (T) -> Unit): EventObserver<T> = observeEvent(lifecycleOwner, event, observer)

fun TemplateSaveListener.showDraftSaveError(throwable: Throwable) {
    // The stack trace is printed before the toast; the showLoadTemplateError helper below only
    // shows a toast.
    throwable.printStackTrace()
    VideoUtils.showToast(VideoUtils.sAppContext, VideoUtils.sAppContext.getString(R.string.template_draft_save_error))
}

fun <T> CollectionListener<T>.bindItems(items: List<T>) {
    //空实现
}

fun TemplateDraftCallback.showLoadTemplateError(throwable: Throwable) {
    // The message comes from the app context, so it can be shown without an activity.
    VideoUtils.showToast(VideoUtils.sAppContext, VideoUtils.sAppContext.getString(R.string.load_template_error))
}

fun IMainMinePresenter.IMainMineFragment.onFavorsLoaded(favorList: List<FavorCollection>) {

}

fun <T> MutableLiveData<EventWrapper<T>>.postEventValue(data: T) {
    // postValue may be called from any thread; LiveData delivers the value later on the main
    // thread, and if several posts arrive before that, only the last is delivered.
    postValue(EventWrapper(data))
}

fun <T> MutableLiveData<EventWrapper<T>>.setEventValue(data: T) {
    // Assigning value directly follows the LiveData rule that it must happen on the main thread;
    // observers are notified at once.
    value = EventWrapper(data)
}

internal fun reportAutoTakeTime(channel: String, time: Double) {
    val map: MutableMap<String, Any> =
        java.util.HashMap()
    map["channel"] = channel
    map["takeTime"] = time
    // takeTime is stored as a Double, which is why this map's values are typed Any, unlike the
    // String-only reporters.
    TrackerHub.INSTANCE.trackValues("Auto_TakeTime", map)
}

internal fun reportAdjustClick(clipChannel: ClipChannel) {
    val map: MutableMap<String, String> =
        java.util.HashMap()
    // Enum channels are reported by their constant name.
    map["channel"] = clipChannel.name
    TrackerHub.INSTANCE.trackValues("Adjust_Click", map)
}

internal fun reportAudioImportBack(channel: AudioChannel) {
    val map: MutableMap<String, String> =
        java.util.HashMap()
    map["channel"] = channel.name
    TrackerHub.INSTANCE.trackValues("Audio_Import_Back", map)
}

internal fun reportChangeBgTick(channel: String) {
    val map: MutableMap<String, String> =
        java.util.HashMap()
    map["channel"] = channel
    TrackerHub.INSTANCE.trackValues("ChangeBG_Tick", map)
}

internal fun reportPipImportClick(channel: GradeChannel) {
    val map: MutableMap<String, String> =
        java.util.HashMap()
    map["channel"] = channel.name
    TrackerHub.INSTANCE.trackValues("PIP_Import_Click", map)
}


internal fun reportAutoStyleDownload(channel: String) {
    val map: MutableMap<String, String> =
        java.util.HashMap()
    map["channel"] = channel
    TrackerHub.INSTANCE.trackValues("Auto_Style_Download", map)
}

internal fun reportAutoEditTakeTime(channel: String, take: Double) {
    val map: MutableMap<String, Any> =
        java.util.HashMap()
    map["channel"] = channel
    map["takeTime"] = take
    TrackerHub.INSTANCE.trackValues("Auto_Edit_TakeTime", map)
}

internal fun reportEffectClick(clipChannel: ClipChannel) {
    val map: MutableMap<String, String> =
        java.util.HashMap()
    map["channel"] = clipChannel.name
    TrackerHub.INSTANCE.trackValues("Effect_Click", map)
}

internal fun reportExportCancel(
    duration: Float,
    resolution: String,
    bitrate: String,
    fps: String
) {
    val map: MutableMap<String, Any> =
        java.util.HashMap()
    map["Resolution"] = resolution
    map["Bitrate"] = bitrate
    map["FPS"] = fps
    map["duration"] = duration
    TrackerHub.INSTANCE.trackValues("Export_Cancel", map)
}

internal fun reportFilterClick(channel: ClipChannel) {
    val map: MutableMap<String, String> =
        java.util.HashMap()
    map["channel"] = channel.name
    TrackerHub.INSTANCE.trackValues("Filter_Click", map)
}

internal fun VideoEditPresenter.addVideoFx(fx: VideoFx, time: Long, duration: Long): String? {
    val action = AddVideoFxAction(duration, this, time, fx)
    // The action runs through the sync controller, and its String? result is returned unchanged.
    return syncController.runSynced(action)
}

internal fun reportFunctionSubClick(channel: SubChannel) {
    val map: MutableMap<String, String> =
        java.util.HashMap()
    // This event uses the key "toolName" rather than "channel".
    map["toolName"] = channel.name
    TrackerHub.INSTANCE.trackValues("FunctionSub_Click", map)
}

internal fun VideoEditPresenter.applyClipTransition(
    preVideo: Master,
    nextVideo: Master,
    id: String,
    uuid: String,
    duration: Long,
    fxPath: String,
    licPath: String,
    callBack: TransitionCallback?
) {
    // Arguments are passed by position, so id goes to filter, uuid to transitionId, fxPath to
    // transitionTag and licPath to license.
    applyClipTransitionInternal(this, preVideo, nextVideo, id, uuid, duration, fxPath, licPath, callBack)
}

internal fun reportLabelCancel(channel: String, code: String) {
    val map: MutableMap<String, String> =
        java.util.HashMap()
    map["channel"] = channel
    map["code"] = code
    TrackerHub.INSTANCE.trackValues("Lable_Cancel", map)
}

internal fun applyClipTransitionInternal(
    presenter: VideoEditPresenter,
    preVideo: Master,
    nextVideo: Master,
    filter: String,
    transitionId: String,
    duration: Long,
    transitionTag: String,
    license: String,
    callBack: TransitionCallback?
) {

    // The result of runSynced is discarded; callers learn about the outcome only through callBack.
    presenter.syncController.runSynced(
        ApplyClipTransitionInternalAction(
            presenter,
            preVideo,
            nextVideo,
            filter,
            transitionId,
            duration,
            transitionTag,
            license,
            callBack
        )
    )
}

internal fun reportLabelAddClick(channel: GradeChannel) {
    val map: MutableMap<String, String> =
        java.util.HashMap()
    map["channel"] = channel.name
    TrackerHub.INSTANCE.trackValues("Lable_Add_Click", map)
}

/**
 * The default of SyncPresenter.syncPresenter: nothing to sync.
 */
fun attachPresenter(presenter: SyncPresenter, presenterManager: TimelineEditor) {
}

internal fun reportLabelCopy(channel: GradeChannel) {
    val map: MutableMap<String, String> =
        java.util.HashMap()
    map["channel"] = channel.name
    TrackerHub.INSTANCE.trackValues("Lable_Copy", map)
}

internal fun reportLabelDelete(channel: GradeChannel) {
    val map: MutableMap<String, String> =
        java.util.HashMap()
    map["channel"] = channel.name
    TrackerHub.INSTANCE.trackValues("Lable_Delete", map)
}

internal fun VideoEditPresenter.changeVolumeFade(clip: Clip, vFadeIn: Long, vFadeOut: Long) {
    // The fade values are handed to ChangeVolumeFadeAction; changeVolumeFadeUI below sends the
    // same values to a separate UI action.
    syncController.runSynced(ChangeVolumeFadeAction(this, clip, vFadeIn, vFadeOut))
}

internal fun reportLabelMirror(channel: GradeChannel) {
    val map: MutableMap<String, String> =
        java.util.HashMap()
    map["channel"] = channel.name
    TrackerHub.INSTANCE.trackValues("Lable_Mirror", map)
}

internal fun VideoEditPresenter.changeVolumeFadeUI(clip: Clip, vFadeIn: Long, vFadeOut: Long) {
    syncController.runSynced(ChangeVolumeFadeUiAction(this, clip, vFadeIn, vFadeOut))
}

internal fun reportSwitchClick(channel: OrbitChannel) {
    val map: MutableMap<String, String> =
        java.util.HashMap()
    map["channel"] = channel.name
    TrackerHub.INSTANCE.trackValues("Switch_Click", map)
}

internal fun reportPositionDragDone(position: DirectionChannel, clipChannel: ClipChannel) {
    val map: MutableMap<String, String> =
        java.util.HashMap()
    map["channel"] = clipChannel.name
    map["position"] = position.name
    TrackerHub.INSTANCE.trackValues("Position_Drag_Done", map)
}

internal fun reportProportionTick(channel: ProportionChannel) {
    val map: MutableMap<String, String> =
        java.util.HashMap()
    // Unlike the other reporters, this one sends the channel's value field, not its enum name.
    map["channel"] = channel.value
    TrackerHub.INSTANCE.trackValues("Proportion_Tick", map)
}



internal fun VideoEditPresenter.createTransitionClip(preVideo: Master, nextVideo: Master, filePath: String, duration: Long, clipId: String): TransitionClip {
    // Returns the TransitionClip that runSynced yields for the action.
    return syncController.runSynced(CreateTransitionClipWithIdAction(this, preVideo, nextVideo, filePath, duration, clipId))
}

/**
 * The distinct JVM name keeps this static overload apart from the extension above for Java
 * callers; it simply delegates to it.
 */
@JvmName("createTransitionClipOf")
internal fun createTransitionClip(presenter: VideoEditPresenter, preVideo: Master, nextVideo: Master, filePath: String, duration: Long, clipId: String): TransitionClip {
    return presenter.createTransitionClip(preVideo, nextVideo, filePath, duration, clipId)
}

internal fun reportExportShareClick(channel: ShareChannel) {
    val map: MutableMap<String, String> =
        java.util.HashMap()
    map["channel"] = channel.name
    TrackerHub.INSTANCE.trackValues("ExportPage_Share_Click", map)
}

internal fun computeArcAngle(x1: Float, y1: Float, x2: Float, y2: Float): Float {
    val distance = distance2D(x1, y1, x2, y2)
    // asin of the vertical share of the distance gives an angle only in -90 to 90 degrees. Equal
    // points give distance 0, so 0/0 produces NaN and NaN is returned.
    var rad = asin((y2 - y1) / distance)
    if (x2 - x1 < 0) {
        // 终点在起点左侧时，把角度翻到另一侧
        if (rad > 0) {
            // Mirrors across the vertical axis: rad becomes pi - rad. Example: (0,0) to (-1,1)
            // gives pi/4, which becomes 3pi/4, so the result is 135 degrees.
            rad += ((Math.PI / 2 - rad) * 2).toFloat()
        } else {
            // For rad of 0 or below this becomes -pi - rad, so a point straight to the left gives
            // -180 degrees. The overall result lies in -180 to 180.
            rad -= ((Math.PI / 2 + rad) * 2).toFloat()
        }
    }
    return (rad / Math.PI * 180).toFloat()
}

fun distance2D(x1: Float, y1: Float, x2: Float, y2: Float): Float {
    val dx: Float = x1 - x2
    val dy: Float = y1 - y2
    return sqrt((dx * dx + dy * dy).toDouble()).toFloat()
}

internal fun reportFunctionHotClick(toolName: ToolName, channel: ClipChannel) {
    val map: MutableMap<String, String> =
        java.util.HashMap()
    map["toolName"] = toolName.name
    map["channel"] = channel.name
    TrackerHub.INSTANCE.trackValues("FunctionHot_Click", map)
}

internal fun VideoEditPresenter.deleteTransition(transition: Transition) {
    syncController.runSynced(DeleteTransitionAction(this, transition))
}

internal fun reportSpeedClick(channel: OrbitChannel) {
    val map: MutableMap<String, String> =
        java.util.HashMap()
    map["channel"] = channel.name
    TrackerHub.INSTANCE.trackValues("Speed_Click", map)
}


internal fun reportVolumeClick(channel: ClipChannel) {
    val map: MutableMap<String, String> =
        java.util.HashMap()
    map["channel"] = channel.name
    TrackerHub.INSTANCE.trackValues("Volume_Click", map)
}

internal fun reportWordTextClick(channel: GradeChannel) {
    val map: MutableMap<String, String> =
        java.util.HashMap()
    map["channel"] = channel.name
    TrackerHub.INSTANCE.trackValues("Word_Text_Click", map)
}


fun Window.setLightNavigationBar(lightNavigationBar: Boolean) {
    // From API 26 the light status-bar and navigation-bar flags are set or cleared together with
    // bitwise or/and-not, and all other visibility bits are kept.
    decorView.systemUiVisibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        if (lightNavigationBar) {
            decorView.systemUiVisibility or (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
        } else {
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv() and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        }
    } else {
        if (lightNavigationBar) {
            // Below API 26 only the status-bar flag is toggled, and the navigation bar gets a
            // fixed colour instead of a flag.
            navigationBarColor = -0x1000000
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            navigationBarColor = -0x1
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}


internal fun reportWordCopy(channel: GradeChannel) {
    val map: MutableMap<String, String> =
        java.util.HashMap()
    map["channel"] = channel.name
    TrackerHub.INSTANCE.trackValues("Word_Copy", map)
}

internal fun findOverlappingVideo(masterClips: Track<*>, time: Long, recordTransition: Clip, hasDifVideo: AtomicBoolean): Video? {
    val clips = masterClips.clips
    for (masterClip in clips) {
        if (masterClip is Ending) {
            continue
        }
        // A candidate must contain time, with both ends counted, and must not be the record clip
        // itself.
        if ((time in masterClip.inPoint..masterClip.outPoint) && masterClip.id != recordTransition.id) {
            // Strict overlap test: clips that only touch at an edge do not count.
            if (recordTransition.inPoint < masterClip.outPoint && recordTransition.outPoint > masterClip.inPoint) {
                // The cast assumes every non-Ending clip carries a VideoAttachItem, and a
                // ClassCastException is thrown otherwise. Non-video overlaps only set the flag,
                // and the search goes on.
                if (!(masterClip.attachItem as VideoAttachItem).isVideo) {
                    hasDifVideo.set(true)
                } else {
                    return masterClip as Video
                }
            }
        }
        // Stops once a clip starts after time, which relies on the clips being ordered by inPoint.
        // Example: with time 3000 the loop ends at the first clip whose inPoint is above 3000.
        if (time < masterClip.inPoint) {
            break
        }
    }
    return null
}

internal fun reportWordDelete(channel: GradeChannel) {
    val map: MutableMap<String, String> =
        java.util.HashMap()
    map["channel"] = channel.name
    TrackerHub.INSTANCE.trackValues("Word_Delete", map)
}

fun TemplateExporter.ExportUiCallback.getPreviewBitmap(): Bitmap? {

    // Always returns null, so callers must handle a missing preview.
    return null
}

internal fun reportWordStyleClick() {
    TrackerHub.INSTANCE.track("Word_Style_Click")
}

fun getMknosBaseUrl(doesSdkTestEnabled: Boolean): String {
    // A true flag picks the -dev host; otherwise the production host is returned.
    return if (doesSdkTestEnabled) "https://mknos-dev.service.example/" else "https://mknos.service.example/"
}

internal fun reportWordTextTick(isAdd: Boolean, channel: WordChannel) {
    val map: MutableMap<String, Any> =
        HashMap()
    // The isAdd argument is reported under the key "isEdit".
    map["isEdit"] = isAdd
    map["channel"] = channel.name
    TrackerHub.INSTANCE.trackValues("Word_Text_Tick", map)
}

fun getOffsetAtPoint(tv: TextView, x: Int, y: Int): Int {
    // -1 is returned when the TextView has no layout yet, for example before its first layout
    // pass.
    var res = -1
    val layout = tv.layout
    if (null != layout) {
        // x and y are used as layout coordinates with no padding or scroll offset subtracted, so
        // callers must convert them first.
        val line = layout.getLineForVertical(y)
        res = layout.getOffsetForHorizontal(line, x.toFloat())
        // getOffsetForHorizontal picks the nearest edge, so when that character starts right of x
        // the result steps one offset to the left.
        if (layout.getPrimaryHorizontal(res).toInt() > x) {
            res = layout.getOffsetToLeftOf(res)
        }
        val lineWidth = layout.getLineWidth(line)
        // A touch past the end of a line that is not the last one moves one past the line's last
        // offset.
        if (x.toFloat() > lineWidth && line + 1 < layout.lineCount) {
            res++
        }
    }
    return res
}

fun matrixToEulerAngles(
    rotateMatrix: FloatArray, normalizedHPB: FloatArray,
    aliasedHPB: FloatArray
) {
    // Needs at least 11 elements, since toIndex(3, 3) is 10. The matrix is read column-major
    // through toIndex.
    val m33 = rotateMatrix[toIndex(3, 3)]
    val m23 = -rotateMatrix[toIndex(2, 3)]
    // When m23 is at or beyond ±1 the angles cannot be separated, and both output arrays are left
    // unchanged.
    if (m23 < 1.0f && m23 > -1.0f) {
        val h = atan2(
            rotateMatrix[toIndex(1, 3)].toDouble(),
            m33.toDouble()
        ).toFloat()
        val b = atan2(
            rotateMatrix[toIndex(2, 1)].toDouble(),
            rotateMatrix[toIndex(2, 2)].toDouble()
        ).toFloat()
        // p divides by whichever of sin h and cos h is larger in size, so the divisor never drops
        // below 0.5 in magnitude.
        val p = if (abs(sin(h.toDouble()).toFloat()) > 0.5f) {
            atan2(m23.toDouble(), (rotateMatrix[toIndex(1, 3)] / sin(h.toDouble()).toFloat()).toDouble())
                .toFloat()
        } else {
            atan2(m23.toDouble(), (m33 / cos(h.toDouble()).toFloat()).toDouble()).toFloat()
        }
        // All three angles are written in degrees in h, p, b order; both output arrays need at
        // least three elements.
        normalizedHPB[0] = Math.toDegrees(h.toDouble()).toFloat()
        normalizedHPB[1] = Math.toDegrees(p.toDouble()).toFloat()
        normalizedHPB[2] = Math.toDegrees(b.toDouble()).toFloat()
        // aliasedHPB holds the other angle triple for the same rotation. Example: normalized (30,
        // 20, -10) gives aliased (-150, 160, 170). copySign treats 0 as positive, so h = 0 gives
        // -180.
        aliasedHPB[0] = normalizedHPB[0] - 180.0f * Math.copySign(1f, normalizedHPB[0])
        aliasedHPB[1] = 180.0f * Math.copySign(1f, normalizedHPB[1]) - normalizedHPB[1]
        aliasedHPB[2] = normalizedHPB[2] - 180.0f * Math.copySign(1f, normalizedHPB[2])
    }
}

fun getVmkBaseUrl(envCallSuccess: Boolean): String {
    // A true flag picks the -dev host, the same rule as getMknosBaseUrl.
    return if (envCallSuccess) "https://vmk-dev.api.service.example/" else "https://vmk.api.service.example/"
}

/**
 * 不被原生分辨率影响
 *
 * @param width
 * @param height
 * @param resource
 */
fun View.decodeScaledBitmap(width: Float, height: Float, resource: Int): Bitmap {
    val options = BitmapFactory.Options()
    // The first decode reads only the image size without allocating pixels; the flag is reset so
    // the second decode builds the bitmap.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeResource(this.resources, resource, options);
    options.inJustDecodeBounds = false;
    val imgWidth: Int = options.outWidth
    val imgHeight: Int = options.outHeight
    val imgRatio: Float = imgWidth / (imgHeight * 1.0f)
    val targetRatio: Float = width / height
    // The side that limits the fit is chosen, and its pixel size is used as inDensity, so the
    // image fits inside width by height with its aspect ratio kept. Example: a 200x100 image into
    // 100x100 scales by width to 100x50.
    if (targetRatio <= imgRatio) {
        options.inDensity = imgWidth
        // The target size is truncated to Int, so 99.9 becomes 99. The density pair replaces the
        // resource's own density scaling.
        options.inTargetDensity = width.toInt()
    } else {
        options.inDensity = imgHeight
        options.inTargetDensity = height.toInt()
    }
    val img: Bitmap = BitmapFactory.decodeResource(this.resources, resource, options);
    return img
}

fun getSubscribeUrl(): String {
    // Follows whichever host getActivityBaseUrl picks from Flags.ENABLED.
    return getActivityBaseUrl() + "bugu/domestic/subscribe"
}

fun getActivityBaseUrl(): String {
    // When Flags.ENABLED is false the development host is returned; when it is true, the
    // production host.
    return if (!Flags.ENABLED)
        "https://activity-dev.service.example/"
    else
        "https://activity.service.example/"
}

fun VideoEditPresenter.syncClipTransitions(): SyncCtResult? {
    // May return null, so callers must null-check the result.
    return syncController.runSynced(SyncClipTransitionsAction(this))

}
fun fetchAsync(context: Context): Future<Any> {
    // The future is returned at once; its value depends on what refreshCredentials later delivers
    // through the holder.
    val blockingFuture: BlockingFuture<Any> = BlockingFuture<Any>()
    val holder = FutureHolder(blockingFuture)
    OssManager.getInstance(context).refreshCredentials(holder)
    return blockingFuture
}
