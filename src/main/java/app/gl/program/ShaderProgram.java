/*
 * Builds and drives a GL shader program for a subclass, creating it only when first needed.
 * programId stays -1 until ensureProgram or use compiles and links the subclass's vertex and
 * fragment sources through GlHelper, binds the result and calls onProgramLinked once. After that,
 * use only rebinds the program and calls onUse. release frees the subclass's resources, deletes
 * the program and sets -1 again, so the next use rebuilds it.
 */
package app.gl.program;

import android.opengl.GLES20;

import androidx.annotation.WorkerThread;

import app.gl.util.GlHelper;


public abstract class ShaderProgram<T> {

    /**
     * Only -1 means not built; a 0 returned by a failed createProgram is stored as is, and later
     * calls do not retry the build.
     */
    public int programId = -1;

    @WorkerThread
    public abstract void onUse(T param);

    @WorkerThread
    public abstract void releaseResources();

    @WorkerThread
    public abstract String getFragmentShader();

    @WorkerThread
    public void ensureProgram(T cameraSession) {
		if (programId == -1) {
			programId = GlHelper.createProgram(getVertexShader(), getFragmentShader());
			GLES20.glUseProgram(programId);
			onProgramLinked(programId, cameraSession);
		}
	}

    @WorkerThread
    public abstract void onProgramLinked(int programId, T cameraSession);

    @WorkerThread
    public final void release() {
        releaseResources();
        GLES20.glDeleteProgram(programId);
        programId = -1;
    }

    @WorkerThread
    public abstract String getVertexShader();

    @WorkerThread
    public final void use(T cameraSession) {
		if (programId == -1) {
			programId = GlHelper.createProgram(getVertexShader(), getFragmentShader());
			GLES20.glUseProgram(programId);
			onProgramLinked(programId, cameraSession);
		} else {
			GLES20.glUseProgram(programId);
		}
		onUse(cameraSession);
	}

}
