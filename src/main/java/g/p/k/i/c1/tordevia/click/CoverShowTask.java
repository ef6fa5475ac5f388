/*
 * Runnable that hides the cover image of the listener's activity and sets coverShown; when
 * autoPlay is set it also starts playback on the texture view and switches the full-play icon.
 */
package g.p.k.i.c1.tordevia.click;

import android.view.View;

import androidx.annotation.NonNull;

import com.eltator.vanilla.activity.video.tordevia.base.BaseTordeViaActivity;

public final class CoverShowTask implements Runnable {

    public final BaseTordeViaActivity.PlayerListener listener;

    public CoverShowTask(@NonNull final BaseTordeViaActivity.PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.ivCover.setVisibility(View.GONE);
        BaseTordeViaActivity activity = listener.activity;
        activity.coverShown = true;
        if (activity.autoPlay) {
            activity.textureView.play();
            // Same image id that PlayToggleClickListener sets when triggle returns true.
            listener.activity.ivFullPlay.setImageResource(2131231235);
        }
    }
}
