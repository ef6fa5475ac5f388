/*
 * Declares the callbacks a long-press drag reports to: a clip moved within or between tracks, a
 * picture-in-picture clip dropped onto the master track, and a master clip reordered, hinted
 * toward, or dropped into a picture-in-picture track.
 */
package app.seek.clip.touch;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.widget.seek.module.longclick.displace.MOVE_TYPE;

public interface ClipMoveListener<CLIP extends Clip, TRACK extends Track<CLIP>> {

    boolean onClipMove(CLIP clip, TRACK fromTrack, MOVE_TYPE type, long start, long duration);

    boolean onCLipMoveToMaster(PicInPic clip, Master track);

    void onMasterMove(CLIP clip, int position);

    void onMasterMoveToPicInPicHint(CLIP clip);

    // 主轨移动到画中画位置时，所触发的回调
    void onMasterMoveToPicInPic(Master clip, Track<PicInPic> track, MOVE_TYPE type, long start, long duration, Master selectedMaster, boolean fromXing);

}
