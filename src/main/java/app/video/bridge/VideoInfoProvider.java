/*
 * Declares read access to current and original video width and height, the current position, and
 * the sizes of stickers and captions as float arrays.
 */
package app.video.bridge;

import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Sticker;

public interface VideoInfoProvider {

    int getVideoWidth();

    int getVideoHeight();

    int getOriginVideoWidth();

    int getOriginVideoHeight();

    long getCurrentPosition();

    float[] getStickerSize(Sticker sticker);

    float[] getCaptionSize(Caption caption);
}
