/*
 * Decodes evenly spaced frames of one video file to build a thumbnail strip. The file is placed as
 * a single clip on a timeline backed by an auxiliary decoder context. extractThumbnail spreads
 * frame times over the duration and hands them to a PreloadTaskDispatcher. Its result callback
 * counts the decoded frames and notifies the listener once the last expected frame arrives. The
 * getters expose the context, timeline and dispatcher so the owner can release them.
 */
package app.export.ui

import android.graphics.Bitmap
import app.thumbnail.task.ThumbnailFrameListener
import app.thumbnail.task.preload.PreloadTaskDispatcher
import app.video.timeline.build.TimelineBuilder
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.eltator.library.video.bean.Thumbnail
import com.eltator.library.video.bean.attachitem.IAttachItem
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.Video

class VideoThumbnailExtractor(val path: String, width: Int, height: Int, private val duration: Long) {
    private val streamingContext =
        NvsStreamingContext.getInstance().createAuxiliaryStreamingContext(NvsStreamingContext.STREAMING_CONTEXT_VIDEO_DECODER_WITHOUT_SURFACE_TEXTURE)
    private val timeline: NvsTimeline =
        TimelineBuilder.createTimeline("", streamingContext, width, height)
    private val master = Master()
    private val frameTimes = mutableMapOf<Video, MutableList<Long>>()
    private var currentIndex = 0

    init {
        // The clip spans from 0 to the full duration. The master item is given the same path, so
        // the dispatcher decodes frames from this file.
        timeline.appendVideoTrack().appendClip(path, 0L, duration)
        master.attachItem = IAttachItem.asVideo().asItem(path).create()
    }

    fun extractThumbnail(listener: ThumbnailListener): Thumbnail {
        // One frame per second for clips up to ten seconds, otherwise a fixed count
        val counter = (if (duration <= TEN_SECONDS) (duration / 1_000_000).toInt() else MAX_TEN_SECONDS).coerceAtLeast(1)
        val progress = duration / counter
        frameTimes[master] = List(counter) { progress * it }.toMutableList()
        presenter = PreloadTaskDispatcher(frameTimes)
        presenter.handler.onTaskResult(object : ThumbnailFrameListener {
            override fun onFrameDecoded(thumbnail: Thumbnail, timestamp: Long, bitmap: Bitmap?) {
                // The counter is a field, so it carries across callbacks. The listener fires on
                // the counter-th decoded frame, and resetting to 0 lets a later run count again.
                if (currentIndex < counter - 1) {
                    currentIndex++
                } else {
                    listener.onThumbnail(thumbnail)
                    currentIndex = 0
                }
            }
        })
        return presenter.fetchThumbnail(master)
    }

    fun interface ThumbnailListener {
        fun onThumbnail(thumbnail: Thumbnail)
    }

    companion object {
        private const val MAX_TEN_SECONDS = 20
        private const val TEN_SECONDS = 10_000_000
    }

    /**
     * Set only by extractThumbnail. Until then, frameGrabber returns null.
     */
    private lateinit var presenter: PreloadTaskDispatcher

    // The owner releases these when it is done: the dispatcher (if a run started), then the
    // timeline, then the auxiliary context.
    val nvsContext: NvsStreamingContext get() = streamingContext
    val timeLine: NvsTimeline get() = timeline
    val frameGrabber: PreloadTaskDispatcher? get() = if (::presenter.isInitialized) presenter else null
}
