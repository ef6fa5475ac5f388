package app.caption.style.listeners;

import android.widget.RadioGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.caption.childtab.CaptionShadowFragment;

import caption.style.layer.CaptionStyleLayer;

import java.util.Objects;

/**
 * Maps the shadow radio group to a numeric shadow type: the feather button sends 2 and the
 * hard-edge button sends 3. Any other id sends nothing, and the check is still reported to
 * analytics.
 */
public final class CaptionShadowStyleListener implements RadioGroup.OnCheckedChangeListener {
    public final CaptionShadowFragment fragment;

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int id) {
        final CaptionShadowFragment captionShadowFragment = this.fragment;
        // Fails fast with NullPointerException when constructed with a null fragment.
        Objects.requireNonNull(captionShadowFragment);

        switch(id) {
            case R.id.caption_tab_shadow_feather:
                ((CaptionStyleLayer.Callback) captionShadowFragment.callback).onShadowTypeChanged(2);
                break;

            case R.id.caption_tab_shadow_hard_edge:
                ((CaptionStyleLayer.Callback) captionShadowFragment.callback).onShadowTypeChanged(3);
                break;
        }
        // Reached after either case or none, so analytics sees every check.
        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, id);
    }

    public CaptionShadowStyleListener(CaptionShadowFragment captionShadowFragment) {
        this.fragment = captionShadowFragment;
    }
}
