/*
 * Switches the mask popup to the CUSTOM feature when it is not already current. It first prepares
 * a mask animation from the track's selected feature at the live window's current position and
 * stores the key in pop.animKey. It then marks ORIGIN as both the temporary and the recognize
 * feature and selects CUSTOM for the clicked track. Every click is tracked, including one on the
 * feature that is already current.
 */
package app.video.mask.listeners;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.video.core.BaseNvsLiveWindow;
import com.eltator.vanilla.activity.video.mask.MaskPopKt;
import com.eltator.vanilla.activity.video.mask.MaskTextureViewKt;

import kotlin.jvm.internal.Intrinsics;

import recognize.mask.RecognizeTrack;

public final class CustomMaskClickListener implements View.OnClickListener {
    public final MaskPopKt pop;

    public final RecognizeTrack recognizeItem;

    @Override
    public final void onClick(View v) {
        MaskPopKt pop = this.pop;
        RecognizeTrack recognizeItem = this.recognizeItem;
        Intrinsics.checkNotNullParameter(pop, "this$0");
        Intrinsics.checkNotNullParameter(recognizeItem, "$recognizeItem");
        // When CUSTOM is already current the click changes nothing, and only the analytics call
        // below runs.
        if (pop.currentFeature != FeatureEnum.CUSTOM) {
            MaskTextureViewKt textureView = pop.mTextureView;
            if (textureView == null) {
                // These Kotlin lateinit checks throw if the popup's views or track are not
                // initialized yet, before any state changes.
                Intrinsics.throwUninitializedPropertyAccessException("mTextureView");
                throw null;
            }

            RecognizeTrack currentItem = pop.mRecognizeItem;
            if (currentItem == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRecognizeItem");
                throw null;
            }
            FeatureEnum featureEnum =
                    currentItem.getSelectFeature();
            Intrinsics.checkNotNullExpressionValue(featureEnum, "mRecognizeItem.selectFeature");
            BaseNvsLiveWindow liveWindow = pop.mTextureView;
            if (liveWindow == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTextureView");
                throw null;
            }
            // Reads the selected feature before setTempSelectFeature runs, so the animation is
            // prepared from the state before the switch.
            pop.animKey = textureView.readyMaskAnim(featureEnum, liveWindow.getCurrentPosition(),
                    false);
            RecognizeTrack tempItem = pop.mRecognizeItem;
            if (tempItem == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRecognizeItem");
                throw null;
            }
            // The custom selection pairs ORIGIN as the temporary and recognize feature with CUSTOM
            // as the selected feature.
            tempItem.setTempSelectFeature(FeatureEnum.ORIGIN);
            pop.recognizeFeature = FeatureEnum.ORIGIN;
            pop.selectFeature(FeatureEnum.CUSTOM, recognizeItem);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public CustomMaskClickListener(MaskPopKt pop, RecognizeTrack recognizeItem) {
        this.pop = pop;
        this.recognizeItem = recognizeItem;
    }
}
