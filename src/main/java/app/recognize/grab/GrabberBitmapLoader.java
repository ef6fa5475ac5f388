/*
 * Loads bitmaps by delegating to the pool grabber taken from the managers given to setResult, so
 * setResult must run before any load.
 */
package app.recognize.grab;

import android.graphics.Bitmap;

import com.eltator.library.recognize.recognize.file.save.RecognizerSaveException;

import recognize.grab.PoolGrabber;
import recognize.model.UniqueManagers;

import kotlin.jvm.internal.Intrinsics;

public final class GrabberBitmapLoader implements BitmapLoader {
    public PoolGrabber mGrabber;

    @Override
    public void setResult(UniqueManagers managers) {
        Intrinsics.checkNotNullParameter(managers, "managers");
        // Until this runs mGrabber is null, and loadBitmap would throw a NullPointerException.
        this.mGrabber = managers.grabber;
    }

    @Override
    public Bitmap loadBitmap(String itemPath, boolean input, long requestFrame) throws RecognizerSaveException {
        Intrinsics.checkNotNullParameter(itemPath, "itemPath");
        // The grabber takes its arguments in a different order: the frame goes second and the
        // boolean flag last.
        return mGrabber.grabFrame(itemPath, requestFrame, input);
    }

    /** The origin frame of itemPath at requestFrame (the AI mask edit's name for loadBitmap). */
    public Bitmap loadFrame(String itemPath, boolean isVideo, long requestFrame) throws RecognizerSaveException {
        // Gives the same result as loadBitmap, with isVideo passed as its boolean flag.
        return loadBitmap(itemPath, isVideo, requestFrame);
    }

    /**
     * Holds nothing of its own to free; the grabber is left untouched.
     */
    @Override
    public void release() {
    }
}
