/*
 * Replaces a picture-in-picture clip with a new video. The timeline builds the replacement clip
 * and its track. The player swaps the old clip for the new one, and mask recognition starts on the
 * new clip. The operation manager records the clip's index and track id so the change can be
 * restored.
 */
package app.video.edit.action;

import android.util.Pair;

import app.replace.ClipRestoreRequest;

import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.track.PicInPicTrack;
import com.eltator.library.video.bean.track.Track;

import kotlin.jvm.functions.Function0;

public final class PicInPicReplacer implements Function0 {
    public final VideoAttachItem attachItem;
    public final VideoEditPresenter presenter;
    public final PicInPic picInPic;

    public PicInPicReplacer(VideoEditPresenter editor, PicInPic picInPic, VideoAttachItem attachItem) {
        this.presenter = editor;
        this.picInPic = picInPic;
        this.attachItem = attachItem;
    }

    @Override
    public Object invoke() {
        VideoEditPresenter videoEditPresenter = this.presenter;
        PicInPic picInPic = this.picInPic;
        VideoAttachItem videoAttachItem = this.attachItem;
        // first: the new track, second: (index in track, replacement clip)
        Pair pair = videoEditPresenter.seekPresenter.addPicInPicVideo(picInPic, videoAttachItem);
        Pair pair2 = (Pair) pair.second;
        PicInPic picInPic2 = (PicInPic) pair2.second;
        Track track = (PicInPicTrack) pair.first;
        int intValue = ((Integer) pair2.first).intValue();
        // The old clip is replaced first so the player holds the new clip before mask recognition
        // starts on it.
        videoEditPresenter.playbackController.replaceClip(picInPic, picInPic2);
        videoEditPresenter.startMaskRecognize(picInPic2);
        // Only the index within the track and the track id are recorded for the restore.
        videoEditPresenter.opManager.replacePicInPicClip(new ClipRestoreRequest(intValue, track.getId()));
        return null;
    }
}
