package app.editor.track.animation;

import android.graphics.Rect;

import com.eltator.library.video.bean.ClipRect;
import com.eltator.library.video.bean.clip.Clip;

import java.util.HashMap;
import java.util.Map;

import video.seek.module.BaseSeekModule;
import video.seek.module.SeekModule;

/**
 * The drawer of the seek view's ANIMATION part. ClipAnimator's listeners set how far each clip is
 * moved from its laid-out place (and how its height is scaled); the track drawers read it back
 * through ClipOffsetSource when they lay out and draw clips.
 */
public class ClipOffsetController extends BaseSeekModule<ClipAnimator, ClipOffsetController, SeekModule>
        implements ClipOffsetSource {

    public final Map<Clip, Float> offsetX = new HashMap<>();
    public final Map<Clip, Float> offsetY = new HashMap<>();
    public final Map<Clip, Float> scaleY = new HashMap<>();
    public final Map<String, Rect> clipRects = new HashMap<>();

    public void setClipOffsetX(Clip clip, float offset) {
        offsetX.put(clip, offset);
    }

    public void setClipOffsetY(Clip clip, float offset) {
        offsetY.put(clip, offset);
    }

    public void setClipScaleY(Clip clip, float scale) {
        scaleY.put(clip, scale);
    }

    @Override
    public void updateClipRect(String clipId, Rect rect) {
        clipRects.put(clipId, new Rect(rect));
    }

    @Override
    public float getClipTime(Clip clip, float alpha) {
        return alpha;
    }

    /**
     * A clip with no offset keeps its rect. The scale keeps the rect's bottom: a 60 px high clip
     * at scale 0.5 keeps its bottom and gets 30 px.
     */
    @Override
    public void adjustClipRect(Clip clip, ClipRect clipRect) {
        Float dx = offsetX.get(clip);
        Float dy = offsetY.get(clip);
        if (dx != null || dy != null) {
            clipRect.offset(dx == null ? 0 : Math.round(dx), dy == null ? 0 : Math.round(dy));
        }
        Float scale = scaleY.get(clip);
        if (scale != null) {
            Rect rect = clipRect.getRect();
            clipRect.setTop(rect.bottom - Math.round(rect.height() * scale));
        }
    }

    @Override
    public void release() {
        offsetX.clear();
        offsetY.clear();
        scaleY.clear();
        clipRects.clear();
    }
}
