/*
 * Binds each replaceable template slot to a list row. A row shows a rounded cover when a
 * replacement album item has been picked, a duration label from the clip's start and end, and a
 * subtitle naming the clip's mask or feature type. The selected slot is held in selectedItem and
 * compared on each bind. A row click goes to a TemplateSelectClickListener and an icon click to a
 * TemplateItemClickListener, and both get this adapter and the row's model. The feature labels are
 * resolved once, in the constructor.
 */
package com.eltator.vanilla.template.adapter.data;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.Selection;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;
import com.eltator.vanilla.base.adapter.BaseBindingRecyclerViewAdapter;
import com.eltator.vanilla.databinding.LayoutSelectTemplateVideoItemBinding;
import com.eltator.vanilla.template.business.model.TemplateDraft;

import app.core.VideoUtils;
import recognize.mask.RecognizeTrack;
import app.template.edit.TemplateOperations;
import app.template.edit.model.UseReplaceModel;
import app.template.replace.listener.TemplateItemClickListener;
import app.template.replace.listener.TemplateSelectClickListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class UseTemplateReplaceAdapter extends BaseBindingRecyclerViewAdapter<LayoutSelectTemplateVideoItemBinding, UseReplaceModel> {

    @Override
    public int getLayoutId() {
        return R.layout.layout_select_template_video_item;
    }

    @Override
    public void bindData(LayoutSelectTemplateVideoItemBinding binding, int position) {
        // A null list or a null entry leaves the row unbound.
        UseReplaceModel replaceModel = items == null ? null : items.get(position);
        if (replaceModel == null) {
            return;
        }
        // 选中的
        binding.coverImage.setVisibility(View.GONE);
        // A row is selected when its model equals selectedItem. If selectedItem is null, no row is
        // selected.
        binding.getRoot().setSelected(replaceModel.equals(selectedItem));
        // The title is marked selected only once a replacement item has been picked for the slot.
        binding.titleText.setSelected(replaceModel.iAlbumItem != null);
        binding.iconView.setVisibility(View.GONE);
        // A new hierarchy is built on every bind, with corners rounded by the default_margin
        // dimension.
        GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(binding.getRoot().getResources())
                .setRoundingParams(RoundingParams.fromCornersRadius(binding.getRoot().getResources().getDimension(R.dimen.default_margin)))
                .build();
        binding.coverImage.setHierarchy(hierarchy);
        IAlbumItem albumItem = replaceModel.iAlbumItem;
        if (albumItem != null) {
            binding.coverImage.setImageURI("file:///" + albumItem.getPath());
            binding.coverImage.setVisibility(View.VISIBLE);
            binding.iconView.setVisibility(View.VISIBLE);
        }
        // Example: start 0 and end 2,500,000 give 2.5 after dividing by 1E06, which the "#0.00"
        // pattern prints as "2.50s".
        binding.titleText.setText(durationFormat.format((replaceModel.video.getEnd() - replaceModel.video.getStart()) / 1E06) + "s");

        Clip clip = replaceModel.video;
        boolean isCustomMask = false;
        // For recognize tracks, the mask counts as custom when the recognized category ranges are
        // not empty or the selected feature is CUSTOM.
        if (clip instanceof RecognizeTrack) {
            RecognizeTrack track = (RecognizeTrack) clip;
            // 根据识别区域选中还是自定义区域
            isCustomMask = !track.getRecognizeCategoryRange(null).getRangesMap().isEmpty() || track.getSelectFeature() == FeatureEnum.CUSTOM;
        }
        TextView subtitleText = binding.subtitleText;
        // The subtitle is shown for a custom mask, a video whose attached item is mask material,
        // or a video set to CHROMA. In every other case it is hidden.
        subtitleText.setVisibility((isCustomMask || (
                (clip instanceof Video && ((Video) clip).getAttachItem().isMaskMaterial()) ||
                        (clip instanceof Video && ((Video) clip).getSelectFeature() == FeatureEnum.CHROMA) // 绿幕的视频
        )) ? View.VISIBLE : View.GONE);
        // ORIGIN leaves the label empty. Any feature outside the four cases below sets an empty label.
        binding.subtitleText.setText("");
        // Clips that are not videos, and ORIGIN videos, keep the empty label set above.
        if (clip instanceof Video && ((Video) clip).getSelectFeature() != FeatureEnum.ORIGIN) {
            FeatureEnum featureEnum = ((Video) clip).getSelectFeature();
            String selectFeatureText = "";
            switch (featureEnum) {
                case HUMAN: {
                    selectFeatureText = personLabel;
                    break;
                }
                case CHROMA: {
                    selectFeatureText = chromaLabel;
                    break;
                }
                case HEAD: {
                    selectFeatureText = headLabel;
                    break;
                }
                case CUSTOM: {
                    selectFeatureText = customLabel;
                    break;
                }
            }
            binding.subtitleText.setText(selectFeatureText);
        }
        // New listeners are made on each bind, so every click acts on the model bound at that
        // moment.
        binding.iconView.setOnClickListener(new TemplateItemClickListener(this, replaceModel));
        // item
        binding.getRoot().setOnClickListener(new TemplateSelectClickListener(replaceModel,this));
    }


    /**
     *
     * @param templateDraft 配置信息
     * @param callback 交互事件
     */
    public UseTemplateReplaceAdapter(TemplateDraft templateDraft, TemplateOperations callback) {
        // The labels are read from VideoUtils.sAppContext, which must already be set when the
        // adapter is built.
        this.callback = callback;
        personLabel = VideoUtils.sAppContext.getString(R.string.person);
        headLabel = VideoUtils.sAppContext.getString(R.string.head);
        customLabel = VideoUtils.sAppContext.getString(R.string.custom);
        chromaLabel = VideoUtils.sAppContext.getString(R.string.chroma);

    }

    /**
     * Callbacks for replacing the video at a template position and for tapping a selection. The
     * host supplies them through actionListener.
     */
    public interface ReplaceActionListener {

        /**
         * 替换视频
         * @param index 视频在模板中存在的位置
         * @param model 当前模板位置的视频item
         */
        void onReplaceClick(int index, UseReplaceModel model);

        void onSelectionClick(Selection selection);

    }

    /**
     * Changing this field does not redraw anything by itself. Rows show the new selection only
     * when they are bound again.
     */
    public UseReplaceModel selectedItem;

    /**
     * Always prints at least one integer digit and exactly two decimals, so 0.5 becomes "0.50".
     */
    public final DecimalFormat durationFormat = new DecimalFormat("#0.00");

    public final String personLabel;
    public final String headLabel;
    public final String customLabel;
    public final String chromaLabel;


    public final TemplateOperations callback;


    /**
     * 媒体选中的集合
     */
    public List<Selection> selections = new ArrayList<>();

    /**
     * Set by the host. It is null until assigned.
     */
    public ReplaceActionListener actionListener;
}
