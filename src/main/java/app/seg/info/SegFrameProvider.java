package app.seg.info;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

/**
 * Where a seg frame loader (AbstractSegFrameLoader) learns which result files apply at a time.
 */
public interface SegFrameProvider {
    /** Whether the source holds results of the feature at all. */
    boolean hasFeature(FeatureEnum feature);

    /** The frames that apply at the aligned time, or null when none is stored there. */
    SegFrameInfo getSegFrameInfo(long alignedTime);
}
