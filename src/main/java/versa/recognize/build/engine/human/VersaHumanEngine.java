/*
 * Gives the shared segmentation engine model type 0 and feature id "human"; everything else is
 * inherited.
 */
package versa.recognize.build.engine.human;

import versa.seg.desc.seg.SegmentationEngine;

public class VersaHumanEngine extends SegmentationEngine {

    @Override
    public int getModelType() {
        return 0;
    }

    @Override
    public String getFeatureId() {
        return "human";
    }

}
