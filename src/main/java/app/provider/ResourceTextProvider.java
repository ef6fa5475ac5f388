package app.provider;

import android.content.Context;

import app.tordevia.BlendingModeNameKt;
import app.video.bridge.ResourceNames;
import i.c_2;
import i.s.b.r_2;

@c_2
public final class ResourceTextProvider implements ResourceNames {
    /**
     * resId is resolved as a blending-mode name, not as a general string resource.
     */
    @Override
    public String resolveName(Context context, int resId) {
        r_2.e(context, "context");
        return BlendingModeNameKt.getBlendingModeName(context, resId);
    }
}
