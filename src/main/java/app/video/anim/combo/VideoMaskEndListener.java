/*
 * When an animation ends, removes the video's entries from the controller's animator and clip maps
 * by the video's id, then logs how many animators remain.
 */
package app.video.anim.combo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.log.AppLog;
import app.util.StringHelpers;
import com.eltator.library.video.bean.clip.Video;

public class VideoMaskEndListener extends AnimatorListenerAdapter {

    public final AnimSeekController owner;
    public final Video video;

    public VideoMaskEndListener(AnimSeekController owner, Video video) {
        this.owner = owner;
        this.video = video;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.animators.remove(video.getId());
        owner.clips.remove(video.getId());

        // The size is read after removal, so the log counts only entries still held for other ids.
        AppLog.debug(VideoMaskEndListener.class.getSimpleName(),
                StringHelpers.newStringBuilder("结束MaskAnim,数量:").append(owner.animators.size()).toString());
    }

}
