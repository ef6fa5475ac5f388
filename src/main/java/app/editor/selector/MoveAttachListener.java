/*
 * Gives a short 15 ms vibration through the activity's vibrator service each time the seek view
 * reports a move attach.
 */
package app.editor.selector;

import android.content.Context;
import android.os.Vibrator;

import app.video.seek.render.OnMoveAttachListener;

public class MoveAttachListener implements OnMoveAttachListener {

    public final VideoEditContext presenter;

    public MoveAttachListener(VideoEditContext presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onMoveAttach() {
        Vibrator vibrator = (Vibrator) presenter.activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(15);
    }
}
