/*
 * Listener told when recognition starts, succeeds with source and output paths plus path and id
 * sets, or fails.
 */
package app.recognize.callback;

import java.util.Set;

public interface RecognizeListener {
    void onError(Set<String> paths, Throwable error);

    void onStart();

    void onSuccess(String sourcePath, String outputPath, Set<String> paths, Set<Integer> ids, boolean flag);
}
