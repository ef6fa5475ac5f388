/*
 * Shows a horizontal strip of video thumbnails and reports which moment of the video the user has
 * scrolled to. The scroll listener adds every horizontal dx into mScrollX. When scrolling comes to
 * rest, findSelectThumb turns that offset, or the strip's ends, into a time. It shows that frame
 * in imageSelect and posts the same time to the thumb LiveData of an activity-scoped
 * ThumbSelectViewModel. mAdaperter must be set before the view is created for it to be attached,
 * and mThumbnail and mThumbDuration must be set before the first scroll settles.
 */
package com.eltator.vanilla.activity.export.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.eltator.library.video.bean.Thumbnail;
import com.eltator.vanilla.activity.export.adapter.VideoThumbAdapter;
import com.eltator.vanilla.activity.export.viewmodel.ThumbSelectViewModel;

import app.core.VideoUtils;

public final class ChooseVideoThumbFragment extends Fragment {

    /**
     * Scoped to the host activity, so every component that asks that activity's provider for
     * ThumbSelectViewModel gets this same instance and sees the selected time.
     */
    public ThumbSelectViewModel viewModel;

    public Thumbnail mThumbnail;

    /**
     * Time step between adjacent thumbnails; an item index multiplied by it gives the time passed
     * to getBitmap and to the LiveData.
     */
    public long mThumbDuration = 0L;

    public RecyclerView rvThumbs;

    public LinearLayoutManager mLayoutManager;

    public ImageView imageSelect;

    /**
     * Running sum of every dx reported by the scroll listener, so it holds the strip's horizontal
     * offset from its start.
     */
    public int mScrollX = 0;

    public VideoThumbAdapter mAdaperter;

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(
            requireActivity(),
            new ViewModelProvider.AndroidViewModelFactory(requireActivity().getApplication())
        ).get(
            ThumbSelectViewModel.class
        );

        mLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        // R.id.rv_video_thumbs
        RecyclerView recyclerView = view.findViewById(2131297238);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter is attached only if it was assigned before this callback runs; a later
        // assignment is not picked up here.
        if (mAdaperter != null) {
            recyclerView.setAdapter(mAdaperter);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Summing deltas is how the offset is kept, because the listener receives only
                // per-event changes, not absolute positions.
                mScrollX += dx;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Selecting only on the idle state avoids decoding a bitmap and posting a value
                // for every frame of a drag or fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    findSelectThumb(mScrollX);
                }
            }
        });
        rvThumbs = recyclerView;
        // R.id.iv_current_thumb
        imageSelect = view.findViewById(2131296867);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131492970, container, false);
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Picks a time in one of three cases. Both ends of the strip are checked first, and only then
     * is the offset divided by a 50dp item width. For example, at 3x density dpToPx(50f) is 150,
     * so scrollX 400 gives index 2 and time 2 * mThumbDuration.
     */
    public final void findSelectThumb(int scrollX) {
        // First item fully visible means the strip is at its start, so the time is 0.
        if (mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            imageSelect.setImageBitmap(mThumbnail.getBitmap(0 * mThumbDuration));
            viewModel.getThumbLiveData().setValue(0 * mThumbDuration);
        } else if (mLayoutManager.findLastCompletelyVisibleItemPosition() == rvThumbs.getAdapter().getItemCount() - 1) {
            imageSelect.setImageBitmap(mThumbnail.getBitmap((rvThumbs.getAdapter().getItemCount() - 2) * mThumbDuration - 1000));
            viewModel.getThumbLiveData().setValue((rvThumbs.getAdapter().getItemCount() - 2) * mThumbDuration - 1000);
        } else {
            // Integer division floors, so any offset inside an item's width maps to that item's
            // index.
            int index = scrollX / (VideoUtils.dpToPx(50f));
            imageSelect.setImageBitmap(mThumbnail.getBitmap(index * mThumbDuration));
            viewModel.getThumbLiveData().setValue(index * mThumbDuration);
        }
    }

    public final ImageView getImageSelect() {
        return imageSelect;
    }

    public final LinearLayoutManager getMLayoutManager() {
        return mLayoutManager;
    }
}
