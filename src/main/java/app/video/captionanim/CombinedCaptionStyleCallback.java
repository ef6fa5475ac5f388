/*
 * Zero-argument function that asks the combined caption style fragment to load its styles,
 * returning null rather than a Unit value.
 */
package app.video.captionanim;

import com.eltator.vanilla.activity.video.menu.layer.caption.CombinedCaptionStyleFragment;

import kotlin.jvm.functions.Function0;

public final class CombinedCaptionStyleCallback implements Function0 {

    public final CombinedCaptionStyleFragment fragment;

    public CombinedCaptionStyleCallback(CombinedCaptionStyleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        fragment.loadStyles();
        return null;
    }
}
