package app.editor.track.animation;

import video.seek.module.BaseSeekModule;
import video.seek.module.SeekModule;

/**
 * The presenter of the seek view's ANIMATION part; its drawer is the ClipOffsetController.
 */
public class ClipAnimator extends BaseSeekModule<ClipAnimator, ClipOffsetController, SeekModule> {
}
