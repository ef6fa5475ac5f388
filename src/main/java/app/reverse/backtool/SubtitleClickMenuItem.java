/*
 * Menu entry that shows a RecognizeLyricCaptionLayer and then logs a "Subtitle_Id_Click" event
 * with a single channel parameter naming the clip's kind. The event name and the channel mapping
 * are identical to SubtitleMenuItem's, so this event alone cannot tell which of the two entries
 * was tapped.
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
import caption.recognize.popup.RecognizeLyricCaptionLayer;
import app.track.impl.TrackerHub;

public class SubtitleClickMenuItem extends AnimatedMenuItem {

    @Override
    public String getStartPointName() {
        return null;
    }

    public SubtitleClickMenuItem(Context context, ToolEnvironment menuOp) {
        super(context, menuOp);
    }

    @Override
    public int getIconResource() {
        return 2131231342;
    }

    @Override
    public String getName() {
        return context.getResources().getString(2131821310);
    }

    @Override
    public void onMenuClicked(@NonNull Clip clip) {
        // The layer is shown before the report is built, so the event fires only after showLayer
        // returns.
        layerManager.showLayer(new RecognizeLyricCaptionLayer(getName(), layerManager, layerManager.presenter, layerManager.actionListener));

        HashMap<String, String> params = new HashMap<>();
        String channel;
        // Master maps to "Main", PicInPic to "PIP" and Audio to "Audio"; any other clip type falls
        // through to "Text".
        if (clip instanceof Master)
            channel = "Main";
        else if (clip instanceof PicInPic)
            channel = "PIP";
        else if (clip instanceof Audio)
            channel = "Audio";
        else
            channel = "Text";

        params.put("channel", channel);
        // For example, an Audio clip sends "Subtitle_Id_Click" with {channel=Audio}.
        TrackerHub.INSTANCE.trackValues("Subtitle_Id_Click", params);
    }
}
