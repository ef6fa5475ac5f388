/*
 * Declares turning a clip's volume on or off or setting its level, and removing a whole track.
 */
package app.video.timeline.editor;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.track.Track;

public interface ClipEditor<CLIP extends Clip,TRACK extends Track<CLIP>> {
    void changeVolumn(CLIP clip, boolean enable);
    void changeVolumn(CLIP clip, float volume);
    void delete(TRACK track);
}
