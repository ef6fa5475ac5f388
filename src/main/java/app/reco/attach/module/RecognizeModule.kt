package app.reco.attach.module

import android.util.Pair
import app.mask.io.MaskBitmap
import app.reco.attach.SegResource
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import recognize.mask.map.RecognizedMap

/**
 * The recognition side of a feature cache: it prepares a resource's recognized map and reads back
 * the mask saved for one frame.
 */
interface RecognizeModule {

    /** Loads (or builds) the recognized map of the resource for the given feature categories. */
    suspend fun prepareResource(
        segResource: SegResource,
        forceRefresh: Boolean,
        categories: List<Pair<FeatureEnum, String>>
    ): RecognizedMap

    /** The mask saved for the frame at timestamp, or null when none is saved yet. */
    fun findFeature(segResource: SegResource, timestamp: Long, featureEnum: FeatureEnum, category: String): MaskBitmap?
}
