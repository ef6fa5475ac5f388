package app.editor.animation;

import android.view.View;

/**
 * Records the track view's height once, from its first layout change, then detaches itself.
 */
public final class TrackHeightListener implements View.OnLayoutChangeListener {
    // holder để lưu chiều cao của track
    public final TrackModeHolder trackHolder;

    // View (layout) đang được đo chiều cao
    public final View trackView;

    /**
     * bottom - top is the new laid-out height: top 40 and bottom 160 store 120. The old bounds are
     * ignored.
     */
    @Override
    public void onLayoutChange(
            View view,
            int left,
            int top,
            int right,
            int bottom,
            int left2,
            int top2,
            int right2,
            int bottom2
    ) {
        // Lưu lại chiều cao hiện tại của trackView vào trackHolder
        trackHolder.trackHeight = bottom - top;

        // Gỡ listener sau khi đã đo xong (tránh gọi nhiều lần)
        trackView.removeOnLayoutChangeListener(this);
    }

    /**
     * Constructor.
     *
     * @param trackHolder Nơi lưu trữ thông tin về chiều cao track
     * @param trackView   View cần đo chiều cao
     */
    public TrackHeightListener(TrackModeHolder trackHolder, View trackView) {
        this.trackHolder = trackHolder;
        this.trackView = trackView;
    }
}
