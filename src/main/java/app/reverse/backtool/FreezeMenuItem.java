/*
 * Animated menu entry that locks a frame of the editor's current clip through
 * VideoUtils.lockFrameForClip and makes the layer manager untouchable. It then reports a freeze
 * sub-function click and a Freeze_Click event with a channel.
 */
package app.reverse.backtool;

import android.content.Context;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.R;
import com.eltator.vanilla.statistics.module.SubChannel;

import java.util.HashMap;

import app.video.util.VideoUtils;
import app.track.impl.TrackerHub;
import tool.item.ToolEnvironment;
import app.video.util.VideoUtilsKt;

public class FreezeMenuItem extends AnimatedMenuItem {


    @Override
    public int getIconResource() {
        return R.drawable.mobile_edit;
    }

    public FreezeMenuItem(Context context, ToolEnvironment op) {
        super(context, op);
    }

    @Override
    public String getName() {
        return context.getString(R.string.replace_menu_name);
    }

    @Override
    public String getStartPointName() {
        return null;
    }

    @Override
    public void onMenuClicked(@NonNull Clip clip) {
        // The clicked clip argument is ignored. The current clip must be a Video, or the cast
        // throws ClassCastException before anything is locked or reported.
        Clip currentClip = editorContext.getCurrentClip();
        Video videoClip = (Video) currentClip;
        VideoUtils.lockFrameForClip(editorContext, videoClip);
        layerManager.setLayerTouchable(false);
        VideoUtilsKt.reportFunctionSubClick(SubChannel.Freeze);
        HashMap<String, Object> map = new HashMap<>();
        // Any clip that is not a Master is reported as PIP.
        map.put("channel", currentClip instanceof Master ? "Main" : "PIP");
        TrackerHub.INSTANCE.trackValues("Freeze_Click", map);
    }
}
