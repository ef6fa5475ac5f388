/*
 * Prepares each frame for tracking. It decodes the frame at its index-aligned time and waits on
 * the sequence pre-latch. It then picks a reference frame from the mask pages and takes that
 * frame's bitmap from a two-entry per-path cache or decodes it. An aborted attachment yields a
 * result with null fields. readFrame turns each grab into a mutable ARGB_8888 bitmap plus a byte
 * copy of its pixels.
 */
package tracking.pipeline.pre

import android.graphics.Bitmap
import android.util.Pair
import app.tracking.model.TrackingPreInfo
import app.tracking.model.TrackingPreResult
import app.tracking.service.TrackingService
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.recognize.file.save.RecognizerSaveException
import com.eltator.library.recognize.seg.project.thing.find.FindSegType
import com.eltator.library.recognize.seg.project.tracking3d.utils.LRUSyncHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import app.memory.monitor.ActivityRefTracker
import recognize.grab.PoolGrabber
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import kotlin.coroutines.CoroutineContext
import kotlin.math.max

class TrackingPreProcessor(
    private val grabber: PoolGrabber,
    private val fileManager: TrackingService,
    val inputChannel: com.eltator.library.recognize.seg.project.tracking3d.utils.CountingChannel<TrackingPreInfo>,
    val outputChannel: com.eltator.library.recognize.seg.project.tracking3d.utils.CountingChannel<TrackingPreResult>,
    val context: ExecutorService
) : CoroutineScope {
    override val coroutineContext: CoroutineContext =
        CoroutineScope(context.asCoroutineDispatcher()).coroutineContext

    @Volatile
    var cancelled = false

    private val bitmapCache = ConcurrentHashMap<String, LRUSyncHashMap<Long, Bitmap>>()

    init {
        ActivityRefTracker.INSTANCE.track(this)
    }

    suspend fun process(preInfo: TrackingPreInfo): TrackingPreResult {

        if (preInfo.attachment.aborted) {
            // Returned before any decoding or waiting, so an aborted task never blocks on
            // preLocker.
            return TrackingPreResult(preInfo,null,null,null,null,null)
        }


        // Truncating then multiplying aligns the read to a frame boundary, e.g. 70000 gives index
        // 2 and a read at 66666.
        val index = (preInfo.timestamp / 33333L)
        val pair = readFrame(
            preInfo.path,
            preInfo.isVideo,
            index * 33333L
        )

        // The frame is decoded before the wait, and the lookup of the mask pages happens after it.
        // A null preLocker means no wait.
        preInfo.sequenceLocker.preLocker?.await()


        val recoMap = fileManager.getRecord(preInfo.path)!!
        val trackType = FeatureEnum.TRACKING3D
        val lru = recoMap.getEntry(trackType, trackType.name)!!

        val lowerPage = lru.lowerPage(index.toInt(), true, false)
        var uniqueTag: Long? = index.toInt().toLong()
        var frame1Imprecise: Boolean = false
        // Only a non-IFRAME with a lower page takes that page as its tag and isPageLoaded of it as
        // frame1Imprecise; otherwise the tag is the frame's own index and the flag false.
        if (lowerPage != null) {
            if (preInfo.type != FindSegType.IFRAME) {
                uniqueTag = lowerPage.toLong()
                frame1Imprecise = lru.isPageLoaded(lowerPage)
            }
        }

        uniqueTag = max(uniqueTag!!, 0)

        //只缓存最近的两个
        val cache = bitmapCache[preInfo.path] ?: LRUSyncHashMap<Long, Bitmap>(2).apply {
            bitmapCache[preInfo.path] = this
        }
        val cache1 = cache[uniqueTag]

        // A cached tag skips decoding; a miss reuses the frame just read when the tag is the
        // index, else decodes at the tag's time, e.g. tag 6 at 199998.
        var bitmap1 = cache1
                ?: if (uniqueTag == index) pair.second else readFrame(
                    preInfo.path,
                    preInfo.isVideo,
                    uniqueTag * 33333L
                ).second
        // Stored after the lookup so a later frame tagged with this index can reuse it.
        cache.put(index, pair.second)

        val result =
            TrackingPreResult(
                preInfo,
                pair.second,
                index,
                bitmap1,
                uniqueTag,
                frame1Imprecise
            )


        return result
    }


    // 传进来的有可能是alpha的bitmap, 而不是我们想要的argb8888. 所以这里做一层包装
    @Throws(RecognizerSaveException::class)
    fun readFrame(path: String, isVideo: Boolean, time: Long): Pair<ByteBuffer, Bitmap> {

        var bmp = grabber.grabFrame(path, time, isVideo)

        // Copies whenever the grab is not ARGB_8888 or is immutable, so the returned bitmap is a
        // mutable ARGB_8888 one.
        if (bmp.config != Bitmap.Config.ARGB_8888 || !bmp.isMutable) {
            bmp = bmp.copy(Bitmap.Config.ARGB_8888, true)
        }

        bmp.setHasAlpha(true)

        val limitSize = bmp.byteCount

        // Sized to byteCount; copyPixelsToBuffer leaves the position at the end, not rewound.
        val buffer = ByteBuffer.allocate(limitSize)
        bmp.copyPixelsToBuffer(buffer)

        return Pair(buffer, bmp)
    }

}
