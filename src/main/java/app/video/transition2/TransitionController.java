/*
 * Declares the transition operations the timeline needs. They read and clear the selected
 * transition, apply one transition setting to every Master pair, every PicInPic pair or a single
 * pair, snapshot and restore all transitions, unassign a transition, and find the two clips that a
 * transition joins.
 */
package app.video.transition2;

import android.util.Pair;

import com.eltator.library.video.bean.Transition;
import com.eltator.library.video.bean.clip.TransitionClip;
import com.eltator.library.video.bean.clip.Video;

import java.util.Map;

/**
 * 业务逻辑与状态（应用/恢复/移除/选择）
 */
public interface TransitionController {
    Transition getSelectedTransition();
    void clearSelection();

    void applyToMasterTransitions(String transitionId, String name,
                                  String imagePath, String localPath,
                                  long duration, boolean isDisableAll);
    void applyToPicInPicTransitions(String transitionId, String name,
                                    String imagePath, String localPath,
                                    long duration, boolean isDisableAll);

    void applyToTransition(Transition transition, String transitionId, String name,
                           String imagePath, String localPath,
                           long duration, boolean isDisableAll);

    /**
     * Returns the snapshot map that restoreTransitions takes back to undo later edits.
     */
    Map<Video, Transition> backupTransitions();
    void restoreTransitions(Map<Video, Transition> backupList);

    String removeTransition(Transition transition);
    void setTransitionInPoint(TransitionClip transitionClip, long inPoint);

    Pair<Video, Video> findAdjacentPair(Transition transition);
}
