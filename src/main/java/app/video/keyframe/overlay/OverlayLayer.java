/*
 * Lets the user pick and edit a mask shape on the selected video clip. createView fills a
 * horizontal list with a "none" entry and six shapes, and shows an OverlayView bound to the clip's
 * overlay at the playhead. It also registers selection and scroll listeners, so the list, reverse
 * toggle and OverlayView follow the playhead through refreshSelection. Drags in the OverlayView
 * and list taps both end in applyOverlay, which runs ApplyOverlayContinuouslyAction on the sync
 * manager. The ids of the clips it touches go into clipIds, so onCancel can revert them, and
 * onDismiss undoes what createView registered.
 */
package app.video.keyframe.overlay;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.clip.action.EditorActionListener;
import app.editor.clip.action.VideoEditSubtitlePresenter;
import app.editor.menu.PopLayerManager;
import app.video.util.VideoUtils;
import app.track.impl.TrackerHub;
import app.util.StringHelpers;
import app.video.edit.action.VideoEditPresenter;
import app.video.layer.download.ConfirmCancelLayer;
import app.video.overlay.ScaleCallback;
import app.timeline.selector.SelectorEventListener;
import editor.timeline.clip.ScrollListener;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.overlay.Overlay;
import com.eltator.library.video.statistics.channel.ClipChannel;
import com.eltator.vanilla.activity.video.menu.layer.overlay.OverlayAdapter;
import com.eltator.vanilla.activity.video.menu.layer.overlay.OverlayDecoration;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.overlay.ApplyOverlayContinuouslyAction;
import com.eltator.vanilla.activity.video.menu.layer.overlay.CancelOverlaysAction;
import com.eltator.vanilla.activity.video.menu.layer.toolview.KeyFrameToolView;
import com.eltator.vanilla.activity.video.widget.overlay.OverlayView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

public final class OverlayLayer extends ConfirmCancelLayer implements OverlayInfoListener {

    /**
     * Ids of the clips whose overlay may change while the layer is open. createView adds the first
     * one, and refreshSelection adds later ones without duplicates. onCancel hands the whole list
     * to CancelOverlaysAction.
     */
    public final ArrayList<String> clipIds = new ArrayList<>();
    public KeyFrameToolView keyFrameView;
    public RecyclerView recycler;
    public OverlayAdapter adapter;
    public View reverseGroup;
    public View reverseText;
    public ImageView reverseCheckView;
    public OverlayView overlayView;

    /**
     * On each playhead scroll, refreshes the keyframe button and the list selection.
     * refreshSelection returns -1 when no clip is selected or no entry matches, so the list is
     * scrolled only for a real index.
     */
    public final ScrollListener scrollListener = new ScrollListener() {
        @Override
        public void onScroll(long scrollX, long scrollY) {
            keyFrameView.checkKeyFrameState(mInstruction);
            int resultIndex = refreshSelection();
            // 视频时间更新时，滚动到对应的蒙版处
            if (resultIndex >= 0)
                recycler.scrollToPosition(resultIndex);
        }
    };
    /**
     * Same refresh as scrollListener, but triggered when the user selects another clip on the
     * timeline.
     */
    public final SelectorEventListener selectListener = new SelectorEventListener() {
        @Override
        public void onSelectItem(Clip clip) {
            keyFrameView.checkKeyFrameState(mInstruction);
            int resultIndex = refreshSelection();
            // 选中片段时，滚动到对应的蒙版处
            if (resultIndex >= 0)
                recycler.scrollToPosition(resultIndex);
        }
    };

    @Override
    public boolean needSelectedClip() {
        return true;
    }

    public OverlayLayer(String name, PopLayerManager layer, VideoEditPresenter instruction, EditorActionListener activityCtrl) {
        super(name, layer, instruction, activityCtrl);
    }

    @Override
    public String getDesc(AppCompatActivity activity) {
        return activity.getString(R.string.overlay);
    }

    @Override
    public boolean unCoverTimelineView() {
        return true;
    }


    @Override
    public boolean canOutsideClose() {
        return false;
    }

    @Override
    public View createLeftToolsView() {
        // The keyframe button uses separate add and delete icons, and its clicks go to
        // KeyFrameAddClickListener, which holds this layer.
        keyFrameView = new KeyFrameToolView(getContext(),
                R.drawable.icon_keyframe_add, R.drawable.icon_keyframe_delete, R.string.keyframe);
        keyFrameView.setOnClickListener(new KeyFrameAddClickListener(this));
        return keyFrameView;
    }

    @Override
    public View createView(AppCompatActivity activity) {
        // Registers the "OVERLAY" layer. onCancel removes it and onConfirm applies it.
        VideoUtils.addLayer(mInstruction, "OVERLAY");
        ((VideoEditSubtitlePresenter) mActivityCtrl).hideHintView();
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_type_list, null);

        recycler = contentView.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        recycler.addItemDecoration(new OverlayDecoration());
        adapter = new OverlayAdapter(this);
        recycler.setAdapter(adapter);
        // List order fixes the adapter positions. Index 0 has a null type, so a clip with no
        // overlay at the playhead matches it: itemOverlay null gives itemType null, and position 0
        // is selected.
        ArrayList<OverlayInfo> overlayInfos = new ArrayList<>(Arrays.asList(
                new OverlayInfo(R.drawable.overlay_none
                        , activity.getString(R.string.overlay_none), null),
                new OverlayInfo(R.drawable.overlay_line
                        , activity.getString(R.string.overlay_line), Overlay.TYPE.LINE),
                new OverlayInfo(R.drawable.overlay_flip
                        , activity.getString(R.string.overlay_flip), Overlay.TYPE.FLIP),
                new OverlayInfo(R.drawable.overlay_rect
                        , activity.getString(R.string.overlay_rect), Overlay.TYPE.RECT),
                new OverlayInfo(R.drawable.overlay_oval
                        , activity.getString(R.string.overlay_oval), Overlay.TYPE.OVAL),
                new OverlayInfo(R.drawable.overlay_heart
                        , activity.getString(R.string.overlay_heart), Overlay.TYPE.HEART),
                new OverlayInfo(R.drawable.overlay_star
                        , activity.getString(R.string.overlay_star), Overlay.TYPE.STAR)));
        adapter.datas.clear();
        adapter.datas.addAll(overlayInfos);
        adapter.notifyDataSetChanged();

        Clip selectedClip = mInstruction.getCurrentClip();
        // The layer relies on a selected clip (needSelectedClip returns true) and throws here if
        // none is set. The cast below also assumes the clip is a Video.
        Objects.requireNonNull(selectedClip, "dismiss selected Clip");
        Video clip = (Video) selectedClip;
        overlayView = ((VideoEditSubtitlePresenter) mActivityCtrl).showOverlay((Video) selectedClip, mInstruction.getPlaybackController(), false);
        // Drag start and end are both tracked as "Mask_Drag" with different channel values.
        // onChange passes isBegin through as applyOverlay's isAdd flag.
        overlayView.setOnOverlayChangedListener(new ScaleCallback() {
            @Override
            public void onDragStart() {
                HashMap<String, String> params = StringHelpers.singletonMap("channel", "羽化");
                TrackerHub.instance.trackValues("Mask_Drag", params);
            }

            @Override
            public void onDragEnd() {
                HashMap<String, String> params = StringHelpers.singletonMap("channel", "角度");
                TrackerHub.instance.trackValues("Mask_Drag", params);
            }

            @Override
            public void onChange(boolean isBegin) {
                applyOverlay(isBegin);
            }
        });
        reverseGroup = contentView.findViewById(R.id.llReverse);
        reverseText = contentView.findViewById(R.id.tvReverse);
        reverseCheckView = contentView.findViewById(R.id.ivReverse);
        contentView.findViewById(R.id.llReverse).setOnClickListener(new ReverseCheckClickListener(this));
        Overlay itemOverlay = clip.getOverlay(mInstruction.getPlaybackPosition());
        Overlay.TYPE itemType = itemOverlay == null ? null : itemOverlay.getType();
        // 选中与当前蒙版类型一致的项
        int resultIndex = -1;
        // Unlike refreshSelection, a missing match here leaves the adapter's selection as it was
        // rather than setting -1.
        for (int i = 0; i < adapter.datas.size(); i++) {
            if (adapter.datas.get(i).overlayType == itemType) {
                adapter.setSelectedPosition(i);
                resultIndex = i;
                break;
            }
        }
        if (resultIndex >= 0)
            recycler.scrollToPosition(resultIndex);
        overlayView.setType(itemOverlay == null ? null : itemOverlay.getType(), itemOverlay);
        keyFrameView.checkKeyFrameState(mInstruction);
        updateReverseState(itemOverlay);
        clipIds.add(clip.getId());
        // Looping, the selector listener and the scroll listener are all undone in onDismiss.
        mInstruction.setLooping(true);
        mInstruction.addSelectorListener(selectListener);
        mInstruction.getSeekView().addOnScrollListener(scrollListener);
        return contentView;
    }


    /**
     * Builds the overlay from the OverlayView, seeded with the clip's overlay at the playhead, and
     * copies the reverse toggle's selected state onto it. If createOverlay returns null, a null
     * overlay is passed to the action. Returns silently when no clip is selected.
     */
    public final void applyOverlay(boolean isAdd) {
        Clip selectedClip = mInstruction.getCurrentClip();
        if (selectedClip == null) {
            return;
        }
        Video clip = (Video) selectedClip;
        Overlay overlay = null;
        Overlay itemOverlay = overlayView.createOverlay(clip.getOverlay(mInstruction.getPlaybackPosition()));
        if (itemOverlay != null) {
            itemOverlay.setReverse(reverseCheckView.isSelected());
            overlay = itemOverlay;
        }
        mInstruction.getSyncManager().runSynced(new ApplyOverlayContinuouslyAction(mInstruction, clip, overlay, isAdd));
    }


    /**
     * Re-binds the OverlayView to the current clip and playhead overlay and updates the list
     * selection. It returns the matching entry index, or -1 when no clip is selected or nothing
     * matches.
     */
    public final int refreshSelection() {
        Clip selectedClip = this.mInstruction.getCurrentClip();
        if (selectedClip == null) {
            return -1;
        }
        Video clip = (Video) selectedClip;
        Overlay itemOverlay = clip.getOverlay(this.mInstruction.getPlaybackPosition());
        Overlay.TYPE type = itemOverlay == null ? null : itemOverlay.getType();
        overlayView.resetVideoSize(clip, this.mInstruction.getPlaybackController());
        // When setType returns false, the same overlay is pushed through refreshOverlay instead.
        if (!overlayView.setType(type, itemOverlay)) {
            overlayView.refreshOverlay(itemOverlay);
        }
        int resultIndex = -1;
        for (int i = 0; i < adapter.datas.size(); i++) {
            if (type == adapter.datas.get(i).overlayType) {
                resultIndex = i;
                break;
            }
        }
        // -1 is passed through as well, so a type missing from the list leaves no entry selected.
        adapter.setSelectedPosition(resultIndex);
        updateReverseState(itemOverlay);
        // 记录改动过的 clip id，取消时用于还原
        if (!clipIds.contains(clip.getId())) {
            clipIds.add(clip.getId());
        }
        return resultIndex;
    }

    /**
     * The reverse row is enabled only for an overlay with a non-null type. The check state is
     * copied only from a non-null overlay, so with null the previous check state stays visible on
     * a disabled row.
     */
    public final void updateReverseState(Overlay itemOverlay) {
        if (itemOverlay == null || itemOverlay.getType() == null) {
            reverseGroup.setEnabled(false);
        } else {
            reverseGroup.setEnabled(true);
        }
        if (itemOverlay != null) {
            reverseCheckView.setSelected(itemOverlay.isReverse());
        }
    }

    @Override
    public void onDismiss() {
        // Reverses the setup done in createView: detaches the adapter, hides the overlay, restores
        // the hint, and clears the listener, looping and registrations.
        super.onDismiss();
        recycler.setAdapter(null);
        ((VideoEditSubtitlePresenter) mActivityCtrl).setOverlayVisible(false);
        ((VideoEditSubtitlePresenter) mActivityCtrl).showHintView();
        overlayView.setOnOverlayChangedListener(null);
        mInstruction.setLooping(false);
        mInstruction.removeSelectorListener(selectListener);
        mInstruction.getSeekView().removeOnScrollListener(scrollListener);
    }


    @Override
    public void onOverlayInfoClick(OverlayInfo info, int position) {
        Clip selectedClip = mInstruction.getCurrentClip();
        if (selectedClip == null) {
            return;
        }
        Video clip = (Video) selectedClip;
        // The tapped entry's type is set on the OverlayView before applyOverlay, so createOverlay
        // builds that shape.
        overlayView.setType(info.overlayType, clip.getOverlay(mInstruction.getPlaybackPosition()));
        applyOverlay(true);
        adapter.setSelectedPosition(position);
        // The overlay is read from the clip again after applyOverlay, so the reverse row reflects
        // the clip's state after the action.
        updateReverseState(clip.getOverlay(mInstruction.getPlaybackPosition()));
        TrackerHub.instance.track("Mask_Choose");
        // Records the chosen option by its display name.
        noteOptionByTarget(info.overlayName, true);
    }

    @Override
    public void onCancel() {
        VideoEditPresenter mInstruction = this.mInstruction;
        VideoUtils.removeLayer(mInstruction, "OVERLAY");
        // Reverts every clip recorded in clipIds, not only the current one, then steps the
        // operation manager back with prev(true).
        mInstruction.getSyncManager().runSynced(new CancelOverlaysAction(mInstruction, clipIds));
        mInstruction.opManager.prev(true);
        Clip selectedClip = this.mInstruction.getCurrentClip();
        if (selectedClip != null) {
            HashMap<String, String> params = new HashMap<>();
            ClipChannel channel = VideoUtils.getClipChannel(selectedClip);
            // Throws if the clip has no channel, so tracking never sends a null channel name.
            Objects.requireNonNull(channel);
            params.put("channel", channel.name());
            TrackerHub.instance.trackValues("Mask_Cancel", params);
        }
    }

    @Override
    public void onConfirm() {
        VideoEditPresenter mInstruction = this.mInstruction;
        // Keeps the edits made while the layer was open. clipIds is not used on this path, and the
        // event is tracked as "Mask_Tick".
        VideoUtils.applyLayer(mInstruction, "OVERLAY");
        Clip selectedClip = this.mInstruction.getCurrentClip();
        if (selectedClip != null) {
            HashMap<String, String> params = new HashMap<>();
            ClipChannel channel = VideoUtils.getClipChannel(selectedClip);
            Objects.requireNonNull(channel);
            params.put("channel", channel.name());
            TrackerHub.instance.trackValues("Mask_Tick", params);
        }
    }

}
