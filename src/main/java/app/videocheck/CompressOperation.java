/*
 * Start a compression pass over requests, reporting to a listener, or stop it.
 */
package app.videocheck;

import com.eltator.library.base.exception.CheckNullException;

import java.util.List;

public interface CompressOperation {

    boolean startCompress(List<CompressRequest> requests, VideoChecker.CheckListener listener) throws CheckNullException;

    void stop();
}
