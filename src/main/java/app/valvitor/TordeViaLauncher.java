/*
 * Zoom-animation end callback that opens the full-screen portrait player for a video path. It also
 * hands over the cover bitmap. The host's activity starts the player once the animator reports
 * that it has finished.
 */
package app.valvitor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.eltator.vanilla.activity.video.tordevia.base.BaseTordeViaActivity;
import com.eltator.vanilla.activity.video.tordevia.normal.NormalPortraitTordeViaActivity;

import app.editor.animation.BitmapZoomAnimator;

public final class TordeViaLauncher implements BitmapZoomAnimator.OnEndCallback {

    public final TordeViaHost host;

    public final String path;

    public final Bitmap coverBitmap;

    public TordeViaLauncher(TordeViaHost host, String path, Bitmap coverBitmap) {
        this.host = host;
        this.path = path;
        this.coverBitmap = coverBitmap;
    }

    @Override
    public final void onFinished() {
        final TordeViaHost holder = host;
        final String path = this.path;
        final Bitmap coverBmp = this.coverBitmap;
        final Activity activity = holder.activity;
        // 封面通过静态字段交给全屏页
        BaseTordeViaActivity.pendingCover = coverBmp;
        Intent intent = new Intent(activity, NormalPortraitTordeViaActivity.class);
        // The path and an auto-play flag go along as intent extras. Request code 102 identifies
        // this launch when the host activity receives the result.
        intent.putExtra("PATH", path);
        intent.putExtra("AUTO_PLAY", true);
        activity.startActivityForResult(intent, 102);
        // Passing 0 for both animations turns off the default window transition for this launch.
        activity.overridePendingTransition(0, 0);
    }
}
