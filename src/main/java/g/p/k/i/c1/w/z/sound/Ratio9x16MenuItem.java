/*
 * Sets the 9:16 proportion by passing 0.5625f, which is 9 divided by 16, to ProportionMenuItem.
 * After the shared click handling, it reports a proportion tick for the 9:16 channel.
 */
package g.p.k.i.c1.w.z.sound;

import android.content.Context;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.statistics.module.ProportionChannel;

import tool.item.ToolEnvironment;
import app.video.util.VideoUtilsKt;

public class Ratio9x16MenuItem extends ProportionMenuItem {

    public Ratio9x16MenuItem(Context context, ToolEnvironment toolEnv
    ) {
        super(context, toolEnv
                ,
                0.5625f,
                "9_16");
    }

    @Override
    public int getIconResource() {
        return 2131231583;
    }

    @Override
    public String getName() {
        return context.getString(2131820732);
    }

    @Override
    public String getStartPointName() {
        return null;
    }

    @Override
    public void onMenuClicked(@Nullable final Clip parent) {
        // The parent call comes first, so selection and resize happen before the tick is reported.
        super.onMenuClicked(parent);
        VideoUtilsKt.reportProportionTick(ProportionChannel.Proportion9_16);
    }
}
