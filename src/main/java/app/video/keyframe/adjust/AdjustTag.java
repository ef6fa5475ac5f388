/*
 * Empty marker interface; the Keep annotation stops code shrinking tools from removing it.
 */
package app.video.keyframe.adjust;

import androidx.annotation.Keep;

@Keep
public interface AdjustTag {
}
