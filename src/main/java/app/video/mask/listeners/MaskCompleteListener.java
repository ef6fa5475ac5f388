/*
 * Runs when the mask presenter reports its first frame. It prepares a mask animation that starts
 * from FeatureEnum.ORIGIN at the live window's current playback position, then shows it right away
 * toward the feature selected on the track captured at construction. The owner popup supplies only
 * the texture view.
 */
package app.video.mask.listeners;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.video.core.BaseNvsLiveWindow;
import com.eltator.vanilla.activity.video.mask.MaskPopKt;
import com.eltator.vanilla.activity.video.mask.MaskTextureViewKt;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;

import recognize.mask.RecognizeTrack;

import kotlin.jvm.internal.Intrinsics;

public final class MaskCompleteListener implements MaskPresenter.FirstFrameListener {
    public final MaskPopKt owner;

    public final RecognizeTrack recognizeItem;

    public MaskCompleteListener(MaskPopKt owner, RecognizeTrack recognizeItem) {
        this.owner = owner;

        this.recognizeItem = recognizeItem;
    }

    @Override
    public void onComplete() {
        MaskTextureViewKt maskTextureViewKt = this.owner.mTextureView;
        // Throws UninitializedPropertyAccessException if the popup's texture view is unset, so the
        // first-frame callback must not fire before the view exists.
        if (maskTextureViewKt == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTextureView");
            maskTextureViewKt = null;
        }
        
        FeatureEnum featureType = FeatureEnum.ORIGIN;
        BaseNvsLiveWindow baseNvsLiveWindow = this.owner.mTextureView;
        if (baseNvsLiveWindow == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTextureView");
            baseNvsLiveWindow = null;
        }
        
        // Unlike the click handlers, this key is not stored in the popup's animKey; it goes
        // straight to showAnim.
        String readyMaskAnim = maskTextureViewKt.readyMaskAnim(featureType, baseNvsLiveWindow.getCurrentPosition(), false);
        MaskTextureViewKt maskTextureViewKt2 = this.owner.mTextureView;
        if (maskTextureViewKt2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTextureView");
            maskTextureViewKt2 = null;
        }
        
        // The target feature comes from the construction-time track, not from the popup's
        // mRecognizeItem.
        FeatureEnum selectFeature = recognizeItem.getSelectFeature();
        Intrinsics.checkNotNullExpressionValue(selectFeature, "recognizeItem.selectFeature");
        maskTextureViewKt2.showAnim(readyMaskAnim, selectFeature);
    }
}
