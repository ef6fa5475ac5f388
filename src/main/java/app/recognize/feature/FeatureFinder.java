/*
 * Contract for finding the mask of one named feature of a segmented resource at a given frame,
 * alongside material-load hooks.
 */
package app.recognize.feature;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import app.reco.attach.MaterialLoadContract;
import app.reco.attach.SegResource;

import app.mask.io.MaskBitmap;

public interface FeatureFinder extends MaterialLoadContract {

    public MaskBitmap findFeature(SegResource resource, long frame, FeatureEnum feature, String name);
}
