package app.video.mask.menu;

import android.graphics.Bitmap;
import android.graphics.RectF;

import androidx.annotation.MainThread;

/**
 * Preview callbacks for start, error and result, where the result carries a bitmap and image and
 * view bounds. All three are marked to run on the main thread.
 */
public interface PreviewCallbacks {
    @MainThread
    void onError();

    @MainThread
    void onResult(Bitmap result, RectF imageBounds, RectF viewBounds, boolean showWindow);

    @MainThread
    void onStart();
}
