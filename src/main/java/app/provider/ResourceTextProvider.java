/*
 * Resolves display names for ResourceNames by passing the context and resource id to
 * getBlendingModeName; a null context throws before the lookup.
 */
package app.provider;

import android.content.Context;

import app.tordevia.BlendingModeNameKt;
import app.video.bridge.ResourceNames;
import kotlin.jvm.internal.Intrinsics;

public final class ResourceTextProvider implements ResourceNames {
    @Override
    public String resolveName(Context context, int resId) {
        Intrinsics.checkNotNullParameter(context, "context");
        return BlendingModeNameKt.getBlendingModeName(context, resId);
    }
}
