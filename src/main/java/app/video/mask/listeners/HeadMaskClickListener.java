/*
 * Click handler for the head option of a mask popup, following the same steps as the chroma
 * handler but with HEAD. When HEAD is not already current, it prepares an animation from the
 * track's current feature at the playback position and keeps the key in animKey. It then marks
 * HEAD as the temporary and recognized feature and selects it for the track captured at
 * construction.
 */
package app.video.mask.listeners;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.video.core.BaseNvsLiveWindow;
import com.eltator.vanilla.activity.video.mask.MaskPopKt;
import com.eltator.vanilla.activity.video.mask.MaskTextureViewKt;

import recognize.mask.RecognizeTrack;

import kotlin.jvm.internal.Intrinsics;

public final class HeadMaskClickListener implements View.OnClickListener {
    public final MaskPopKt owner;

    public final RecognizeTrack recognizeItem;

    public HeadMaskClickListener(MaskPopKt owner, RecognizeTrack recognizeItem) {
        this.owner = owner;

        this.recognizeItem = recognizeItem;
    }

    @Override
    public final void onClick(View it) {
        MaskPopKt this$0 = owner;
    	Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(recognizeItem, "$recognizeItem");
        // A click while HEAD is already current skips all of the setup and only reports the click.
        if (this$0.currentFeature != FeatureEnum.HEAD) {
            MaskTextureViewKt maskTextureViewKt = this$0.mTextureView;
            // Throws UninitializedPropertyAccessException when the texture view is unset, so the
            // handler depends on the popup being fully initialized.
            if (maskTextureViewKt == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTextureView");
                maskTextureViewKt = null;
            }
            
            RecognizeTrack recognizeTrack = this$0.mRecognizeItem;
            if (recognizeTrack == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRecognizeItem");
                recognizeTrack = null;
            }
            
            // This is the track's current selection, read before HEAD is applied below, and it is
            // the feature the animation starts from.
            FeatureEnum selectFeature = recognizeTrack.getSelectFeature();
            Intrinsics.checkNotNullExpressionValue(selectFeature, "mRecognizeItem.selectFeature");
            BaseNvsLiveWindow baseNvsLiveWindow = this$0.mTextureView;
            if (baseNvsLiveWindow == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTextureView");
                baseNvsLiveWindow = null;
            }
            
            this$0.animKey = maskTextureViewKt.readyMaskAnim(selectFeature, baseNvsLiveWindow.getCurrentPosition(), false);
            RecognizeTrack recognizeTrack2 = this$0.mRecognizeItem;
            if (recognizeTrack2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRecognizeItem");
                recognizeTrack2 = null;
            }
            
            // The track and the popup are both updated before selectFeature, so that call runs
            // with HEAD already recorded.
            recognizeTrack2.setTempSelectFeature(FeatureEnum.HEAD);
            this$0.recognizeFeature = FeatureEnum.HEAD;
            this$0.selectFeature(FeatureEnum.HEAD, this.recognizeItem);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
    }
}
