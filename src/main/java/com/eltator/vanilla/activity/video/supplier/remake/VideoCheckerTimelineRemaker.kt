/*
 * Re-encodes a source video at a requested width and height through a Meicam streaming timeline.
 * start launches a coroutine that first works out a target bitrate on the IO dispatcher, then, on
 * the main thread, builds an auxiliary streaming context and a one-track timeline, stores both in
 * the public fields, and compiles to the output path plus ".temp". RemakeCompileCallback reports
 * progress and failure to the listener. On success it queues a RenameAndProbeTask. On failure it
 * deletes the temp file and calls release, which cancels jobs and posts a StopTimelineTask.
 */
package com.eltator.vanilla.activity.video.supplier.remake

import android.media.MediaExtractor
import android.media.MediaFormat
import android.text.TextUtils
import android.util.Log
import app.video.effect.TimelineManager
import app.util.store.MainHandlerHolder
import app.videocheck.CompressTask
import app.video.remake.task.RenameAndProbeTask
import app.video.remake.task.StopTimelineTask
import app.video.remake.task.VideoConvertor
import app.videocheck.TaskRunner
import com.meicam.sdk.NvsAudioResolution
import com.meicam.sdk.NvsRational
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.meicam.sdk.NvsVideoResolution
import com.eltator.library.base.utils.file.FileUtils
import java.io.File
import java.util.ArrayList
import java.util.Hashtable
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoCheckerTimelineRemaker : VideoConvertor {
    /**
     * Both fields stay null until the main-thread block assigns them, just before compilation
     * starts.
     */
    @JvmField
    var streamingContext: NvsStreamingContext? = null
    @JvmField
    var timeline: NvsTimeline? = null

    /**
     * Each start call adds its job here and nothing removes it; release cancels only the ones
     * still active.
     */
    val jobs = ArrayList<Job>()

    override fun start(
        task: CompressTask,
        toWidth: Int,
        toHeight: Int,
        reverse: Boolean,
        listener: TaskRunner.TaskListener
    ) {
        val job = CoroutineScope(Dispatchers.Default).launch {
            val srcPath = task.path
            val outputTemp = task.outputPath + ".temp"
            val fps = NvsRational(30, 1)

            val bitrate = withContext(Dispatchers.IO) {
                // The fallback scales 15 Mbps at 1080p by pixel count, so 1280x720 gives
                // ceil(921600 / 2073600 × 15000000) = 6666667. A zero or negative product falls
                // back to 10 Mbps.
                var bitrate = ceil((toWidth * toHeight / (1920 * 1080.0f) * 15000000).toDouble()).toLong()
                if (bitrate <= 0L) {
                    bitrate = 10000000L
                }

                // 从原始资源里读取码率
                var extractor: MediaExtractor? = null
                try {
                    extractor = MediaExtractor()
                    extractor?.setDataSource(srcPath)
                    val trackCount = extractor?.trackCount ?: 0
                    if (trackCount > 0) {
                        for (i in 0 until trackCount) {
                            val trackFormat = extractor?.getTrackFormat(i)
                            val mime = trackFormat?.getString(MediaFormat.KEY_MIME) ?: ""
                            // Only the first track whose MIME type starts with "video/" is used,
                            // because of the break below.
                            if (!TextUtils.isEmpty(mime) && mime.startsWith("video/")) {
                                val rawW = trackFormat?.getInteger(MediaFormat.KEY_WIDTH) ?: 0
                                val rawH = trackFormat?.getInteger(MediaFormat.KEY_HEIGHT) ?: 0
                                val ratio = toWidth * toHeight * 1f / (rawW * rawH)
                                // MediaFormat.getInteger throws when a key is absent; the catch
                                // below then leaves the pixel-based fallback in place.
                                val rawBitrate = trackFormat?.getInteger(MediaFormat.KEY_BIT_RATE) ?: 0
                                if (rawBitrate <= 0) {
                                    // A source without a positive bitrate keeps the fallback, and
                                    // the finally block still runs on this early return.
                                    return@withContext bitrate
                                }
                                // The source bitrate is scaled by the pixel ratio and cut by 20%;
                                // for example, 20 Mbps at 1920x1080 going to 1280x720 gives
                                // 20000000 × 0.444 × 0.8 ≈ 7111111.
                                bitrate = (rawBitrate * ratio * 0.8f).toLong()
                                break
                            }
                        }
                    }
                    extractor?.release()
                } catch (e: Throwable) {
                    e.printStackTrace()
                } finally {
                    // The inner try keeps an exception from release in the finally block from
                    // escaping the IO block.
                    try {
                        extractor?.release()
                    } catch (e1: Throwable) {
                        e1.printStackTrace()
                    }
                }
                bitrate
            }

            // The streaming context, timeline and compile call are all created and started on the
            // main thread, after the bitrate is known.
            withContext(Dispatchers.Main) {
                // 生成带一个视频轨道的时间线
                val streamingContext = NvsStreamingContext.getInstance().createAuxiliaryStreamingContext(4)
                val config = Hashtable<String, Any>()
                // 动态调整关键帧间隔
                if (streamingContext.detectVideoFileKeyframeInterval(srcPath) > 80) {
                    config["gopsize"] = 30
                }
                // 设置下编译帧率
                config["fps"] = fps
                // 码率
                config["bitrate"] = bitrate.toFloat()
                streamingContext.setCompileConfigurations(config)
                streamingContext.setCustomCompileVideoHeight(toHeight)

                // 编译分辨率
                val compileVideoRes = NvsVideoResolution()
                // 音频采样率和通道数
                val audioRes = NvsAudioResolution()
                compileVideoRes.imageWidth = toWidth
                compileVideoRes.imageHeight = toHeight
                compileVideoRes.imagePAR = NvsRational(1, 1)
                audioRes.sampleRate = 44100
                audioRes.channelCount = 2
                // 新建时间线
                val newTimeline = TimelineManager.INSTANCE.createTimeline(
                    "remake",
                    streamingContext,
                    compileVideoRes,
                    fps,
                    audioRes
                )

                val nnSc = streamingContext
                val nnT = newTimeline

                // The context and timeline are stored before compilation starts, so this instance
                // already holds them when the compile callbacks or release run.
                this@VideoCheckerTimelineRemaker.streamingContext = nnSc
                this@VideoCheckerTimelineRemaker.timeline = newTimeline

                val callback = RemakeCompileCallback(task, outputTemp, listener)
                // The same callback object is registered through both callback interfaces, so its
                // completion, progress and failure methods all report for this task.
                nnSc.setCompileCallback(callback)
                nnSc.setCompileCallback2(callback)
                // 添加到视频轨道
                val videoTrack = nnT.appendVideoTrack()
                videoTrack.appendClip(srcPath)

                // The whole timeline, from 0 to its duration, is written to the temp path rather
                // than to the final output path.
                nnSc.compileTimeline(
                    nnT,
                    0, nnT.duration,
                    outputTemp,
                    256,
                    2,
                    8192
                )
            }
        }
        jobs.add(job)
    }

    override fun release() {
        jobs.forEach {
            if (it.isActive) {
                it.cancel()
            }
        }

        // Stopping is posted to the main handler, the thread on which the context and timeline
        // were set up.
        MainHandlerHolder.holder.handler.post(
            StopTimelineTask(
                this
            )
        )
    }

    /**
     * The class is inner so that it can call the outer release and pass the remaker to
     * RenameAndProbeTask.
     */
    inner class RemakeCompileCallback constructor(
        @JvmField val task: CompressTask,
        @JvmField val outputTempPath: String,
        @JvmField val listener: TaskRunner.TaskListener?
    ) : NvsStreamingContext.CompileCallback, NvsStreamingContext.CompileCallback2 {
        /**
         * Only onCompileCompleted sets this flag; onCompileFailed leaves it false.
         */
        var compileFailed = false
        override fun onCompileCompleted(timeline: NvsTimeline, p1: Boolean) {
            // A true flag is handled exactly like onCompileFailed: the listener is told, the temp
            // file is deleted and release runs.
            compileFailed = p1
            if (p1) {
                Log.e("videoCompress", "onCompileFailed")
                listener?.onTaskFailed(task)
                FileUtils.deleteRecursively(File(outputTempPath))
                release()
            } else {
                // 合成完毕
                MainHandlerHolder.holder.executor.execute(
                    RenameAndProbeTask(
                        this,
                        this@VideoCheckerTimelineRemaker
                    )
                )
            }
        }

        override fun onCompileFinished(p0: NvsTimeline) {}
        override fun onCompileProgress(p0: NvsTimeline, p1: Int) {
            // Progress arrives as 0–100 and is passed on as a fraction, so 45 becomes 0.45.
            listener?.onTaskProgress(task, p1 * 1.0F / 100)
        }

        override fun onCompileFailed(p0: NvsTimeline) {
            Log.e("videoCompress", "onCompileFailed")
            listener?.onTaskFailed(task)
            FileUtils.deleteRecursively(File(outputTempPath))
            release()
        }
    }
}
