/*
 * Maps a timeline track to the MKN track's numeric type by its runtime class and records that
 * class's simple name as the description. Nothing is returned; the result is written into the
 * given mknTrack.
 */
package app.template.clip.factory;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.track.AudioTrack;
import com.eltator.library.video.bean.track.MasterTrack;
import com.eltator.library.video.bean.track.PasterTrack;
import com.eltator.library.video.bean.track.PicInPicTrack;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.bean.track.VideoFxTrack;
import com.eltator.vanilla.template.mkn.model.MKNTrack;

import kotlin.jvm.internal.Intrinsics;

public final class TrackTypeConverter implements app.template.converter.TrackConverter {
    @Override
    public void applyTrack(Track<? extends Clip> track, MKNTrack mknTrack) {
        Intrinsics.checkNotNullParameter(track, "track");
        Intrinsics.checkNotNullParameter(mknTrack, "mknTrack");
        // The checks run in order and the first match wins, so a class that is a subtype of two
        // listed types gets the earlier value. For example, an AudioTrack gives 3, and a Track
        // subclass outside all five types gives -1.
        mknTrack.setType(track instanceof MasterTrack ? 0 : (track instanceof PicInPicTrack) ? 1 : (track instanceof AudioTrack) ? 3 : (track instanceof PasterTrack) ? 2 : (track instanceof VideoFxTrack) ? 4 : -1);
        mknTrack.setDescription(track.getClass().getSimpleName());
    }
}
