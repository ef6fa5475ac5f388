/*
 * An empty placeholder page that only inflates a fixed layout and holds no state. Its two-argument
 * constructor takes a caption and a presenter but stores neither. All other overrides forward
 * lifecycle events to the analytics helper.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.vanilla.R;

import caption.style.layer.LayerMarker;

public class StationNullFragment extends Fragment {

    /**
     * Both arguments are ignored; the constructor shape matches the (Caption, LayerMarker)
     * constructors of the other style pages.
     */
    @MainThread
    public StationNullFragment(Caption caption, LayerMarker presenter) {
    }

    public StationNullFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is returned without any lookups or listeners, so nothing else needs to be set
        // up for this page.
        return inflater.inflate(R.layout.fragment_caption_style_null, container, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
