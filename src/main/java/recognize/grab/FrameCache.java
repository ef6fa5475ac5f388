/*
 * Supplies a nullable frame bitmap for a file and a margin, and can be destroyed.
 */
package recognize.grab;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

public interface FrameCache {

    @Nullable Bitmap getFrame(String file, long marginUs);

    void destroy();
}
