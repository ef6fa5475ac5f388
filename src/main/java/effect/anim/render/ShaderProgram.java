/*
 * Base for the effect's shader passes: draw builds the GL program lazily from the subclass's
 * sources on its first call, lets the subclass look up its locations, then makes the program
 * current and calls render. release deletes the program and resets the id so the next draw builds
 * it again.
 */
package effect.anim.render;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

import app.log.AppLog;

public abstract class ShaderProgram {

    /**
     * -1 means not built yet; 0 marks a failed build.
     */
    public int programId = -1;

    public final void draw(@NonNull final RenderInput renderContext) {
        if (programId == -1) {
            final var vertexShader = vertexSource();
            final var fragmentShader = fragmentSource();
            final var vertex = compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
            // Stays 0 when either shader fails to compile or the link fails.
            var program = 0;
            if (vertex != 0) {
                final var fragment = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
                if (fragment != 0) {
                    program = GLES20.glCreateProgram();
                    if (program == 0) AppLog.error(TAG, "Could not create program");
                    GLES20.glAttachShader(program, vertex);
                    checkGlError("glAttachShader");
                    GLES20.glAttachShader(program, fragment);
                    checkGlError("glAttachShader");
                    GLES20.glLinkProgram(program);
                    final var linkStatus = new int[1];
                    GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
                    if (linkStatus[0] != GLES20.GL_TRUE) {
                        AppLog.error(TAG, "Could not link program: ");
                        final var es = GLES20.glGetProgramInfoLog(program);
                        AppLog.error(TAG, es);
                        GLES20.glDeleteProgram(program);
                        program = 0;
                    }
                    // Deleting the shaders after linking frees the shader objects; a linked
                    // program keeps working without them.
                    GLES20.glDeleteShader(vertex);
                    GLES20.glDeleteShader(fragment);
                } else {
                    GLES20.glDeleteShader(vertex);
                }
            }
            // A failed build stores 0, not -1, so later draws skip rebuilding until release resets
            // the id.
            programId = program;
            bindLocations(program);
        }
        GLES20.glUseProgram(programId);
        render(renderContext);
    }

    public abstract void bindLocations(int program);

    public abstract String fragmentSource();

    public abstract String vertexSource();

    public abstract void render(@NonNull RenderInput renderContext);

    /**
     * Throws rather than returning, so a GL error stops the build at the failing call.
     */
    public final void checkGlError(String op) {
        final int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            AppLog.error(TAG, op + ": glError " + error);
            throw new RuntimeException(op + ": glError " + error);
        }
    }

    /**
     * The check lets a failed build's 0 through as well, so the id is reset to -1 in both cases.
     */
    public void release() {
        if (programId != -1) {
            GLES20.glDeleteProgram(programId);
            programId = -1;
        }
    }

    /**
     * Returns the shader name, or 0 after logging the compile log and deleting the shader when
     * compilation fails.
     */
    public final int compileShader(final int shaderType, final String source) {
        var shader = GLES20.glCreateShader(shaderType);
        checkGlError("glCreateShader type=" + shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        final var compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            AppLog.error(TAG, "Could not compile shader " + shaderType + ":");
            AppLog.error(TAG, " " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            shader = 0;
        }
        return shader;
    }

    private static final String TAG = "AnimBaseProgram";
}
