package mask.gl;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The bitmap upload under the name the texture composer uses.
 */
public final class BitmapTextureInitTask extends BitmapUploadTask {
    public BitmapTextureInitTask(int textureId, Bitmap bitmap, GlRenderThread thread, Function0<Unit> callback) {
        super(textureId, bitmap, thread, callback);
    }
}
