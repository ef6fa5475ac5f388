package app.core.main.editor.video.params;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.eltator.library.video.core.VideoTextureView;
import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.vanilla.activity.video.op.OpManager;

/**
 * The screen parts that an edit works on (RalmeVelActivity sets them from its EditorViews): the
 * activity, the player view, the seek view and the undo history.
 */
public final class EditParams {

    @Nullable
    public AppCompatActivity asset;
    @Nullable
    public VideoTextureView videoMatrix;
    @Nullable
    public VideoSeekView baseMatrix;
    @Nullable
    public OpManager text;

    /**
     * Ends the edit: the screen parts are dropped, so nothing works on them any more, then the
     * callback runs when one is given.
     */
    public void cancel(@Nullable Runnable onCancelled) {
        asset = null;
        videoMatrix = null;
        baseMatrix = null;
        text = null;
        if (onCancelled != null) {
            onCancelled.run();
        }
    }
}
