/*
 * Contract for extracting a Video's frame bitmap at a time and index, with a callback for each
 * index's success or failure.
 */
package app.template.edit;

import android.graphics.Bitmap;

import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.template.business.model.ThumbnailResult;

public interface ThumbnailExtractor {
    Bitmap extractFrame(Video video, long time, int index);

    interface ThumbnailCallback {
        void onThumbnailReady(ThumbnailResult result);

        void onThumbnailFailed(int index);
    }
}
