/*
 * Draws one 2D texture over the whole viewport as two indexed triangles, optionally flipped
 * vertically. onProgramLinked looks up the shader inputs and uploads static GPU buffers:
 * clip-space corner positions, two alternative texture-coordinate sets and six triangle indices.
 * onUse relies on those buffers and locations; it reads the texture id and flip flag from a
 * TextureRenderContext, wires the buffers to the attributes, binds the texture to unit 0 and
 * draws. releaseResources deletes the buffers but not the texture, which comes from the context.
 */
package app.tracking.depth;

import android.opengl.GLES30;

import androidx.annotation.NonNull;

import app.gl.program.ShaderProgram;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * Draws a texture on a full-screen quad.
 */
public class ImageRenderer extends ShaderProgram<TextureRenderContext> {

    /**
     * Locations stay -1 until onProgramLinked queries them, and onUse passes them straight to GL,
     * so onUse must not run first.
     */
    public int positionLocation = -1;
    public int texCoordLocation = -1;
    public int textureLocation = -1;

    /**
     * Single-element arrays because glGenBuffers writes the generated names into an int array;
     * element 0 holds the buffer name.
     */
    public final int[] vertexBuffer = new int[1];
    public final int[] indexBuffer;
    /**
     * Index 0 receives the vertexCoordinates values and index 1 the textureCoordinates values;
     * onUse picks one per draw from isUpsideDown.
     */
    public final int[] textureBuffers;

    /**
     * Normal orientation
     */
    public final float[] vertexCoordinates = new float[]{
        0.0f, 1.0f,
        0.0f, 0.0f,
        1.0f, 1.0f,
        1.0f, 0.0f,
    };

    /**
     * Upside down orientation
     */
    public final float[] textureCoordinates = new float[]{
        0.0f, 0.0f,
        0.0f, 1.0f,
        1.0f, 0.0f,
        1.0f, 1.0f,
    };

    /**
     * Two triangles over the getVertices corners: (0,1,2) is top-left, bottom-left, top-right and
     * (1,2,3) is bottom-left, top-right, bottom-right, which together cover the quad; onUse draws
     * all 6 as unsigned ints.
     */
    public final int[] indices;

    {
        // The instance initializer runs before any constructor body, so these final arrays exist
        // as soon as an ImageRenderer is built.
        textureBuffers = new int[2];
        indices = new int[]{
            0, 1, 2,
            1, 2, 3,
        };
        indexBuffer = new int[1];
    }

    @Override
    public void onProgramLinked(int programId, @NonNull TextureRenderContext programContext) {
        // The names must match the inputs declared in getVertexShader and getFragmentShader; GL
        // returns -1 for a name it cannot find.
        positionLocation = GLES30.glGetAttribLocation(programId, "aPosition");
        texCoordLocation = GLES30.glGetAttribLocation(programId, "aTextureCoordinate");
        textureLocation = GLES30.glGetUniformLocation(programId, "uImage");

        // Create buffer to pass vertex coordinates
        FloatBuffer vertexCoordinatesBuffer = ByteBuffer.allocateDirect(getVertices().length * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
        // getVertices builds a new array on each call, so the sizing above and the values put here
        // come from separate but equal arrays of 8 floats (32 bytes).
        vertexCoordinatesBuffer.put(getVertices());
        // Rewind so glBufferData reads from the start; after put the position sits at the end.
        vertexCoordinatesBuffer.position(0);

        /*Instead of using vertex array object (VAO), we store data in vertex buffer*/
        GLES30.glGenBuffers(1, vertexBuffer, 0);
        // Bind the buffer then pass data to the buffer
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, vertexBuffer[0]);
        // Byte size is float count times 4, here 8 × 4 = 32; GL_STATIC_DRAW because the quad never
        // changes after upload.
        GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER,
            getVertices().length * 4, vertexCoordinatesBuffer, GLES30.GL_STATIC_DRAW);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);

        // Create a buffer to pass texture coordinates
        FloatBuffer textureCoordinatesBuffer = ByteBuffer.allocateDirect(vertexCoordinates.length * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
        // Paired with getVertices by position: top-left (-1,1) samples (0,1) and bottom-left
        // (-1,-1) samples (0,0) in this normal set.
        textureCoordinatesBuffer.put(vertexCoordinates);
        textureCoordinatesBuffer.position(0);

        /* Instead of using vertex array object (VAO), we store data in vertex buffer */
        GLES30.glGenBuffers(textureBuffers.length, textureBuffers, 0);
        // Normal
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, textureBuffers[0]);
        // glBufferData copies the data when called, so the same client buffer can be refilled for
        // the second set right afterwards.
        GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER,
            vertexCoordinates.length * 4, textureCoordinatesBuffer, GLES30.GL_STATIC_DRAW);

        // Upside down orientation
        textureCoordinatesBuffer.position(0);
        // Reusing this buffer works only because textureCoordinates also holds 8 floats; a longer
        // array would not fit the 32 bytes allocated from vertexCoordinates.length.
        textureCoordinatesBuffer.put(textureCoordinates);
        textureCoordinatesBuffer.position(0);
        // In this flipped set each corner's v is inverted, so top-left now samples (0,0) instead
        // of (0,1).
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, textureBuffers[1]);
        GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER,
            textureCoordinates.length * 4, textureCoordinatesBuffer, GLES30.GL_STATIC_DRAW);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);

        // Create a buffer to pass indices
        IntBuffer indicesBuffer = ByteBuffer
            .allocateDirect(indices.length * 4)
            .order(ByteOrder.nativeOrder())
            .asIntBuffer();
        indicesBuffer.put(indices);
        // Same rewind as for the floats; the index data is 6 ints, 24 bytes.
        indicesBuffer.position(0);

        GLES30.glGenBuffers(1, indexBuffer, 0);
        // GL_ELEMENT_ARRAY_BUFFER is the target glDrawElements reads indices from; onUse binds it
        // again right before drawing.
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, indexBuffer[0]);
        GLES30.glBufferData(GLES30.GL_ELEMENT_ARRAY_BUFFER,
            indices.length * 4, indicesBuffer, GLES30.GL_STATIC_DRAW);
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, 0);
    }

    @Override
    public void onUse(@NonNull TextureRenderContext programContext) {
        // Verticies buffer
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, vertexBuffer[0]);
        // The attribute pointer records the buffer bound at call time, which is why the buffer can
        // be unbound right after; 2 floats per vertex, tightly packed.
        GLES30.glVertexAttribPointer(positionLocation, 2,
            GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(positionLocation);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);

        // Texture buffer
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, programContext.isUpsideDown ?
            textureBuffers[1] : textureBuffers[0]);
        // Same 2-float layout for texture coordinates; the flipped buffer differs only in its
        // values.
        GLES30.glVertexAttribPointer(texCoordLocation, 2,
            GLES30.GL_FLOAT, false, 0, 0);
        GLES30.glEnableVertexAttribArray(texCoordLocation);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);

        // Bind texture
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        // The context's texture is sampled through unit 0, and passing 0 points the uImage sampler
        // at that unit.
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, programContext.texture);
        GLES30.glUniform1i(textureLocation, 0);

        // Draw the image
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, indexBuffer[0]);
        // The last argument is a byte offset into the bound element buffer, not a client-side
        // pointer.
        GLES30.glDrawElements(GLES30.GL_TRIANGLES, indices.length, GLES30.GL_UNSIGNED_INT, 0);
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, 0);

        // Without a VAO, enabled-array state is global to the context, so disabling avoids leaving
        // these arrays on for later draws.
        GLES30.glDisableVertexAttribArray(positionLocation);
        GLES30.glDisableVertexAttribArray(texCoordLocation);
    }

    @NonNull
    @Override
    public String getFragmentShader() {
        // Samples uImage at the interpolated coordinate and writes the texel unchanged.
        return "#version 310 es\n" +
            "            precision mediump float;\n" +
            "            in vec2 vTextureCoordinate;\n" +
            "            uniform sampler2D uImage;\n" +
            "            out vec4 fragColor;\n" +
            "            void main() {\n" +
            "               fragColor = texture(uImage, vTextureCoordinate);\n" +
            "            }\n        ";
    }

    @NonNull
    @Override
    public String getVertexShader() {
        // Positions pass through as clip coordinates with z=0 and w=1, so the -1..1 quad fills the
        // viewport without any matrix.
        return "#version 310 es\n" +
            "            precision mediump float;\n" +
            "            in vec2 aPosition;\n" +
            "            in vec2 aTextureCoordinate;\n" +
            "            out vec2 vTextureCoordinate;\n" +
            "            void main() {\n" +
            "                gl_Position = vec4(aPosition,0.,1.);\n" +
            "                vTextureCoordinate = aTextureCoordinate;\n" +
            "            }\n        ";
    }

    @Override
    public void releaseResources() {
        // Index and vertex buffers are deleted in one call; the texture from the context is not
        // deleted here.
        GLES30.glDeleteBuffers(2, new int[]{indexBuffer[0], vertexBuffer[0]}, 0);
        GLES30.glDeleteBuffers(textureBuffers.length, textureBuffers, 0);
    }

    @NonNull
    public float[] getVertices() {
        // Clip-space corners in the order top-left, bottom-left, top-right, bottom-right, matching
        // indices and both texture-coordinate sets.
        return new float[] {
            -1.0F,  1.0F, // top left
            -1.0F, -1.0F, // bottom left
            1.0F,  1.0F, // top right
            1.0F, -1.0F  // bottom right
        };
    }
}
