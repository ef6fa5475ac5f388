/*
 * Opens the caption recognition layer and records where it was opened from. On click it reports a
 * Subtitle_Id sub-function click and shows a RecognizeCaptionLayer built from this item's name and
 * the layer manager's presenter and action listener. It then logs Subtitle_Id_Click with a channel
 * derived from the clip type.
 */
package g.p.k.i.c1.w.z.sound;

import android.content.Context;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.vanilla.statistics.module.SubChannel;

import app.track.impl.TrackerHub;
import tool.item.ToolEnvironment;
import caption.recognize.popup.RecognizeCaptionLayer;
import app.video.util.VideoUtilsKt;

import java.util.HashMap;

public class CaptionRecognizeMenuItem extends MenuItemBase {

    public CaptionRecognizeMenuItem(Context context, ToolEnvironment toolEnv
    ) {
        super(context, toolEnv
        );
    }

    @Override
    public int getIconResource() {
        return 2131231281;
    }

    @Override
    public String getName() {
        return context.getResources().getString(2131821304);
    }

    @Override
    public String getStartPointName() {
        return null;
    }

    @Override
    public void onMenuClicked(@Nullable Clip parent) {
        VideoUtilsKt.reportFunctionSubClick(SubChannel.Subtitle_Id);
        layerManager.showLayer(
            new RecognizeCaptionLayer(
                getName(),
                 layerManager,
                 layerManager.presenter,
                layerManager.actionListener));

        HashMap<String, String> map = new HashMap<>();
        // The checks run in order and the first match wins. Master gives Main, PicInPic gives PIP
        // and Audio gives Audio. Any other clip, including null, falls through to Text, because
        // instanceof is false for null.
        String channel = parent instanceof Master? "Main":
            parent instanceof PicInPic? "PIP":
                parent instanceof Audio? "Audio":"Text";
        map.put("channel", channel);
        TrackerHub.INSTANCE.trackValues("Subtitle_Id_Click", map);
    }
}
