/*
 * Runs a three-stage tracking pipeline linked by channels: start requests enter the pre-input
 * channel, the pre-processor passes its results to the recognizer through a channel, and the
 * recognizer's output reaches the after-processor through a result channel. reset must run before
 * release, loadModel or startRecognize work can be handled, because it creates the stages.
 * startRecognize only queues work on this manager's coroutine scope. recognize is separate: it
 * returns a stored record when every requested attachment is present, and otherwise queries the
 * service on the IO dispatcher and posts the outcome to the main thread.
 */
package com.eltator.library.recognize.seg.project.tracking3d

import android.util.Pair
import app.util.store.AppContext
import app.recognize.callback.MaskCallback
import app.recognize.callback.RecognizeListener
import app.recognize.callback.Task
import recognize.grab.PoolGrabber
import app.recognize.spi.VideoProbe
import app.reco.attach.AttachInfo
import recognize.model.recognizer.RecognizeManager
import recognize.model.control.ModelControlManagerImpl
import segment.thing.SegThingSequenceLocker
import recognize.track.find.TrackingThreadFactory
import app.tracking.render.TrackingAfterProcessor
import app.tracking.service.TrackingService
import app.tracking.model.TrackingEngineResult
import app.tracking.model.TrackingPreInfo
import app.tracking.model.TrackingPreResult
import tracking.pipeline.pre.TrackingPreProcessor
import app.recognize.thread.NamedThreadFactory
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.seg.project.thing.find.FindSegType
import com.eltator.library.recognize.seg.project.tracking3d.after.releaseProcessor
import com.eltator.library.recognize.seg.project.tracking3d.after.startProcessor
import com.eltator.library.recognize.seg.project.tracking3d.pre.init
import com.eltator.library.recognize.seg.project.tracking3d.pre.release
import com.eltator.library.recognize.seg.project.tracking3d.reco.Tracking3DRecognizeProcessor
import com.eltator.library.recognize.seg.project.tracking3d.utils.PreInputInfoChannel
import com.eltator.library.recognize.seg.project.tracking3d.utils.SetChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

class Tracking3DRecognizerManger(
    private val grabber: PoolGrabber,
    private val mFileManager: TrackingService,
) : RecognizeManager, CoroutineScope, ModelControlManagerImpl.ModelControl {
    /**
     * A SupervisorJob keeps one failed launched send from cancelling the other coroutines started
     * in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob())

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    //input path channel
    private val preInputChannel = PreInputInfoChannel()

    //pre-processor output, recognizer input
    private val recognizeInputChannel = SetChannel<TrackingPreResult>(1)
    /**
     * This channel is the recognizer's output and the after-processor's input, as wired in reset.
     */
    private val resultChannel = SetChannel<TrackingEngineResult>(32)

    /**
     * These are lateinit, so calling release or loadModel before reset throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPreProcessor: TrackingPreProcessor
    private lateinit var mRecognizeProcessor: Tracking3DRecognizeProcessor
    private lateinit var mAfterProcessor: TrackingAfterProcessor

    /**
     * Each call builds new stages, and each stage gets its own executor. The pre and after stages
     * each get two fixed threads with an unbounded queue, and the recognizer gets one thread. Each
     * stage is then started only while its cancelled or running flag allows.
     */
    override fun reset() {
        mPreProcessor = TrackingPreProcessor(
            grabber,
            mFileManager,
            preInputChannel,
            recognizeInputChannel,
            ThreadPoolExecutor(
                2, 2, 0, TimeUnit.MILLISECONDS,
                LinkedBlockingQueue(), NamedThreadFactory("tracking-3d-pre")
            )
        )
        mRecognizeProcessor = Tracking3DRecognizeProcessor(
            recognizeInputChannel,
            resultChannel,
            mFileManager,
            Executors.newSingleThreadExecutor(TrackingThreadFactory.instance)
        )
        mAfterProcessor = TrackingAfterProcessor(
            mFileManager,
            resultChannel,
            ThreadPoolExecutor(
                2, 2, 0, TimeUnit.MILLISECONDS,
                LinkedBlockingQueue(), NamedThreadFactory("tracking-3d-after")
            )
        )
        if (!mPreProcessor.cancelled) {
            mPreProcessor.init()
        }
        if (!mRecognizeProcessor.running) {
            mRecognizeProcessor.init()
        }
        if (!mAfterProcessor.running) {
            mAfterProcessor.startProcessor()
        }
    }

    override suspend fun recognize(
        path: String,
        isVideo: Boolean,
        isSkip: Boolean,
        attachInfoList: List<Pair<FeatureEnum, String>>,
        listener: MaskCallback?
    ) {
        // With a stored record and isSkip false, every attachment pair must have an entry. For
        // example, with two pairs, one missing entry forces a new query. An empty list keeps
        // prepared true, so any stored record is returned.
        var recoMap = mFileManager.getRecord(path)
        if ((!isSkip) && (recoMap != null)) {
            var prepared = true
            attachInfoList.forEach { attachInfo ->
                if (recoMap.getEntry(attachInfo.first, attachInfo.second) == null)
                    prepared = false
            }
            if (prepared) {
                // On a cache hit the listener runs on the calling thread, not through the main
                // handler.
                listener?.onMaskReady(recoMap)
                return
            }
        }


        // The first two values of this result are passed to queryRecord after the start offset 0.
        val info2 = VideoProbe.holder.get().getVideoSize(path)
        // If no size can be read, the listener gets null on the main thread and this returns.
        if (info2 == null) {
            //TODO 打开视频失败..
            AppContext.MainHandlerHolder.handler.post { listener?.onMaskReady(null) }
            return
        }
        // The query covers from 0 up to this duration, and isSkip is passed on so the service sees
        // the same flag.
        val endTimeUs: Long = VideoProbe.holder.get().getDuration(path)
        //dispatch work
        recoMap = withContext(Dispatchers.IO) {
            mFileManager.queryRecord(
                path,
                0,
                info2[0],
                info2[1],
                isVideo,
                endTimeUs,
                isSkip,
                attachInfoList
            )
        }
        // The listener gets whatever queryRecord returned, null included, on the main thread.
        AppContext.MainHandlerHolder.handler.post { listener?.onMaskReady(recoMap) }
    }

    /**
     * Releases the stages in pipeline order: pre, then recognizer, then after.
     */
    override fun release() {
        mPreProcessor.release()
        mRecognizeProcessor.release()
        mAfterProcessor.releaseProcessor(mAfterProcessor)
    }

    override fun loadModel(
        normalLock: CountDownLatch,
        callback: ModelControlManagerImpl.LoadCallback
    ) {
        // Model loading goes straight to the recognizer stage, which only exists after reset.
        mRecognizeProcessor.loadModel(normalLock, callback)
    }

    override fun onSegmentDone(fromPath: String, toReversePath: String, task: Task?) {

    }

    override fun waitIdle() {
    }

    override fun startRecognize(
        path: String,
        timestamp: Long,
        isVideo: Boolean,
        type: FindSegType,
        labels: Set<String>,
        attachment: AttachInfo,
        sequenceLocker: SegThingSequenceLocker,
        listener: RecognizeListener
    ) {
        // startRecognize returns at once. The send runs in a coroutine and may suspend until the
        // pre-input channel accepts the request.
        launch {
            preInputChannel.send(
                TrackingPreInfo(
                    path,
                    timestamp,
                    isVideo,
                    type,
                    labels,
                    attachment,
                    sequenceLocker,
                    listener
                )
            )
        }
    }
}
