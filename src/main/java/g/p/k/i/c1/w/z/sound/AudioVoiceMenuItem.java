/*
 * Logs an Audio_Voice_Click event, then asks the presenter's permission helper for RECORD_AUDIO,
 * passing a VoicePermissionCallback bound to this item. The callback shows the recording layer
 * once the permission is granted, so this method does nothing more after the request.
 */
package g.p.k.i.c1.w.z.sound;

import android.Manifest;
import android.content.Context;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Clip;

import app.track.impl.TrackerHub;
import tool.item.ToolEnvironment;
import app.editor.clip.action.VideoEditSubtitlePresenter;

public class AudioVoiceMenuItem extends MenuItemBase {

    public AudioVoiceMenuItem(Context context, ToolEnvironment toolEnv
    ) {
        super(context, toolEnv
        );
    }

    @Override
    public int getIconResource() {
        return 2131231215;
    }

    @Override
    public String getName() {
        return context.getString(2131821180);
    }

    @Override
    public String getStartPointName() {
        return "Voice";
    }

    @Override
    public void onMenuClicked(@Nullable Clip parent) {
        TrackerHub.INSTANCE.track("Audio_Voice_Click");
        ((VideoEditSubtitlePresenter) editorSession).permissionsHelper.request(new VoicePermissionCallback(this),
            new String[]{Manifest.permission.RECORD_AUDIO});
    }
}
