/*
 * Handles actions on video clips in the template editor's clip list. On select, it shows a popup
 * anchored to the tapped view behind a mask and wires the popup's four text entries to separate
 * click handlers. The replace and crop handlers receive the draft, while the mask handler receives
 * the selected ids, adapter and draft id; the volume handler receives only the mask, fragment,
 * clip and preview. On click, it stops playback, moves the playhead to the clip's start when it
 * lies outside the clip, and marks the clip as selected on the preview.
 */
package app.template.edit2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import app.template.adapter.listener.VideoEditListener;
import app.video.effect.TimelineEditor;

import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.databinding.FragmentUseTemplateEditBinding;
import com.eltator.vanilla.databinding.LayoutVideoPopBinding;
import com.eltator.vanilla.template.adapter.view.UseTemplateVideoEditAdapter;
import com.eltator.vanilla.template.business.model.TemplateDraft;
import com.eltator.vanilla.template.fragment.UseTemplateEditFragment;
import com.eltator.vanilla.widget.MaskView;
import com.eltator.vanilla.widget.PreviewVideoTextureView;
import com.eltator.vanilla.widget.TemplateTextureView;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class ClipActionListener implements VideoEditListener {
    public final UseTemplateEditFragment fragment;
    public final TimelineEditor player;
    public final FragmentUseTemplateEditBinding binding;
    public final TemplateDraft draft;
    public final List<String> selectedIds;
    public final String draftId;

    public ClipActionListener(UseTemplateEditFragment fragment, TemplateDraft draft, List<String> selectedIds, String draftId, final TimelineEditor player, FragmentUseTemplateEditBinding binding) {
        this.fragment = fragment;
        this.draft = draft;
        this.selectedIds = selectedIds;
        this.draftId = draftId;
        this.player = player;
        this.binding = binding;
    }

    // 页面尚未绑定时返回 null
    private PreviewVideoTextureView getPreviewView() {
        // Reads the fragment's own binding field rather than the binding passed to the
        // constructor, so the result follows whatever the fragment currently holds.
        FragmentUseTemplateEditBinding fragmentBinding = (FragmentUseTemplateEditBinding) fragment.binding;
        return fragmentBinding == null ? null : fragmentBinding.previewVideoView;
    }

    @Override
    public void onVideoSelect(@NonNull Video video, @NonNull View view, @NonNull final UseTemplateVideoEditAdapter adapter, int position) {
        // A new popup binding and mask are built on every selection; the mask highlights only the
        // tapped view, and the popup is anchored to that view.
        final LayoutVideoPopBinding binding = LayoutVideoPopBinding.inflate(LayoutInflater.from(fragment.requireContext()));
        MaskView mView = new MaskView(fragment.requireActivity(), fragment.requireActivity());
        mView.showMask(fragment.requireActivity(), CollectionsKt.listOf(view)).showPopup(view, binding.getRoot());
        // The preview is looked up again before each entry is wired; an entry whose lookup returns
        // null gets no click listener from this code, so tapping it does nothing.
        PreviewVideoTextureView previewView = getPreviewView();
        if (previewView != null) {
            binding.thirdText.setOnClickListener(new ReplaceVideoClickListener(fragment, video, mView, draft, previewView, selectedIds, adapter, draftId));
        }
        previewView = getPreviewView();
        if (previewView != null) {
            binding.secondText.setOnClickListener(new MaskPopClickListener(mView, fragment, video, previewView, selectedIds, adapter, draftId));
        }
        previewView = getPreviewView();
        if (previewView != null) {
            binding.fourthText.setOnClickListener(new VolumeDialogClickListener(mView, fragment, video, previewView));
        }
        previewView = getPreviewView();
        if (previewView != null) {
            binding.firstText.setOnClickListener(new UseTemplateCropClickListener(mView, fragment, video, player, draft, previewView, selectedIds, adapter, draftId));
        }
    }

    @Override
    public void onVideoClick(@NonNull Video video, @NonNull View view, @NonNull UseTemplateVideoEditAdapter adapter, int position) {
        player.stop();
        long inPoint = video.getInPoint();
        long outPoint = video.getOutPoint();
        long currentPosition = this.player.getCurrentPosition();
        // Seeks only when the playhead is outside the inclusive range from in-point to out-point.
        // For example, with in 2000 and out 5000, a position of 3000 stays put, while 6000 jumps
        // back to 2000. The cast requires the player to be a TemplateTextureView, or it throws
        // ClassCastException.
        if (!(inPoint <= currentPosition && currentPosition <= outPoint)) {
            ((TemplateTextureView) player).seekTo(video.getInPoint(), true);
        }
        // Selection goes through the binding given at construction, unlike getPreviewView, which
        // reads the fragment's binding.
        this.binding.previewVideoView.selectTouchClip(video);
    }
}
