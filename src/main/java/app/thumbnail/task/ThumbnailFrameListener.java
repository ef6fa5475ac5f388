/*
 * Callback that receives a decoded bitmap for a thumbnail at one timestamp.
 */
package app.thumbnail.task;

import android.graphics.Bitmap;

import com.eltator.library.video.bean.Thumbnail;

public interface ThumbnailFrameListener {
    void onFrameDecoded(Thumbnail thumbnail, long timestamp, Bitmap bitmap);
}
