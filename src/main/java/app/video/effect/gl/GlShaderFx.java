/*
 * Base renderer that compiles a subclass's shader sources into a GL program and wraps each render
 * in attaching and detaching the output texture. prepareProgram builds the program once, on
 * preload or on first render, makes it current and passes it to onProgramLinked. onRender then
 * calls drawFrame while the output texture is attached. onCleanup deletes the program before
 * calling releaseResources. The program field holds this state: 0 means not built yet or failed,
 * so a failed build is tried again on the next render.
 */
package app.video.effect.gl;

import android.opengl.GLES20;

import com.meicam.sdk.NvsCustomVideoFx;

import app.log.AppLog;

public abstract class GlShaderFx implements NvsCustomVideoFx.Renderer {
    public String tag = getClass().getSimpleName();
    public int program = 0;

    /**
     * Returns 0 if a shader fails to compile or the link fails, deleting whatever was created.
     * Deleting the shaders after the link is allowed because GL defers that until they are
     * detached, so the program keeps working.
     */
    public int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }
        int pixelShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (pixelShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            AppLog.error(tag, "Could not create program");
        }
        GLES20.glAttachShader(program, vertexShader);
        checkGlError("glAttachShader");
        GLES20.glAttachShader(program, pixelShader);
        checkGlError("glAttachShader");
        GLES20.glLinkProgram(program);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] != GLES20.GL_TRUE) {
            AppLog.error(tag, "Could not link program: ");
            AppLog.error(tag, GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(pixelShader);
        return program;
    }

    /**
     * Throws, so a GL error during setup stops the build instead of continuing with a bad object.
     */
    public void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            String msg = op + ": glError " + error;
            AppLog.error(tag, msg);
            throw new RuntimeException(msg);
        }
    }

    public abstract String vertexShaderSource();

    public abstract String fragmentShaderSource();

    public abstract void onProgramLinked(int programId);

    public abstract void drawFrame(NvsCustomVideoFx.RenderContext context);

    public abstract void releaseResources();

    // Builds the program lazily on first use; returns false if it could not be built.
    public boolean prepareProgram() {
        if (program != 0) {
            return true;
        }
        program = createProgram(vertexShaderSource(), fragmentShaderSource());
        if (program == 0) {
            return false;
        }
        // The program is made current before onProgramLinked so subclasses can set uniforms there,
        // since glUniform calls apply to the current program.
        GLES20.glUseProgram(program);
        onProgramLinked(program);
        return true;
    }

    @Override
    public void onCleanup() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        releaseResources();
    }

    @Override
    public void onPreloadResources() {
        prepareProgram();
    }

    @Override
    public void onRender(NvsCustomVideoFx.RenderContext context) {
        if (!prepareProgram()) {
            return;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, context.outputVideoFrame.texId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        // Attaches the output texture as color attachment 0 of the currently bound framebuffer, so
        // drawFrame renders into the output frame; it is detached again after drawing.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, context.outputVideoFrame.texId, 0);
        GLES20.glUseProgram(program);
        drawFrame(context);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, 0, 0);
    }

    /**
     * Returns the shader id, or 0 after logging the info log and deleting the shader if
     * compilation fails; an error from glCreateShader throws through checkGlError.
     */
    public final int compileShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        checkGlError("glCreateShader type=" + shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            AppLog.error(tag, "Could not compile shader " + shaderType + ":");
            AppLog.error(tag, " " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            shader = 0;
        }
        return shader;
    }
}
