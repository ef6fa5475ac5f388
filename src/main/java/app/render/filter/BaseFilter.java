package app.render.filter;

import android.opengl.GLES20;

import app.gl.util.GlHelper;
import app.pool.ObjectPool;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * Base of the GPU filters: one shader program that draws an input texture on a quad. The vertex
 * shader takes the attributes position and inputTextureCoordinate, the fragment shader samples
 * inputImageTexture. Must be initialised (init) and drawn on the thread that owns the GL context.
 */
public class BaseFilter {
    public final String vertexShader;
    public final String fragmentShader;
    public final LinkedList<Runnable> pendingOnDraw = new LinkedList<>();
    public int programId;
    public int positionLocation;
    public int inputTextureCoordinateLocation;
    public int inputImageTextureLocation;
    public boolean isInitialized;

    public BaseFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public final void init() {
        onInit();
        isInitialized = true;
    }

    /**
     * Compiles and links the program and looks up the common attribute and sampler locations.
     */
    public void onInit() {
        programId = GlHelper.createProgram(vertexShader, fragmentShader);
        positionLocation = GLES20.glGetAttribLocation(programId, "position");
        inputTextureCoordinateLocation = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        inputImageTextureLocation = GLES20.glGetUniformLocation(programId, "inputImageTexture");
    }

    /**
     * Draws textureId through the program into the bound framebuffer; pool is not used here.
     */
    public void onDraw(ObjectPool pool, int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(programId);
        runPendingOnDraw();
        if (!isInitialized) {
            return;
        }
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(inputTextureCoordinateLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(inputTextureCoordinateLocation);
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(inputImageTextureLocation, 0);
        }
        bindExtraTextures();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(inputTextureCoordinateLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Binds the textures after inputImageTexture (units 1 and up) before the quad is drawn.
     */
    public void bindExtraTextures() {
    }

    /**
     * Sets a float uniform on the next draw, when this program is in use.
     */
    public void setFloat(final int location, final float value) {
        synchronized (pendingOnDraw) {
            pendingOnDraw.addLast(new Runnable() {
                @Override
                public void run() {
                    GLES20.glUniform1f(location, value);
                }
            });
        }
    }

    public void runPendingOnDraw() {
        synchronized (pendingOnDraw) {
            while (!pendingOnDraw.isEmpty()) {
                pendingOnDraw.removeFirst().run();
            }
        }
    }

    /**
     * Deletes the program and what releaseResources frees; init makes the filter usable again.
     */
    public void release() {
        isInitialized = false;
        releaseResources();
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
    }

    /**
     * GL objects of the filter besides its program (framebuffers, textures).
     */
    public void releaseResources() {
    }

    /**
     * Runs destroy, then releases the GL objects.
     */
    public void performDestroy() {
        destroy();
        release();
    }

    /**
     * Hook of performDestroy, before the GL objects are released.
     */
    public void destroy() {
    }
}
