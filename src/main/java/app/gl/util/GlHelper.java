/*
 * Static GL helpers. compileShader builds one shader, and createProgram compiles a vertex and a
 * fragment shader, links them and returns the program id, or 0 on any compile or link failure.
 * checkGlError drains and logs pending GL errors, and deleteTexture frees a texture unless its id
 * is the -1 marker.
 */
package app.gl.util;

import android.opengl.GLES20;
import android.opengl.GLES30;
import android.util.Log;

import app.log.AppLog;

import kotlin.jvm.internal.Intrinsics;

public final class GlHelper {

	/**
	 * Checks to see if a GLES error has been raised.
	 */
	public static void checkGlError(String op) {
		Intrinsics.checkNotNullParameter(op, "op");
		// glGetError returns and clears one error flag per call, so the loop logs each queued
		// error until GL_NO_ERROR comes back; for op glAttachShader and error 1282 the logged line
		// reads glAttachShader: glError 502.
		while (true) {
			int error = GLES20.glGetError();
			if (error == GLES20.GL_NO_ERROR) {
				return;
			}
			StringBuilder sb = new StringBuilder(op).append(": glError ");
			String hexString = Integer.toHexString(error);
			Intrinsics.checkExpressionValueIsNotNull(hexString, "Integer.toHexString(this)");
			AppLog.error(TAG, sb.append(hexString).toString());
		}
	}

	public static int createProgram(String vertexShader, String fragmentShader) {
		Intrinsics.checkNotNullParameter(vertexShader, "vertexShader");
		Intrinsics.checkNotNullParameter(fragmentShader, "fragmentShader");

		int vertexShaderId = compileShader(GLES30.GL_VERTEX_SHADER, vertexShader);
		if (vertexShaderId == 0) return 0;

		int pixelShaderId = compileShader(GLES30.GL_FRAGMENT_SHADER, fragmentShader);
		if (pixelShaderId == 0) {
			// The vertex shader already compiled, so it is deleted here; otherwise it would be
			// left behind when the fragment shader fails.
			GLES30.glDeleteShader(vertexShaderId);
			return 0;
		}

		int program = GLES30.glCreateProgram();
		if (program == 0) Log.e(TAG, "Could not create program");

		GLES30.glAttachShader(program, vertexShaderId);
		checkGlError("glAttachShader");

		GLES30.glAttachShader(program, pixelShaderId);
		checkGlError("glAttachShader");

		GLES30.glLinkProgram(program);
		int[] linkStatus = new int[1];
		GLES30.glGetProgramiv(program, GLES30.GL_LINK_STATUS, linkStatus, 0);
		if (linkStatus[0] != GLES30.GL_TRUE) {
			Log.e(TAG, "Could not link program: ");
			Log.e(TAG, GLES30.glGetProgramInfoLog(program));
			GLES30.glDeleteProgram(program);
			program = 0;
		}

		// Shaders still attached to a linked program are only flagged for deletion and are freed
		// with the program; when linking failed the program is already deleted, so both shaders
		// are freed now.
		GLES30.glDeleteShader(vertexShaderId);
		GLES30.glDeleteShader(pixelShaderId);

		return program;
	}

	public static void deleteTexture(int textureId) {
		if (textureId != -1) GLES30.glDeleteTextures(1, new int[]{textureId}, 0);
	}

	private static final String TAG = "GlHelper";

	public static int compileShader(int shaderType, String source) {
		Intrinsics.checkNotNullParameter(source, "source");
		int shader = GLES30.glCreateShader(shaderType);
		checkGlError(Intrinsics.stringPlus("glCreateShader type=", shaderType));
		GLES30.glShaderSource(shader, source);
		GLES30.glCompileShader(shader);
		int[] compiled = new int[1];
		GLES30.glGetShaderiv(shader, GLES30.GL_COMPILE_STATUS, compiled, 0);
		// A zero status means compilation failed: the info log is written, the shader is deleted
		// and 0 is returned, which createProgram treats as a failure.
		if (compiled[0] == 0) {
			Log.e(TAG, "Could not compile shader " + shaderType + ":");
			Log.e(TAG, Intrinsics.stringPlus(" ", GLES30.glGetShaderInfoLog(shader)));
			GLES30.glDeleteShader(shader);
			shader = 0;
		}
		return shader;
	}


}
