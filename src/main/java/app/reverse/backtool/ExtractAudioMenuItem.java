/*
 * Animated menu entry that, for a Video clip, queues an AudioExtractor on the editor state's sync
 * controller and tracks an Audio_Split_Click event tagged with the clip's channel. Other clip
 * kinds do nothing, and any exception is logged and swallowed.
 */
package app.reverse.backtool;

import android.content.Context;
import android.util.Log;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.R;

import app.track.impl.TrackerHub;
import app.video.edit.action.AudioExtractor;
import app.video.edit.action.VideoEditPresenter;
import tool.item.ToolEnvironment;

import java.util.HashMap;

public final class ExtractAudioMenuItem extends AnimatedMenuItem {
    /**
     * Copies of the constructor arguments; getName and onMenuClicked read these rather than the
     * base class fields.
     */
    public final Context appContext;
    public final ToolEnvironment menuOp;

    public ExtractAudioMenuItem(Context context, ToolEnvironment op) {
        super(context,op);
        appContext = context;
        menuOp = op;
    }

    @Override
    public String getName() {
        return appContext.getResources().getString(R.string.extract_audio_menu_name);
    }

    @Override
    public int getIconResource() {
        return R.drawable.mobile_extract;
    }

    @Override
    public String getStartPointName() {
        return null;
    }

    @Override
    public void onMenuClicked(Clip selectedClip) {
        try {
            if (selectedClip instanceof Video){
               VideoEditPresenter editorState = menuOp.getEditorState();
               Video video = (Video) selectedClip;
               editorState.syncController.runSynced(new AudioExtractor(editorState, video));
                HashMap <String,Object> map = new HashMap<>();
                // Main for a Master, PIP for a PicInPic, and an empty string for any other Video.
                map.put("channel", selectedClip instanceof Master ? "Main" : selectedClip instanceof PicInPic ? "PIP" : "");
                TrackerHub.INSTANCE.trackValues("Audio_Split_Click", map);

            }
        } catch (Exception e) {
            // A failure is only logged, so the user sees no error. If runSynced throws, the
            // tracking event is skipped as well.
            Log.e("ExtractAudioMenuItem", "Audio extraction failed", e);
        }
    }
}
