/*
 * Applies timeline drag results to the edit presenter: plain clip moves, reordering of master
 * clips, moving a master clip onto a picture-in-picture track, and moving a picture-in-picture
 * clip onto a master. A track limit failure is shown to the user as that exception's toast on the
 * activity. A master reorder runs as a MasterMover on the presenter's sync controller, and the
 * picture-in-picture-to-master move creates a track with a MasterResolver for the target.
 */
package app.editor.selector;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.statistics.channel.ClipChannel;
import com.eltator.library.video.statistics.channel.DirectionChannel;
import com.eltator.library.video.widget.seek.module.longclick.displace.MOVE_TYPE;
import com.eltator.library.video.widget.seek.module.thumbnail.TrackNumLimitException;

import app.video.util.VideoUtils;
import app.seek.clip.touch.ClipMoveListener;
import app.video.edit.action.MasterMover;
import app.video.edit.action.MasterResolver;
import app.video.edit.action.VideoEditPresenter;
import app.video.util.VideoUtilsKt;

public class MoveListener implements ClipMoveListener<Clip, Track<Clip>> {

    public final VideoEditContext context;

    public MoveListener(VideoEditContext context) {
        this.context = context;
    }

    @Override
    public boolean onClipMove(Clip clip, Track<Clip> target, MOVE_TYPE type, long timestampAt, long clipDurationUs) {
        // Returns true unless the presenter throws TrackNumLimitException; in that case the move
        // is refused and the limit toast is shown.
        boolean success = true;
        try {
            context.instruction.moveClip(clip, target, type, timestampAt, clipDurationUs);
        } catch (TrackNumLimitException e) {
            success = false;
            VideoUtils.showToastRes(context.activity, e.getToastStrId());
        }
        return success;
    }

    @Override
    public void onMasterMove(Clip clip, int index) {
        VideoEditPresenter presenter = context.instruction;
        presenter.syncController.runSynced(new MasterMover(presenter, (Master) clip, index));
    }

    @Override
    public void onMasterMoveToPicInPicHint(Clip track) {
    }

    @Override
    public void onMasterMoveToPicInPic(Master sourceClip, Track<PicInPic> destination,
            MOVE_TYPE moveType, long timestampAt, long focusAt, Master sourceClone,
            boolean toPicInPic) {
        // The drag statistic is sent before the switch, so it is recorded even when the switch
        // then fails.
        VideoUtilsKt.reportPositionDragDone(DirectionChannel.DOWN, ClipChannel.Main);
        try {
            VideoEditPresenter instruction = context.instruction;
            VideoUtils.switchMasterToPicInPic(instruction, sourceClip, destination, moveType, timestampAt, focusAt, sourceClone, toPicInPic);
        } catch (Exception e) {
            // Every exception from the switch is caught here, and only the track limit one shows a
            // toast.
            if (e instanceof TrackNumLimitException) {
                VideoUtils.showToastRes(context.activity, ((TrackNumLimitException) e).getToastStrId());
            }
        }
    }

    @Override
    public boolean onCLipMoveToMaster(PicInPic master, Master target) {
        VideoEditPresenter instruction = context.instruction;
        instruction.createPicInPicTrack(master, new MasterResolver(instruction, target));
        // Always returns false, whatever the presenter does with the new track.
        return false;
    }
}
