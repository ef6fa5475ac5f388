/*
 * Lets callers append or insert one video fx on a clip without knowing its kind.
 */
package app.video.timeline.build;

import com.meicam.sdk.NvsVideoFx;

public interface FxAppender<T> {
    NvsVideoFx append();

    NvsVideoFx insert(int index);
}
