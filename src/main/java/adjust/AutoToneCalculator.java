/*
 * Grabs the frame at the current playback position, packs its pixels into a four-bytes-per-pixel
 * array, and passes it to AiAdjust.getAutoToneParameter. The bitmap and the returned AitInfo are
 * kept. All the work happens in the constructor, along with two random jitter values drawn once
 * for each instance.
 */
package adjust;

import android.graphics.Bitmap;

import com.meishe.libait.AiAdjust;
import com.meishe.libait.AitInfo;

import app.video.effect.TimelineEditor;
import app.video.edit.action.VideoEditPresenter;

public final class AutoToneCalculator {

    public final VideoEditPresenter instruction;
    public final Bitmap image;
    public final AitInfo autoToneParams;

    public final float brightnessJitter;
    public final float contrastJitter;

    public AutoToneCalculator(VideoEditPresenter instruction) {
        this.instruction = instruction;
        // Math.random() lies in [0, 1), so brightnessJitter falls in (-12, -5] and contrastJitter
        // in [-10, 10); a draw of 0.5 gives -8.5 and 0.
        this.brightnessJitter = (float) (Math.random() * (double) -7.0F + (double) -5.0F);
        this.contrastJitter = (float) (Math.random() * (double) 20.0F + (double) -10.0F);
        TimelineEditor controller = instruction.getPlaybackController();
        Bitmap bitmap;
        this.image = bitmap = controller.getImage(controller.getCurrentPosition());
        int pixelCount = bitmap.getWidth() * bitmap.getHeight();
        int[] pixels = new int[pixelCount];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // 每个像素按 B、G、R、1 的顺序写入字节数组
        byte[] bytes = new byte[pixels.length * 4];
        int next = 0;
        int last = pixels.length - 1;
        // An empty bitmap gives last = -1, so the loop is skipped and an empty array is passed on.
        if (next <= last) {
            while (true) {
                int index = next++;
                int pixel = pixels[index];
                int offset = index * 4 + 0;
                bytes[offset] = (byte) (pixel & 255);
                bytes[offset + 1] = (byte) (pixel >> 8 & 255);
                bytes[offset + 2] = (byte) (pixel >> 16 & 255);
                bytes[index * 4 + 3] = (byte) 1;
                if (next > last) {
                    break;
                }
            }
        }

        this.autoToneParams = AiAdjust.getAutoToneParameter(bytes, bitmap.getWidth(), bitmap.getHeight(), new AitInfo());
    }
}
