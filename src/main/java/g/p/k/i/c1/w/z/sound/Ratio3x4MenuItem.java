/*
 * Sets the 3:4 proportion by passing 0.75f, which is 3 divided by 4, to ProportionMenuItem. After
 * the shared click handling, it reports a proportion tick for the 3:4 channel.
 */
package g.p.k.i.c1.w.z.sound;

import android.content.Context;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.statistics.module.ProportionChannel;

import tool.item.ToolEnvironment;
import app.video.util.VideoUtilsKt;

public class Ratio3x4MenuItem extends ProportionMenuItem {

    public Ratio3x4MenuItem(Context context, ToolEnvironment toolEnv
    ) {
        super(context, toolEnv
                ,
                0.75f,
                "3_4");
    }

    @Override
    public int getIconResource() {
        return 2131231580;
    }

    @Override
    public String getName() {
        return context.getString(2131820729);
    }

    @Override
    public String getStartPointName() {
        return null;
    }

    @Override
    public void onMenuClicked(@Nullable final Clip parent) {
        // The parent call comes first, so selection and resize happen before the tick is reported.
        super.onMenuClicked(parent);
        VideoUtilsKt.reportProportionTick(ProportionChannel.Proportion3_4);
    }
}
