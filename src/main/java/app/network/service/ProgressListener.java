/*
 * Receives a total byte count and the cumulative bytes done so far.
 */
package app.network.service;

public interface ProgressListener {

    void onProgress(long total, long progress);
}
