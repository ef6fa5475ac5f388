/*
 * Decodes the draft's cover image at reduced size, blurs it, and hands the result to SetBitmapTask
 * on the shared handler. A file that cannot be decoded yields null, and then nothing is posted.
 */
package app.editor.selector;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.core.VideoUtils;
import app.util.store.AppContext;

public final class CoverLoadTask implements Runnable {
    public final ProfessionalController controller;

    @Override
    public final void run() {
        ProfessionalController controller = this.controller;
        // 以低质量小尺寸解码封面。
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // Decodes every eighth pixel in each dimension, so a 1600x800 cover comes out as 200x100,
        // one sixty-fourth of the pixels.
        options.inSampleSize = 8;
        Bitmap bitmap = BitmapFactory.decodeFile(controller.draft.getCoverPath(), options);
        if (bitmap != null) {
            Bitmap blurred = VideoUtils.blurBitmap(controller.activity, bitmap);
            AppContext.instance.handler.post(new SetBitmapTask(controller, blurred));
        }
    }

    public CoverLoadTask(ProfessionalController controller) {
        this.controller = controller;
    }
}
