/*
 * Supplies the track's two renderers, each call returning a new instance: CaptionPasterRenderer as
 * primary painter with boxes, text and animation markers, and TrackPasterRenderer as secondary
 * with outlines and short labels.
 */
package app.paster.sticker;

import com.eltator.library.video.bean.clip.PasterClip;
import com.eltator.library.video.bean.track.PasterTrack;

import app.clip.render.ClipRenderer;
import app.video.render.track.AbstractTrackDrawer;
import app.video.render.track.TrackToucher;

/**
 * Description：贴纸、字幕轨道
 */
public class PasterTrackFactory extends AbstractTrackDrawer<PasterClip, PasterTrack, PasterTrackController, PasterTrackFactory, TrackToucher<PasterClip, ?, ?, ?>> {

    @Override
    public ClipRenderer createPrimaryPainter() {
        return new CaptionPasterRenderer();
    }

    @Override
    public ClipRenderer createSecondaryPainter() {
        return new TrackPasterRenderer();
    }
}
