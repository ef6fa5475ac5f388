package mask.gl;

import java.nio.ByteBuffer;

import app.mask.render.gl.BufferUploadTask;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The mask buffer upload under the name the texture composer uses.
 */
public final class TextureUploadTask extends BufferUploadTask {
    public TextureUploadTask(int textureId, int width, int height, ByteBuffer buffer, GlRenderThread thread, Function0<Unit> callback) {
        super(textureId, width, height, buffer, thread, callback);
    }
}
