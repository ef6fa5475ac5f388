/*
 * Declares a feature cache for recognition that joins MaterialLoadContract and RecognizeModule. It
 * adds calls to attach a video, to match, save and query segmentation results, and to start, pause
 * or cancel work per FindSegType. Only onPlayStart and onPlayStop have bodies, both empty, so
 * implementers need not override them.
 */
package app.reco.attach

import app.reco.attach.module.RecognizeModule
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.seg.project.thing.find.FindSegType
import com.eltator.library.video.bean.clip.Video
import recognize.mask.RecognizeTrack
import segment.result.SaveResult
import segment.thing.SegThingIntermediate

interface RecognizeCache : MaterialLoadContract, RecognizeModule {
    fun attachVideo(video: Video, reverseVideo: Video, map: Map<String, String>?)

    suspend fun matchFeatures(list: List<AttachInfoWrapper<SegThingIntermediate>>): List<SaveResult>

    suspend fun loadPending()

    fun featuresOf(recognizeTrack: RecognizeTrack): List<SegThingIntermediate>

    fun featuresOf(saveResult: SaveResult): List<SegThingIntermediate>

    fun start(findSegType: FindSegType)

    fun cancel(findSegType: FindSegType)

    fun pause(findSegType: FindSegType)

    /**
     * Unlike start, pause and cancel, resume takes no FindSegType.
     */
    fun resume()

    suspend fun recognize(segResource: SegResource, featureEnum: FeatureEnum, category: String)

    fun reset()

    /**
     * Takes the tracks and a timestamp, plus filters that may be null: labels, extra and category.
     */
    fun queryFeatures(
        items: List<RecognizeTrack>, timestamp: Long, findAll: Boolean, findSegType: FindSegType,
        labels: Set<String>?, extra: Any?, imprecise: Boolean, category: String?
    ): List<SegThingIntermediate>

    suspend fun saveFeatures(list: List<AttachInfoWrapper<SegThingIntermediate>>)

    /** Playback of the editor started or stopped; features that follow the playhead react here. */
    fun onPlayStart() {}

    fun onPlayStop() {}
}
