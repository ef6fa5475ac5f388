package app.editor.track.animation;

import android.graphics.Rect;

import com.eltator.library.video.bean.ClipRect;
import com.eltator.library.video.bean.clip.Clip;

/**
 * Where the seek view's drawers read the animated placement of clips (the ANIMATION part's
 * drawer): the rect each clip was last drawn in, its alpha and its offset from the laid-out place.
 */
public interface ClipOffsetSource {

    /**
     * Records the rect the clip with this id was drawn in.
     */
    void updateClipRect(String clipId, Rect rect);

    /**
     * The alpha to draw the clip with, given the drawer's alpha.
     */
    float getClipTime(Clip clip, float alpha);

    /**
     * Moves the clip's laid-out rect by its current animation offset and scale.
     */
    void adjustClipRect(Clip clip, ClipRect clipRect);
}
