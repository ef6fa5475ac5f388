/*
 * Contract for applying an editor Track of any clip type onto an MKN track, returning nothing.
 */
package app.template.converter;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.track.Track;
import com.eltator.vanilla.template.mkn.model.MKNTrack;

public interface TrackConverter {
    void applyTrack(Track<? extends Clip> track, MKNTrack mknTrack);
}
