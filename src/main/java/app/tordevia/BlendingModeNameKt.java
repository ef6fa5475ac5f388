/*
 * Turns an integer blending-mode code into its localized display name by looking up a string
 * resource on the given Context. Codes 0, 2 and 4, and every code without its own case (such as 5,
 * 14 or -1), all resolve to the "none" string.
 */
package app.tordevia;

import android.content.Context;

import com.eltator.vanilla.R;

import kotlin.jvm.internal.Intrinsics;

public final class BlendingModeNameKt {
    public static final String getBlendingModeName(Context context, int blendingMode) {
        // A null context fails here with a Kotlin null-check exception before any resource is
        // looked up.
        Intrinsics.checkNotNullParameter(context, "context");
        // Matching goes by value, not by position, so grouping default with case 2 sends any
        // unlisted code into that branch.
        switch (blendingMode) {
            case 0:
                String none = context.getString(R.string.blending_none);
                // Every lookup result is null-checked, so a resource lookup that returned null
                // would throw rather than hand null to callers.
                Intrinsics.checkNotNullExpressionValue(none, "context.getString(R.string.blending_none)");
                return none;
            case 1:
                String multiply = context.getString(R.string.blending_multiply);
                Intrinsics.checkNotNullExpressionValue(multiply, "context.getString(R.string.blending_multiply)");
                return multiply;
            case 2:
            default:
                String none2 = context.getString(R.string.blending_none);
                Intrinsics.checkNotNullExpressionValue(none2, "context.getString(R.string.blending_none)");
                return none2;
            case 3:
                String screen = context.getString(R.string.blending_screen);
                Intrinsics.checkNotNullExpressionValue(screen, "context.getString(R.string.blending_screen)");
                return screen;
            case 4:
                String none3 = context.getString(R.string.blending_none);
                Intrinsics.checkNotNullExpressionValue(none3, "context.getString(R.string.blending_none)");
                return none3;

            case 6:
                String darken = context.getString(R.string.blending_darken);
                Intrinsics.checkNotNullExpressionValue(darken, "context.getString(R.string.blending_darken)");
                return darken;
            case 7:
                String burn = context.getString(R.string.blending_burn);
                Intrinsics.checkNotNullExpressionValue(burn, "context.getString(R.string.blending_burn)");
                return burn;
            case 8:
                String linearBurn = context.getString(R.string.blending_linear_burn);
                Intrinsics.checkNotNullExpressionValue(linearBurn, "context.getString(R.string.blending_linear_burn)");
                return linearBurn;
            case 9:
                String lighten = context.getString(R.string.blending_lighten);
                Intrinsics.checkNotNullExpressionValue(lighten, "context.getString(R.string.blending_lighten)");
                return lighten;
            case 10:
                String dodge = context.getString(R.string.blending_dodge);
                Intrinsics.checkNotNullExpressionValue(dodge, "context.getString(R.string.blending_dodge)");
                return dodge;
            case 11:
                String overlay = context.getString(R.string.blending_overlay);
                Intrinsics.checkNotNullExpressionValue(overlay, "context.getString(R.string.blending_overlay)");
                return overlay;
            case 12:
                String softlight = context.getString(R.string.blending_softlight);
                Intrinsics.checkNotNullExpressionValue(softlight, "context.getString(R.string.blending_softlight)");
                return softlight;
            case 13:
                String hardLight = context.getString(R.string.blending_hardlight);
                Intrinsics.checkNotNullExpressionValue(hardLight, "context.getString(R.string.blending_hardlight)");
                return hardLight;
        }
    }
}
