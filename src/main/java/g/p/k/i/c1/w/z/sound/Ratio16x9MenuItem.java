/*
 * Sets the 16:9 proportion by passing 1.7777778f, which is 16 divided by 9, to ProportionMenuItem.
 * After the shared click handling, it reports a proportion tick for the 16:9 channel.
 */
package g.p.k.i.c1.w.z.sound;

import android.content.Context;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.statistics.module.ProportionChannel;

import tool.item.ToolEnvironment;
import app.video.util.VideoUtilsKt;

public class Ratio16x9MenuItem extends ProportionMenuItem {

    public Ratio16x9MenuItem(Context context, ToolEnvironment toolEnv
    ) {
        super(context, toolEnv
                ,
                1.7777778f,
                "16_9");
    }

    @Override
    public int getIconResource() {
        return 2131231578;
    }

    @Override
    public String getName() {
        return context.getString(2131820727);
    }

    @Override
    public String getStartPointName() {
        return null;
    }

    @Override
    public void onMenuClicked(@Nullable final Clip parent) {
        // The parent runs first, so the checked mark and the synced resize happen before the tick
        // is reported.
        super.onMenuClicked(parent);
        VideoUtilsKt.reportProportionTick(ProportionChannel.Proportion16_9);
    }
}
