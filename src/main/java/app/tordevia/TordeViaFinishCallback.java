/*
 * Finish listener for the full-screen page that undoes the opening transition. It shows the status
 * bars again, replays the owner's zoom animation in reverse over the cover bitmap, then runs the
 * caller's optional callback.
 */
package app.tordevia;

import android.graphics.Bitmap;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.editor.animation.BitmapZoomAnimator;
import g.p.k.i.c1.tordevia.callback.FinishCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// after the activity finished, it will trigger this call back
public final class TordeViaFinishCallback implements FinishCallback {

    public final WindowInsetsControllerCompat insetsController;
    public final TordeViaOpener owner;
    public final Bitmap cover;
    public final Function0<Unit> callback;


    public TordeViaFinishCallback(WindowInsetsControllerCompat insetsController, TordeViaOpener owner, Bitmap cover, Function0<Unit> callback) {
        this.insetsController = insetsController;
        this.owner = owner;
        this.cover = cover;
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        // insetsController and callback may both be null, and each step is skipped when its value
        // is missing.
        if (this.insetsController != null) {
            this.insetsController.show(WindowInsetsCompat.Type.statusBars());
        }
        BitmapZoomAnimator transition = this.owner.transition;
        Bitmap cover = this.cover;
        if (transition.reverseAnimator != null) {
            transition.bitmapView.setImageBitmap(cover);
            transition.reverseAnimator.start();
            // Clearing reverseAnimator makes the reverse animation run at most once, even if
            // onFinish is called again.
            transition.reverseAnimator = null;
        }

        if (this.callback != null) {
            this.callback.invoke();
        }
    }
}
