/*
 * Gives the shared segmentation engine model type 1 and feature id "head"; everything else is
 * inherited.
 */
package versa.recognize.build.engine.head;

import versa.seg.desc.seg.SegmentationEngine;

public class VersaHeadEngine extends SegmentationEngine {
    @Override
    public int getModelType() {
        return 1;
    }

    @Override
    public String getFeatureId() {
        return "head";
    }
}
