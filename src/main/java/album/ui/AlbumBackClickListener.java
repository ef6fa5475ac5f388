/*
 * Turns a click into a back press on the album fragment's activity, then reports the click to
 * Sensors auto-tracking.
 */
package album.ui;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.fragment.album.AlbumFragment;

import kotlin.jvm.internal.Intrinsics;

public final class AlbumBackClickListener implements View.OnClickListener {

    public final AlbumFragment albumFragment;

    public AlbumBackClickListener(AlbumFragment albumFragment) {
        this.albumFragment = albumFragment;
    }

    @Override
    public final void onClick(View v) {
        Fragment this_ = this.albumFragment;
        Intrinsics.checkNotNullParameter(this_, "this$0");
        ComponentActivity activity = this_.getActivity();
        // getActivity is null once the fragment is detached. In that case the back press is
        // skipped, but the click is still tracked below.
        if (activity != null) {
            activity.onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
