/*
 * Lists a template's video clips, each with a thumbnail, its length in seconds, its type name and
 * index, and an enable switch. onDataChanged numbers master clips and picture-in-picture clips
 * separately, from 1, and gives each group its type name. Thumbnails come from the
 * ThumbnailExtractor built in the constructor. When it reports a frame as ready or failed, the
 * adapter calls notifyItemChanged with the thumbnailSize payload. onBindViewHolder sees that
 * payload and redraws only the image, and any other update goes through the full bindData.
 */
package com.eltator.vanilla.template.adapter.view;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.R;
import com.eltator.vanilla.base.adapter.BaseBindingRecyclerViewAdapter;
import com.eltator.vanilla.databinding.ItemTemplateEditVideoBinding;
import com.eltator.vanilla.template.business.TemplateThumbnailLoader;
import com.eltator.vanilla.template.business.model.ThumbnailResult;

import app.core.VideoUtils;
import recognize.mask.RecognizeTrack;
import app.template.adapter.listener.VideoCheckListener;
import app.template.edit.ThumbnailExtractor;
import app.template.edit.model.TemplateClip;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class TemplateVideoEditAdapter extends BaseBindingRecyclerViewAdapter implements ThumbnailExtractor.ThumbnailCallback, LifecycleObserver {
    public final DecimalFormat durationFormat = new DecimalFormat("#0.00");

    @Override
    public void bindData(ViewDataBinding binding, int position) {
        ItemTemplateEditVideoBinding bind = (ItemTemplateEditVideoBinding) binding;
        selectedCount = items.size();
        TemplateClip temp = items == null ? null : (TemplateClip) items.get(position);
        if (temp != null) {
            Clip clip = temp.getClip();
            // Every item's clip must be a Video here, or the cast throws ClassCastException.
            Video video = (Video) clip;
            loadThumbnail(bind, position, video);
            // Seconds come from microseconds: start 0 and end 4,250,000 show "4.25s".
            bind.textView.setText(durationFormat.format((double) (video.getEnd() - video.getStart()) / 1000000) + "s");
            // The index is the one onDataChanged gave within the clip's group.
            bind.subtitleView.setText(temp.getName() + " " + temp.getIndex());
            // Cleared before setChecked so that restoring a recycled row does not fire the
            // listener bound to its earlier item.
            bind.switchView.setOnCheckedChangeListener(null);
            bind.switchView.setChecked(temp.isEnabled());
            bind.subtitleView.setSelected(temp.isEnabled());
            // Whether the switch can be used depends only on isDisabled, separate from whether it
            // is checked.
            bind.switchView.setEnabled(!temp.isDisabled());
            bind.switchView.setOnCheckedChangeListener(new VideoCheckListener(temp, this, clip, bind));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_template_edit_video;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        BaseBindingRecyclerViewAdapter.ViewHolder viewHolder = (BaseBindingRecyclerViewAdapter.ViewHolder) holder;
        // Only the first payload is checked, as a boxed Integer equal to 100. Any other payload,
        // or none, leads to a full bind through super.
        if (payloads.size() > 0 && Objects.equals(payloads.get(0), thumbnailSize)) {
            TemplateClip temp = items == null ? null : (TemplateClip) items.get(position);
            if (temp != null) {
                Clip clip = temp.getClip();
                // Clips that are not Video get no thumbnail update.
                if (!(clip instanceof Video)) {
                    return;
                }
                loadThumbnail((ItemTemplateEditVideoBinding) viewHolder.binding, position, (Video) clip);
            }
        } else {
            super.onBindViewHolder(viewHolder, position, payloads);
        }
    }

    /**
     * A null binding or video does nothing. Otherwise the image is picked by clip kind in one of
     * three ways.
     */
    public final void loadThumbnail(final ItemTemplateEditVideoBinding bind, int position, Video video) {
        if (bind == null || video == null) {
            return;
        }
        // A still item (its attached item is not a video, the clip is not a RecognizeTrack, and
        // its feature is not CHROMA) is loaded by Glide straight from its path.
        if (!video.getAttachItem().isVideo() && !(video instanceof RecognizeTrack) && video.getSelectFeature() != FeatureEnum.CHROMA) {
            Glide.with(bind.getRoot().getContext()).load(video.getAttachItem().getPath()).into(bind.imageView);
        } else if (!(video instanceof RecognizeTrack) || !((RecognizeTrack) video).getRecognizeCategoryRange(null).getRangesMap().isEmpty()) {
            bind.imageView.setImageBitmap(thumbnailLoader == null ? null : thumbnailLoader.extractFrame(video, video.getStart(), position));
        } else {
            Glide.with(bind.getRoot().getContext()).load(video.getAttachItem().getPath()).into(bind.imageView);
        }
    }

    public int selectedCount;
    public final String enableText = VideoUtils.sAppContext.getString(R.string.set_video_enable);
    public final String disableText = VideoUtils.sAppContext.getString(R.string.set_video_disable);

    // Payload that refreshes only the thumbnail of an item
    public final int thumbnailSize = 100;
    public final LifecycleOwner lifecycleOwner;
    public ThumbnailExtractor thumbnailLoader;
    /**
     * The lifecycle owner is passed to the thumbnail loader together with this adapter as its
     * callback.
     */
    public TemplateVideoEditAdapter(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        thumbnailLoader = new TemplateThumbnailLoader(this, lifecycleOwner);
    }

    @Override
    public void onDataChanged(List clips) {
        List<TemplateClip> masterClips = new ArrayList<>();
        // Each element must be a TemplateClip. Clips that are neither Master nor PicInPic keep
        // their index and type name.
        for (TemplateClip clip : (List<TemplateClip>) clips) {
            if (clip.getClip() instanceof Master) {
                masterClips.add(clip);
            }
        }

        List<TemplateClip> pipClips = new ArrayList<>();
        for (TemplateClip clip : (List<TemplateClip>) clips) {
            if (clip.getClip() instanceof PicInPic) {
                pipClips.add(clip);
            }
        }

        for (TemplateClip clip : masterClips) {
            // indexOf gives the position within its own group, so the list Master, PicInPic,
            // Master gives the masters 1 and 2 and the PicInPic 1. An entry equal to an earlier
            // one gets that earlier index.
            clip.setIndex(masterClips.indexOf(clip) + 1);
            clip.setTypeName(VideoUtils.sAppContext.getString(R.string.master_video_clip));
        }

        for (TemplateClip clip : pipClips) {
            clip.setIndex(pipClips.indexOf(clip) + 1);
            clip.setTypeName(VideoUtils.sAppContext.getString(R.string.pic_in_pic_video_clip));
        }
    }

    @Override
    public void onThumbnailReady(@NonNull ThumbnailResult thumbnailResult) {
        // The payload limits the rebind to loadThumbnail, which now gets the frame from the
        // loader.
        notifyItemChanged(thumbnailResult.position, thumbnailSize);
    }

    @Override
    public void onThumbnailFailed(int position) {
        // A failed frame also rebinds only the image.
        notifyItemChanged(position, thumbnailSize);
    }
}
