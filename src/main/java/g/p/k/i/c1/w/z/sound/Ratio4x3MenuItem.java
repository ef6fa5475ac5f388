/*
 * Sets the 4:3 proportion by passing 1.3333334f, which is 4 divided by 3, to ProportionMenuItem.
 * After the shared click handling, it reports a proportion tick for the 4:3 channel.
 */
package g.p.k.i.c1.w.z.sound;

import android.content.Context;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.statistics.module.ProportionChannel;

import tool.item.ToolEnvironment;
import app.video.util.VideoUtilsKt;

public class Ratio4x3MenuItem extends ProportionMenuItem {

    public Ratio4x3MenuItem(Context context, ToolEnvironment toolEnv
    ) {
        super(context, toolEnv
                ,
                1.3333334f,
                "4_3");
    }

    @Override
    public int getIconResource() {
        return 2131231581;
    }

    @Override
    public String getName() {
        return context.getString(2131820730);
    }

    @Override
    public String getStartPointName() {
        return null;
    }

    @Override
    public void onMenuClicked(@Nullable final Clip parent) {
        // The parent call comes first, so selection and resize happen before the tick is reported.
        super.onMenuClicked(parent);
        VideoUtilsKt.reportProportionTick(ProportionChannel.Proportion4_3);
    }
}
