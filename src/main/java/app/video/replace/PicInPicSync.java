/*
 * A plain holder for the state of a picture-in-picture operation: two entries that each pair a
 * PicInPicTrack with its clips, a mask clip, and a MasterEntry holding the master track, two
 * Master clips and a list of masters. Every field is public and mutable, and the constructors
 * store the references they get without copying.
 */
package app.video.replace;

import com.eltator.library.video.bean.clip.MaskPicInPic;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.track.MasterTrack;
import com.eltator.library.video.bean.track.PicInPicTrack;

import java.util.List;

public class PicInPicSync {
    public PicInPicEntry mainPip;
    public PicInPicEntry overlayPip;
    public MaskPicInPic mask;
    public MasterEntry syncListener;

    /**
     * The argument order differs from the field order: the master entry comes first.
     */
    public PicInPicSync(MasterEntry syncListener, PicInPicEntry mainPip, PicInPicEntry overlayPip, MaskPicInPic mask) {
        this.syncListener = syncListener;
        this.mainPip = mainPip;
        this.overlayPip = overlayPip;
        this.mask = mask;
    }

    public static class PicInPicEntry {
        public PicInPicTrack track;
        /**
         * The wildcard accepts a list of any PicInPic subtype; its elements can be read as
         * PicInPic, but nothing except null can be added.
         */
        public List<? extends PicInPic> pips;

        public PicInPicEntry(PicInPicTrack track, List<? extends PicInPic> pips) {
            this.track = track;
            this.pips = pips;
        }
    }

    public static class MasterEntry {
        public MasterTrack masterTrack;
        public Master master;
        public Master secondaryMaster;
        public List<Master> masters;

        public MasterEntry(MasterTrack masterTrack, Master master, Master secondaryMaster, List<Master> masters) {
            this.masterTrack = masterTrack;
            this.master = master;
            this.secondaryMaster = secondaryMaster;
            this.masters = masters;
        }
    }
}
