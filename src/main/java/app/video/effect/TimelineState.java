/*
 * Plain mutable holder for one timeline's engine objects: its timeline, video track, video clip,
 * two size pairs, a texture filter layer, and a timeline effect with its controller. There is no
 * constructor logic, so references start as null and sizes as 0 until a caller sets them.
 */
package app.video.effect;

import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;

import app.gl.texturepool.OpenGlTextureFilter;
import app.video.effect.gl.SolidColorFx;

public class TimelineState {
    public NvsTimeline timeline;

    public NvsVideoTrack videoTrack;

    public NvsVideoClip videoClip;

    public int originWidth;
    public int originHeight;
    public int width;
    public int height;

    public OpenGlTextureFilter clipLayer;

    public NvsTimelineVideoFx videoFx;
    public SolidColorFx effectController;
}
