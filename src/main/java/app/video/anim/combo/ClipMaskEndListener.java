/*
 * When an animation ends, removes the clip's entries from the controller's animator and clip maps
 * by the clip's id, then logs how many animators remain.
 */
package app.video.anim.combo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.log.AppLog;
import app.util.StringHelpers;
import com.eltator.library.video.bean.clip.Clip;

public class ClipMaskEndListener extends AnimatorListenerAdapter {

    public final AnimSeekController owner;
    public final Clip clip;

    public ClipMaskEndListener(AnimSeekController owner, Clip clip) {
        this.owner = owner;
        this.clip = clip;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Both maps use the clip id as key; a repeated end for the same clip leaves the maps
        // unchanged, since removing an absent key does nothing.
        owner.animators.remove(clip.getId());
        owner.clips.remove(clip.getId());
        AppLog.debug(ClipMaskEndListener.class.getSimpleName(),
                StringHelpers.newStringBuilder("结束MaskAnim,数量:").append(owner.animators.size()).toString());
    }

}
