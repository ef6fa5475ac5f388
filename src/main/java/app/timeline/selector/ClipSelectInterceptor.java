/*
 * Single-method contract that takes a Clip and returns a boolean.
 */
package app.timeline.selector;

import com.eltator.library.video.bean.clip.Clip;

public interface ClipSelectInterceptor {
    boolean selectClipInterceptor(Clip item);
}
