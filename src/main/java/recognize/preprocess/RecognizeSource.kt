/*
 * Declares what a recognition source offers on top of material loading. It can segment a thing
 * from an intermediate and a resource, it gives access to its mask and describe stores, and it
 * builds a recognized map for a media path and a list of feature and category pairs.
 */
package recognize.preprocess

import android.util.Pair
import app.reco.attach.MaterialLoadContract
import app.reco.attach.SegResource
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.seg.exception.MaskNotFoundException
import com.eltator.library.recognize.seg.exception.OriNotFoundException
import com.eltator.library.recognize.seg.project.thing.r5.exception.R5NotFoundException
import recognize.describe.DescribeStore
import recognize.mask.map.RecognizedMap
import recognize.mask2.MaskStore
import segment.thing.SegThingIntermediate

/**
 * Extending MaterialLoadContract means an implementation must also provide that contract's
 * material loading.
 */
interface RecognizeSource : MaterialLoadContract {
    /**
     * Declares separate exceptions for a missing mask, a missing origin and missing R5 data.
     */
    @Throws(MaskNotFoundException::class, OriNotFoundException::class, R5NotFoundException::class)
    suspend fun recognizeThing(segThingIntermediate: SegThingIntermediate, segResource: SegResource): ThingSegmentTask

    fun getMaskStore(): MaskStore

    fun getDescribeStore(): DescribeStore

    /**
     * Counterpart of MaskStore.prepareRecognizerMap, without the size and duration arguments.
     */
    suspend fun prepareRecognizer(itemPath: String, isVideo: Boolean, forceRefresh: Boolean, categories: List<Pair<FeatureEnum, String>>): RecognizedMap
}
