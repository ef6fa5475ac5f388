/*
 * The free proportion item passes -1.0f rather than a quotient of two sides, and null where its
 * siblings pass a label string. It reports the free proportion tick after the shared click
 * handling.
 */
package g.p.k.i.c1.w.z.sound;

import android.content.Context;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.statistics.module.ProportionChannel;

import tool.item.ToolEnvironment;
import app.video.util.VideoUtilsKt;

public class RatioFreeMenuItem extends ProportionMenuItem {

    public RatioFreeMenuItem(Context context, ToolEnvironment toolEnv
    ) {
        super(context, toolEnv
                ,
                -1.0f,
                null);
    }

    @Override
    public int getIconResource() {
        return 2131231584;
    }

    @Override
    public String getName() {
        return context.getString(2131820734);
    }

    @Override
    public String getStartPointName() {
        return null;
    }

    @Override
    public void onMenuClicked(@Nullable final Clip parent) {
        // As with the fixed ratios, the checked mark and the synced resize run before the tick.
        super.onMenuClicked(parent);
        VideoUtilsKt.reportProportionTick(ProportionChannel.ProportionFree);
    }
}
