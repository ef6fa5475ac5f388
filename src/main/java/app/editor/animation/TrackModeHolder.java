package app.editor.animation;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * trackHeight stays 0 until a TrackHeightListener writes it.
 */
public final class TrackModeHolder {
    public final Activity mActivity;       // Activity chứa layout track
    public final ViewGroup mSwitchTrackMode; // Container (group) chứa layout liên quan tới track

    public int trackHeight;  // Lưu chiều cao hiện tại của track (pixel)

    /**
     * Constructor.
     *
     * - Lưu Activity
     * - Tìm view container (layout track) trong Activity bằng ID R.id.switch_track_mode
     *
     * @param activity Activity hiện tại
     */
    public TrackModeHolder(Activity activity) {

        this.mActivity = activity;
        // Lấy container track từ layout của Activity (R.id.switch_track_mode)
        View view = activity.findViewById(2131297415);
        // The cast fails if the found view is not a ViewGroup. If the view is missing,
        // mSwitchTrackMode is null.
        mSwitchTrackMode = (ViewGroup) view;
    }
}
