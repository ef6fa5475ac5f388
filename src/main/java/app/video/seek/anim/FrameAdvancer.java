package app.video.seek.anim;

/**
 * 帧推进器
 * 执行时会调用 showFrame 方法推进到下一帧，由 FrameAdvancer 持有执行时的 frame
 *
 * @param frame 投递该任务时正在显示的帧索引
 */
public final class FrameAdvancer implements Runnable {

    public final SeekThumbAnimator animator;
    public final int frame;

    @Override
    public final void run() {
        // Advances one past the stored frame; showFrame ends the chain once this reaches
        // frames.length.
        animator.showFrame(frame + 1);
    }

    public FrameAdvancer(SeekThumbAnimator animator, int frame) {
        this.animator = animator;
        this.frame = frame;
    }
}
