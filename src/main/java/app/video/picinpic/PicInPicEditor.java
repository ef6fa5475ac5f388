/*
 * Declares the operations for placing picture-in-picture clips on video tracks: bulk and single
 * adds, adding a clip with its recognition effects, swapping one clip for another, and applying or
 * reverting a replacement of master clips.
 */
package app.video.picinpic;

import com.meicam.sdk.NvsVideoTrack;
import com.eltator.library.video.bean.clip.MaskPicInPic;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.track.PicInPicTrack;
import com.eltator.library.video.bean.track.Track;

import java.util.List;

public interface PicInPicEditor {

    void addPicInPicTrack(List<? extends Track> tracks, List<PicInPicTrack> allTrack);

    void addPicInPic(List<? extends Track> tracks, PicInPicTrack track, PicInPic pip);

    void createPicInPicTrack(List<? extends Track> tracks, PicInPicTrack track, PicInPic pip);

    NvsVideoTrack replacePicInPicClip(PicInPic oldPic, PicInPic newPic);

    void addRecognizerResult(MaskPicInPic maskPip, long time, String result);

    /**
     * The implementation places both clip lists onto their respective tracks, and
     * prevReplaceMasters deletes those same clips again.
     */
    void nextReplaceMasters(List<? extends Track> tracks, PicInPicTrack masterTrack, List<PicInPic> oldMasters, PicInPicTrack newTrack, List<PicInPic> redoMasters, boolean selected);

    void prevReplaceMasters(List<PicInPic> undoMasters, List<PicInPic> newMasters);
}
