/*
 * Callbacks a model user receives before preparation, when a SegmentSession is loaded, and when
 * the recognition model is ready.
 */
package app.recognize.model;

import androidx.annotation.NonNull;

import app.model.pool.SegmentSession;

import java.util.Set;

public interface ModelListener {

    void onPrepare();

    void onLoaded(@NonNull SegmentSession session);
    //识别的模型在模型加载完接收到的回调
    void onModelReady(@NonNull SegmentSession session, @NonNull String modelVersion, @NonNull String version, Set<String> handlers, boolean enabled);

}
