/*
 * Lists video clips while a template is used. Each row shows a thumbnail, the play length in
 * seconds, a dimmed look when disabled, and a label for its recognition feature. The constructor
 * registers the adapter with EventBus and with the owner's lifecycle. ON_DESTROY unregisters it
 * and clears recoMapCache. Selection arrives as a SelectVideoClipEvent on the main thread and
 * refreshes every row with refreshPayload (1). Thumbnail callbacks refresh a row with payload 0.
 * onBindViewHolder sends payload 0 to bindThumbnail, payload 1 to updateSelectedState, and
 * anything else to the full bindData. onDataChanged rebuilds recoMapCache from the RecognizeTrack
 * clips, keyed by their start time.
 */
package com.eltator.vanilla.template.adapter.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.R;
import com.eltator.vanilla.base.adapter.BaseBindingRecyclerViewAdapter;
import com.eltator.vanilla.databinding.LayoutUseTemplateVideoItemBinding;
import com.eltator.vanilla.template.business.TemplateThumbnailLoader;
import com.eltator.vanilla.template.business.model.ThumbnailResult;
import com.eltator.vanilla.template.business.model.UseTemplateClipWrapper;

import recognize.mask.RecognizeTrack;
import recognize.mask.map.RecognizedMap;
import app.reco.attach.callback.SegCallback;
import segment.result.SaveResult;
import app.template.adapter.listener.VideoClipClickListener;
import app.template.adapter.listener.VideoEditListener;
import app.template.edit.ThumbnailExtractor;
import app.template.edit.model.SelectVideoClipEvent;

import app.core.VideoUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class UseTemplateVideoEditAdapter extends BaseBindingRecyclerViewAdapter implements ThumbnailExtractor.ThumbnailCallback, LifecycleObserver, SegCallback {
    public VideoEditListener selectListener;
    public final ThumbnailExtractor thumbnailLoader;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        BaseBindingRecyclerViewAdapter.ViewHolder viewHolder = (BaseBindingRecyclerViewAdapter.ViewHolder) holder;
        if (payloads.size() > 0) {
            Object payload = payloads.get(0);
            // Payload 0 comes from the thumbnail callbacks and redraws only the cover image.
            if (Objects.equals(payload, 0)) {
                LayoutUseTemplateVideoItemBinding binding = (LayoutUseTemplateVideoItemBinding) viewHolder.binding;
                bindThumbnail(binding, position, items == null ? null : (UseTemplateClipWrapper) items.get(position));
                return;
            }
            // refreshPayload comes from a selection change and swaps only the duration and title
            // views.
            if (Objects.equals(payload, refreshPayload)) {
                LayoutUseTemplateVideoItemBinding binding = (LayoutUseTemplateVideoItemBinding) viewHolder.binding;
                updateSelectedState(binding, position);
                return;
            }
        }
        super.onBindViewHolder(viewHolder, position, payloads);
    }

    /**
     * Runs on the main thread, so the notify call below happens on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventSelectPositionChange(SelectVideoClipEvent event) {
        selectedPosition = event.position;
        // Every row is refreshed because the row selected before is not tracked.
        notifyItemRangeChanged(0, getItemCount(), refreshPayload);
    }

    /**
     * It starts at 0, so the first row shows as selected until an event arrives.
     */
    public int selectedPosition;

    @Override
    public void bindData(ViewDataBinding binding, int position) {
        LayoutUseTemplateVideoItemBinding bind = (LayoutUseTemplateVideoItemBinding) binding;
        UseTemplateClipWrapper temp = items == null ? null : (UseTemplateClipWrapper) items.get(position);
        Clip clip = temp == null ? null : temp.getClip();
        if (clip instanceof Video) {
            // Play duration is in microseconds: 3,000,000 shows "3.00s".
            bind.titleText.setText(durationFormat.format((double) ((Video) clip).getPlayDuration() / 1000000) + "s");
            bind.overlayView.setVisibility(View.GONE);
            bindThumbnail(bind, position, temp);
            // temp is not null here because clip came from it. The row is fully opaque only when
            // the flag is TRUE, otherwise 60%.
            bind.getRoot().setAlpha(Objects.equals(temp.getEnable(), Boolean.TRUE) ? 1f : 0.6f);
            updateSelectedState(bind, position);
            bind.countText.setVisibility(View.GONE);
            Video video = (Video) clip;
            FeatureEnum featureEnum = video.getSelectFeature();
            TextView tv = bind.countText;
            String countText = "";
            // getSelectFeature must not return null, since a switch on a null enum throws
            // NullPointerException. Features not listed leave the label empty.
            switch (featureEnum) {
                case CUSTOM:
                    countText = customLabel;
                    break;
                case HEAD:
                    countText = headLabel;
                    break;
                case HUMAN:
                    countText = personLabel;
                    break;
                case CHROMA:
                    countText = chromaLabel;
                    break;
                case ORIGIN:
                    break;
            }
            tv.setText(countText);
            boolean isHead = false;
            if (clip instanceof RecognizeTrack) {
                // isHead holds for a RecognizeTrack that has recognized ranges or has the CUSTOM
                // feature.
                isHead = !((RecognizeTrack) clip).getRecognizeCategoryRange(null).getRangesMap().isEmpty() || ((RecognizeTrack) clip).getSelectFeature() == FeatureEnum.CUSTOM;
            }
            // The label shows for CHROMA, or for a non-ORIGIN feature when isHead holds. A HEAD
            // track with no ranges and a plain Video with HUMAN both stay hidden.
            bind.countText.setVisibility(featureEnum == FeatureEnum.CHROMA || (featureEnum != FeatureEnum.ORIGIN && isHead) ? View.VISIBLE : View.GONE);
            // Mask material always shows the person label, whatever the feature decided above.
            if (video.getAttachItem().isMaskMaterial()) {
                bind.countText.setText(personLabel);
                bind.countText.setVisibility(View.VISIBLE);
            }
        }
        // The click listener is attached even when the clip is not a Video or temp is null.
        bind.getRoot().setOnClickListener(new VideoClipClickListener(temp, position, this, clip));
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_use_template_video_item;
    }

    /**
     * The selected row shows durationText in place of titleText, and every other row shows
     * titleText.
     */
    public final void updateSelectedState(LayoutUseTemplateVideoItemBinding binding, int position) {
        if (binding == null) {
            return;
        }
        binding.durationText.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        binding.titleText.setVisibility(position == selectedPosition ? View.GONE : View.VISIBLE);
    }

    /**
     * A non-Video clip, a null wrapper or a null binding does nothing. The kind checks follow the
     * same three-way choice as the thumbnail logic used for template editing.
     */
    public final void bindThumbnail(LayoutUseTemplateVideoItemBinding binding, int position, UseTemplateClipWrapper temp) {
        Clip clip = temp == null ? null : temp.getClip();
        if (!(clip instanceof Video)) {
            return;
        }
        if (binding == null) {
            return;
        }

        Video video = (Video) clip;
        if (!video.getAttachItem().isVideo() && !(clip instanceof RecognizeTrack) && video.getSelectFeature() != FeatureEnum.CHROMA) {
            Glide.with(binding.getRoot().getContext()).load(video.getAttachItem().getPath()).into(binding.coverImage);
        } else if (!(clip instanceof RecognizeTrack) || !((RecognizeTrack) clip).getRecognizeCategoryRange(null).getRangesMap().isEmpty()) {
            // The loader is assigned in the constructor, so it is always set here.
            binding.coverImage.setImageBitmap(thumbnailLoader.extractFrame(video, video.getStart(), position));
        } else {
            Glide.with(binding.getRoot().getContext()).load(video.getAttachItem().getPath()).into(binding.coverImage);
        }
    }

    /**
     * Maps a clip's start time to its 0-based order among RecognizeTrack clips and to the track
     * itself. Two tracks with the same start keep only the later one.
     */
    public ConcurrentHashMap<Long, Pair<Integer, RecognizeTrack>> recoMapCache = new ConcurrentHashMap<>();

    // Payload that refreshes only the selection state of an item
    public final int refreshPayload = 1;

    /**
     * Registration happens here, so each instance needs an ON_DESTROY from this owner to be
     * unregistered from EventBus.
     */
    public UseTemplateVideoEditAdapter(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        this.thumbnailLoader = new TemplateThumbnailLoader(this, lifecycleOwner);
        EventBus.getDefault().register(this);
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroyed() {
        EventBus.getDefault().unregister(this);
        recoMapCache.clear();
    }

    @Override
    public void onDataChanged(List clips) {
        // Cleared first so that tracks no longer in the list do not stay in the map.
        recoMapCache.clear();

        List<UseTemplateClipWrapper> recoClips = new ArrayList<>();
        for (UseTemplateClipWrapper wrapper : (List<UseTemplateClipWrapper>) clips) {
            if (wrapper.getClip() instanceof RecognizeTrack) {
                recoClips.add(wrapper);
            }
        }

        int position = 0;
        for (UseTemplateClipWrapper wrapper : recoClips) {
            // For Video A, Track B starting at 0 and Track C starting at 2,000,000, the map
            // becomes {0: (0, B), 2,000,000: (1, C)}.
            recoMapCache.put(wrapper.getClip().getStart(), new Pair<>(position++, (RecognizeTrack) wrapper.getClip()));
        }
    }

    /**
     * Labels are read once, at construction, from the application context.
     */
    public final String chromaLabel = VideoUtils.sAppContext.getString(R.string.chroma);
    public final String personLabel = VideoUtils.sAppContext.getString(R.string.person);
    public final String headLabel = VideoUtils.sAppContext.getString(R.string.head);
    public final String customLabel = VideoUtils.sAppContext.getString(R.string.custom);
    public final LifecycleOwner lifecycleOwner;
    public final DecimalFormat durationFormat = new DecimalFormat("#0.00");

    @Override
    public void onThumbnailReady(@NonNull ThumbnailResult thumbnailResult) {
        // Payload 0 limits the rebind to bindThumbnail for that row.
        notifyItemChanged(thumbnailResult.position, 0);
    }

    @Override
    public void onThumbnailFailed(int position) {
        // A failure also rebinds only that row's cover image.
        notifyItemChanged(position, 0);
    }

    @Override
    public void onHide(@NonNull RecognizedMap recognizedMap, @NonNull SaveResult saveResult) {
    }
}
