/*
 * Click handler for an apply-to-all flag. It flips one of two static flags on CaptionStyleLayer,
 * chosen by the position given at construction. It then pushes the new value to each tab fragment
 * that implements CaptionApplyAllHelper, and reports the click to analytics.
 */
package app.caption.style.listeners;

import android.util.Pair;
import android.view.View;

import androidx.fragment.app.Fragment;

import caption.style.layer.CaptionStyleLayer;
import caption.style.layer.LayerMarker;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public final class CaptionFlagClickListener implements View.OnClickListener {
    public final LayerMarker listener;
    public final int position;

    @Override
    public final void onClick(View view) {
        final LayerMarker listener = this.listener;
        final int position = this.position;
        // The marker must be a CaptionStyleLayer.Callback, or this cast throws ClassCastException.
        CaptionStyleLayer.Callback callback = (CaptionStyleLayer.Callback) listener;

        boolean z;
        // Position 1 toggles the lyric flag; any other position toggles the voice flag. Both flags
        // are static, so the new value is shared across layer instances.
        if (position == 1) {
            z = !CaptionStyleLayer.isLyricSaveEnabled;
            CaptionStyleLayer.isLyricSaveEnabled = z;
        }
        else {
            z = !CaptionStyleLayer.isVoiceSaveEnabled;
            CaptionStyleLayer.isVoiceSaveEnabled = z;
        }

        List<? extends Pair> tabs = callback.presenter.tabs;

        // Each tab pair holds its fragment in second; fragments not implementing
        // CaptionApplyAllHelper are skipped.
        for (Pair pair : tabs) {
            Fragment fragment = (Fragment) pair.second;

            if (fragment instanceof CaptionApplyAllHelper) {
                CaptionApplyAllHelper callback2 = (CaptionApplyAllHelper) fragment;
                callback2.onApplyAllChanged(z);
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public CaptionFlagClickListener(LayerMarker listener, int i) {
        this.listener = listener;
        this.position = i;
    }
}
