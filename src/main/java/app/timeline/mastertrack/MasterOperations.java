/*
 * Declares the edit operations on master clips: moving, adding, replacing and deleting masters,
 * and switching a clip between a master and a picture-in-picture track. Callers depend only on
 * these signatures, so every change here reaches each implementation.
 */
package app.timeline.mastertrack;

import com.meicam.sdk.NvsVideoTrack;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.track.PicInPicTrack;
import com.eltator.library.video.bean.track.Track;

import app.video.replace.MasterSync;
import app.video.replace.PicInPicSync;

import java.util.List;

public interface MasterOperations {

    void moveClip(Master master, int toPos);
    void switchToPicInPic(List<? extends Track> tracks, PicInPic srcPip, PicInPicTrack targetTrack, Master targetMaster);
    void switchToMaster(Master selectedMaster, Master targetMaster, PicInPic srcPip);
    void moveReplaceMaster(MasterSync masterCopy);
    void deleteReplaceItem(Master srcEntry, Master fromEntry, Master clipEntry, Master playTimeEntry);
    /**
     * Takes the same first three masters as deleteReplaceItem, without the playTimeEntry argument.
     */
    void resumeDeleteReplaceItem(Master srcEntry, Master fromEntry, Master clipEntry);
    void replaceMaster(MasterSync masterCopy);
    /**
     * Overloaded: this form also takes a single target master, and the other form takes only the
     * list.
     */
    void addMasters(List<Master> fromEntry, Master toEntry);
    void addMaster(Master srcEntry, Master fromEntry);
    void addMasters(List<Master> targetMasters);
    void cancelReplaceMasters(Master srcEntry, List<Master> toEntry, String itemTint);
    void confirmReplaceMasters(List<? extends Track> pipTracks, PicInPicSync srcEntry, boolean fromEntry);

    /**
     * Returns an SDK video track rather than a bean, unlike the other operations apart from
     * hasNvsMaster.
     */
    NvsVideoTrack replaceMasterClip(Master fromEntry, Master newItem);
    boolean hasNvsMaster(Master fromEntry);

}
