/*
 * Receives cumulative download progress for a url and caller tag.
 */
package app.net.progress;


public interface ProgressListener {
    void onProgress(String download_url,Object tag,long bytesRead,long contentLength,boolean done);
}
