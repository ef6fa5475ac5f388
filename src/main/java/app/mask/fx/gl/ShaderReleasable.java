/*
 * A single hook for releasing shaders, annotated to run on a worker thread.
 */
package app.mask.fx.gl;

import androidx.annotation.WorkerThread;

public interface ShaderReleasable {

   @WorkerThread
   void releaseShader();

}
