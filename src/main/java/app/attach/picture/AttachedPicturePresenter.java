package app.attach.picture;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Plays the picture attached to the drawing panel in its preview view; stop halts a running
 * animation and leaves the current frame shown.
 */
public class AttachedPicturePresenter {
    public final SimpleDraweeView previewView;

    public AttachedPicturePresenter(SimpleDraweeView previewView) {
        this.previewView = previewView;
    }

    public void stop() {
        DraweeController controller = previewView.getController();
        Animatable animatable = controller != null ? controller.getAnimatable() : null;
        if (animatable != null && animatable.isRunning()) {
            animatable.stop();
        }
    }
}
