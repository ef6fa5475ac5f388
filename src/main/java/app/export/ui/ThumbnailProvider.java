/*
 * Source of a Bitmap thumbnail, read through its single getThumbnail method.
 */
package app.export.ui;

import android.graphics.Bitmap;

public interface ThumbnailProvider {
    Bitmap getThumbnail();
}
