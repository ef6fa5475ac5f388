/*
 * Sets the 1:1 proportion by passing 1.0f to ProportionMenuItem. After the shared click handling,
 * it reports a proportion tick for the 1:1 channel.
 */
package g.p.k.i.c1.w.z.sound;

import android.content.Context;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.statistics.module.ProportionChannel;

import tool.item.ToolEnvironment;
import app.video.util.VideoUtilsKt;

public class Ratio1x1MenuItem extends ProportionMenuItem {

    public Ratio1x1MenuItem(Context context, ToolEnvironment toolEnv
    ) {
        super(context, toolEnv
                ,
                1.0f,
                "1_1");
    }

    @Override
    public int getIconResource() {
        return 2131231579;
    }

    @Override
    public String getName() {
        return context.getString(2131820728);
    }

    @Override
    public String getStartPointName() {
        return null;
    }

    @Override
    public void onMenuClicked(@Nullable final Clip parent) {
        // The shared handling runs first, so the item is checked and the resize action runs before
        // the statistic is sent.
        super.onMenuClicked(parent);
        VideoUtilsKt.reportProportionTick(ProportionChannel.Proportion1_1);
    }
}
