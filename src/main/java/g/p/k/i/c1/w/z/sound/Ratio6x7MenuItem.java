/*
 * Sets the 6:7 proportion by passing 0.85714287f, which is 6 divided by 7, to ProportionMenuItem.
 * After the shared click handling, it reports a proportion tick for the 6:7 channel.
 */
package g.p.k.i.c1.w.z.sound;

import android.content.Context;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.statistics.module.ProportionChannel;

import tool.item.ToolEnvironment;
import app.video.util.VideoUtilsKt;

public class Ratio6x7MenuItem extends ProportionMenuItem {

    public Ratio6x7MenuItem(Context context, ToolEnvironment toolEnv
    ) {
        super(context, toolEnv
                ,
                0.85714287f,
                "6_7");
    }

    @Override
    public int getIconResource() {
        return 2131231582;
    }

    @Override
    public String getName() {
        return context.getString(2131820731);
    }

    @Override
    public String getStartPointName() {
        return null;
    }

    @Override
    public void onMenuClicked(@Nullable final Clip parent) {
        // The parent call comes first, so selection and resize happen before the tick is reported.
        super.onMenuClicked(parent);
        VideoUtilsKt.reportProportionTick(ProportionChannel.Proportion6_7);
    }
}
