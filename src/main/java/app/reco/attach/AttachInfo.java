package app.reco.attach;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

/**
 * equals is not overridden, so map keys built on it compare by identity.
 */
public class AttachInfo {
    // set by AttachCacheManager.cancelAttachments() from another thread
    public volatile boolean aborted;
    // TRACKING3D: when set, the depth run is skipped and the default camera pose is used
    public volatile boolean useDefaultRigid;
    public AttachInfo(FeatureEnum featureEnum) {

    }

}
