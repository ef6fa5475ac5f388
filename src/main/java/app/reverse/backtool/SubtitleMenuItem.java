/*
 * Menu entry that shows a RecognizeCaptionLayer and logs "Subtitle_Id_Click" with a channel
 * parameter naming the clip's kind. Its start-point name is "Subtitle_Id". Its report matches
 * SubtitleClickMenuItem's exactly; only the layer class, start point, icon and label differ.
 */
package app.reverse.backtool;

import android.content.Context;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;

import java.util.HashMap;

import tool.item.ToolEnvironment;
import caption.recognize.popup.RecognizeCaptionLayer;
import app.track.impl.TrackerHub;

public class SubtitleMenuItem extends AnimatedMenuItem {

    @Override
    public String getStartPointName() {
        return "Subtitle_Id";
    }

    public SubtitleMenuItem(Context context, ToolEnvironment menuOp) {
        super(context, menuOp);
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
    public void onMenuClicked(@NonNull Clip clip) {
        layerManager.showLayer(new RecognizeCaptionLayer(getName(), layerManager, layerManager.presenter, layerManager.actionListener));

        // A new map is built on each tap and holds only the channel key.
        HashMap<String, String> params = new HashMap<>();
        String channel;
        // The first matching test wins and any unmatched type reports "Text". For example, a
        // Master clip yields channel "Main".
        if (clip instanceof Master)
            channel = "Main";
        else if (clip instanceof PicInPic)
            channel = "PIP";
        else if (clip instanceof Audio)
            channel = "Audio";
        else
            channel = "Text";

        params.put("channel", channel);
        TrackerHub.INSTANCE.trackValues("Subtitle_Id_Click", params);
    }
}
