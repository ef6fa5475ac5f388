/*
 * Plugs into SegmentationEngine by returning feature id "sky" and model type 2; everything else is
 * inherited.
 */
package versa.recognize.build.engine.sky;

import versa.seg.desc.seg.SegmentationEngine;

public class VersaSkyEngine extends SegmentationEngine {

    @Override
    public String getFeatureId() {
        return "sky";
    }

    @Override
    public int getModelType() {
        return 2;
    }
}
