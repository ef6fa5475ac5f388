/*
 * Lists caption animation choices of one kind in a horizontal RecyclerView: entrance when animType
 * is 7, exit when it is 8, loop otherwise. onCreateView creates the list, and onActivityCreated
 * then calls loadData. loadData picks the matching resource list and the caption's current
 * animation, installs an AnimSelectRVAdapter, and scrolls to the selected entry after layout.
 * clearSelection lets the owner clear the highlight from outside. The remaining lifecycle
 * overrides only forward events to the analytics library.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption.childtab;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.eltator.library.video.bean.CaptionAnim;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.vanilla.activity.video.menu.layer.caption.adapter.AnimSelectRVAdapter;
import com.eltator.vanilla.net.model.caption.CaptionAnimResourse;
import com.eltator.vanilla.net.model.caption.CaptionBubbleResource;

import app.core.VideoUtils;

import java.util.ArrayList;
import java.util.List;

public class CaptionAnimChildFragment extends Fragment {
    public RecyclerView recyclerView;
    public Caption caption;
    public CaptionAnimResourse animResource;
    // 7: 入场动画, 8: 出场动画, 其他: 循环动画
    public int animType = 7;
    /**
     * Index of the caption's current animation in the list; it keeps its previous value, 0 at
     * first, when nothing matches.
     */
    public int selectedIndex = 0;

    public AnimSelectRVAdapter.SelectionListener selectionListener;

    /**
     * Needs onCreateView to have run so recyclerView is set; it only rebinds when an adapter
     * exists and something is actually selected.
     */
    public void clearSelection() {
        if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof AnimSelectRVAdapter) {
            AnimSelectRVAdapter adapter = (AnimSelectRVAdapter) recyclerView.getAdapter();
            if (!TextUtils.isEmpty(adapter.selectedUuid)) {
                adapter.selectedUuid = "";
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }


    public CaptionAnimChildFragment(@NonNull Caption caption, @NonNull AnimSelectRVAdapter.SelectionListener selectionListener, int animType, CaptionAnimResourse animResource) {
        this.selectionListener = selectionListener;
        this.caption = caption;
        this.animType = animType;
        this.animResource = animResource;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(2131493089, container, false);
        recyclerView = (RecyclerView) view.findViewById(2131297188);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext(), LinearLayoutManager.HORIZONTAL, false));
        return view;
    }

    public void loadData() {
        CaptionAnim.CaptionAnimChild selectedAnim;
        List<CaptionBubbleResource> resources = null;
        CaptionAnimResourse captionAnimResourse = animResource;
        // Without resource data no adapter is installed and the list stays empty.
        if (captionAnimResourse == null) return;
        if (animType == 7) {
            resources = captionAnimResourse.getIn();
            selectedAnim = caption.getCaptionAnim().getInAnim();
        } else if (animType == 8) {
            resources = captionAnimResourse.getOut();
            selectedAnim = caption.getCaptionAnim().getOutAnim();
        } else {
            resources = captionAnimResourse.getCycle();
            selectedAnim = caption.getCaptionAnim().getLoopAnim();
        }
        // A missing list becomes empty so the adapter and the search loop below never see null.
        if (resources == null) resources = new ArrayList<>();
        recyclerView.setAdapter(new AnimSelectRVAdapter(getContext(), selectedAnim, resources, selectionListener, animType, this));

        // An absent animation is matched as the empty UUID; for example, if resources[3] has the
        // caption's UUID, selectedIndex becomes 3.
        String selectedUUID = selectedAnim != null ? selectedAnim.getUuid() : "";
        for (int i = 0; i < resources.size(); i++) {
            if (TextUtils.equals(selectedUUID, resources.get(i).getUUId())) {
                selectedIndex = i;
                break;
            }
        }
        // Posted so the scroll runs after the RecyclerView has laid out its new adapter; the
        // selected item is placed 67dp from the start edge.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(selectedIndex, VideoUtils.dpToPx(67.0F));
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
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
