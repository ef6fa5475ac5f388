/*
 * Play/pause button handler that toggles playback on the popup's texture view. It then sets the
 * button icon from the toggle's result and reports the click to analytics.
 */
package app.video.mask.listeners;

import android.view.View;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.mask.MaskPopKt;
import com.eltator.vanilla.activity.video.mask.MaskTextureViewKt;

import kotlin.jvm.internal.Intrinsics;

public final class PlayToggleListener implements View.OnClickListener {
    public final MaskPopKt owner;

    public PlayToggleListener(MaskPopKt maskPopKt) {
        owner = maskPopKt;
    }

    @Override
    public final void onClick(View view) {
        MaskPopKt pop = owner;
        Intrinsics.checkNotNullParameter(pop, "this$0");
        MaskTextureViewKt maskTextureViewKt = null;
        MaskTextureViewKt textureView = pop.mTextureView;
        if (textureView == null) {
            // Throws UninitializedPropertyAccessException when the texture view is unset, so
            // triggle is never called on a missing view.
            Intrinsics.throwUninitializedPropertyAccessException("mTextureView");
        } else {
            maskTextureViewKt = textureView;
        }
        
        // A true result from triggle shows the pause icon and false shows the small play icon, so
        // the icon follows whatever triggle returns.
        if (maskTextureViewKt.triggle()) {
            ImageView ivPlay = pop.ivPlay;
            if (ivPlay == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivPlay");
                ivPlay = null;
            }
            ivPlay.setImageResource(R.drawable.icon_pause);
            
        } else {
            ImageView ivPlay2 = pop.ivPlay;
            if (ivPlay2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivPlay");
                ivPlay2 = null;
            }
            ivPlay2.setImageResource(R.drawable.icon_play_small);
        }
        
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
