/*
 * Effect menu entry. A click reports the effect sub-function and, when the clip is on the track,
 * the clip's channel. It then opens AnimeInOutMenu only for clips that play long enough, and shows
 * a limit toast for shorter ones.
 */
package app.reverse.backtool;

import com.eltator.vanilla.R;

import android.content.Context;

import androidx.annotation.NonNull;

import app.core.VideoUtils;
import tool.item.ToolEnvironment;
import anime.apply.AnimeInOutMenu;
import app.video.util.VideoUtilsKt;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.statistics.channel.ClipChannel;
import com.eltator.vanilla.statistics.module.SubChannel;

public class EffectMenuItem extends AnimatedMenuItem {
    public EffectMenuItem(Context context, ToolEnvironment toolEnvironment) {
        super(context, toolEnvironment);
    }

    @Override
    public String getStartPointName() {
        return "Effect";
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_editor_menu_effect;
    }

    @Override
    public String getName() {
        return context.getResources().getString(R.string.effect);
    }

    @Override
    public void onMenuClicked(@NonNull Clip selectedClip) {
        VideoUtilsKt.reportFunctionSubClick(SubChannel.Effect);
        // The channel is reported only for clips the track view contains, and only for Master and
        // PicInPic; other clip types report nothing more.
        if (editorContext.trackView.containsClip(selectedClip)) {
            if (selectedClip instanceof Master) {
                VideoUtilsKt.reportEffectClick(ClipChannel.Main);
            } else if (selectedClip instanceof PicInPic) {
                VideoUtilsKt.reportEffectClick(ClipChannel.PIP);
            }
        }
        // A clip whose play duration is under 200 * 1000 = 200000 gets a toast instead of the
        // menu. Example: 150000 is refused and 200000 opens the menu, because the test is strict.
        // Both reports above happen before this check.
        if (selectedClip.getPlayDuration() < 200 * 1000L)
            VideoUtils.showToastRes(context, R.string.effect_limit);

        else
            layerManager.showLayer(new AnimeInOutMenu(getName(), layerManager, layerManager.presenter, layerManager.actionListener));

    }


}
