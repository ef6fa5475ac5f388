/*
 * Shows one album material in a preview page, with a select or pick button, a time text and, for
 * videos, player controls wired to the preview child fragment. The fragment is its own download
 * and selection callback. accepts narrows download notifications to the shown resource, and an
 * OnDownloadedEvent finishes a selection that the action button deferred through pendingDownload.
 * onCreate sets videoDurationLimit and isVideo, which setupChildren reads. Most steps branch on
 * whether the host is UseTemplateReplaceActivity, where the item is picked into the activity and
 * the selection can be full.
 */
package com.eltator.vanilla.activity.album.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.eltator.library.video.utils.download.IDownloadItem;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.DownloadTrigger;
import com.eltator.vanilla.activity.album.bean.Selection;
import com.eltator.vanilla.activity.album.bean.album.AlbumImage;
import com.eltator.vanilla.activity.album.bean.album.AlbumVideo;
import com.eltator.vanilla.activity.album.scanner.bean.AlbumEffect;
import com.eltator.vanilla.activity.album.scanner.bean.AlbumSticker;
import com.eltator.vanilla.databinding.FragmentMaterialPreviewBinding;
import com.eltator.vanilla.template.activity.TemplatePreviewActivity;
import com.eltator.vanilla.template.activity.UseTemplateReplaceActivity;

import app.log.AppLog;
import app.core.common.util.ui.touch.PressFeedbackListener;
import g.p.k.i.n0.download.DownloadCallback;
import g.p.k.i.n0.download.MaterialFilter;
import app.player.control.PlaybackNotifier;
import app.player.control.PlayerController;
import app.album.fragment.listener.DetailPlayClickListener;
import app.album.fragment.listener.MaterialPreviewPlayerListener;
import app.album.fragment.listener.PreviewBackClickListener;
import app.album.fragment.listener.PreviewSeekBarListener;
import app.album.material.fetch.SelectionCallback;
import app.template.edit.model.OnDownloadedEvent;
import app.core.VideoUtils;

import org.greenrobot.eventbus.Subscribe;

public class MaterialPreviewFragment extends MaterialDetailFragment implements DownloadCallback, SelectionCallback {
    /**
     * Read in onCreate from "limitVideoDuration"; Bundle.getLong gives 0 when the key is absent,
     * so after onCreate this is never null.
     */
    @Nullable
    public Long videoDurationLimit;
    /**
     * Set in onCreate when selectedItem is an AlbumVideo; it shows controlsLayout and turns on the
     * player wiring in setupChildren.
     */
    public boolean isVideo = false;

    /**
     * Assigned in onCreateView, so every method that touches the binding needs the view to exist
     * first.
     */
    public FragmentMaterialPreviewBinding binding;

    /**
     * Each of the three getters returns this, so the base class sends fragment, download and
     * selection callbacks back into this object.
     */
    @Override
    public MaterialDetailFragment getFragment() {
        return this;
    }

    @Nullable
    @Override
    public DownloadCallback getDownloadController() {
        return this;
    }

    @Nullable
    @Override
    public SelectionCallback getSelectionListener() {
        return this;
    }


    /**
     * TextUtils.equals counts two null ids as equal, so a null id on both sides is accepted; ids
     * "a" and "b" give false.
     */
    @Override
    public boolean accepts(@NonNull MaterialFilter materialFilter) {
        if (baseMaterial == null) {
            return false;
        }
        if (!TextUtils.equals(baseMaterial.getResourceId(), materialFilter.material.getResourceId())) {
            return false;
        }
        return true;
    }

    /**
     * Progress is only logged; the four counters are not used here.
     */
    @Override
    public void onDownloadProgress(@NonNull MaterialFilter materialFilter, int i, int i1, int i2, int i3) {
        AppLog.infoAll("downloadDebug", "onDownloading");
    }

    /**
     * The material is marked downloaded and the item refreshed as soon as the download is reported finished.
     * URLs containing ".mkn" or ".mgc" anywhere, query included, change nothing here.
     */
    @Override
    public void onDownloadFinished(@NonNull String urlString, @NonNull MaterialFilter materialFilter, int i, int i1, @NonNull DownloadTrigger downloadTrigger) {
        AppLog.infoAll("downloadDebug", "onDownloadSuccess");
        if (!urlString.contains(".mkn") && !urlString.contains(".mgc")) {
            baseMaterial.setDownloadState(IDownloadItem.STATE.DOWNLOADED);
            refreshItem();
            reportStatistics(materialFilter);
        }
    }

    @Override
    public void onDownloadError(@NonNull MaterialFilter materialFilter, int i, int i1) {
        AppLog.infoAll("downloadDebug", "onDownloadFail");
    }

    @Override
    public void onDownloadStart(@NonNull String s, @NonNull MaterialFilter materialFilter, int i, int i1) {
        AppLog.infoAll("downloadDebug", "onDownloadStart");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMaterialPreviewBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * EventBus handler; it acts only when the event's resourceUrl equals the shown material's and
     * a deferred pick is pending, so event.baseMaterial.resourceUrl and baseMaterial must be
     * non-null.
     */
    @Subscribe
    public void onDownloadSuccess(OnDownloadedEvent event) {
        BaseMaterial material = event.baseMaterial;
        if (material == null) {
            return;
        }
        if (material.resourceUrl.equals(baseMaterial.resourceUrl) && pendingDownload) {
            // In UseTemplateReplaceActivity with isFull() true, the event is dropped and
            // pendingDownload stays set.
            if ((requireActivity() instanceof UseTemplateReplaceActivity)
                    && selectionViewModel.isFull()) {
                return;
            }

            // The template host receives the item before it is selected, then the flag is cleared
            // and the page goes back; other hosts only select and stay on the page.
            if (requireActivity() instanceof UseTemplateReplaceActivity) {
                ((UseTemplateReplaceActivity) requireActivity()).onItemPicked(selectedItem);
                selectCurrent();
                pendingDownload = false;
                requireActivity().onBackPressed();
            } else {
                selectCurrent();
                pendingDownload = false;
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() must be non-null here; a missing "arg_is_full_screen" means not full
        // screen.
        boolean isFullScreen = getArguments().getBoolean("arg_is_full_screen", false);
        binding.setVisible(isFullScreen);

        if (isFullScreen) {
            // Full screen: move the controls over the progress frame, pinned to the bottom
            ViewParent controlsParent = binding.controlsLayout.getParent();
            // The view is detached from its old parent before addView, because Android refuses to
            // add a view that already has a parent.
            if (controlsParent instanceof ViewGroup) {
                ((ViewGroup) controlsParent).removeView(binding.controlsLayout);
                binding.controlsLayout.setBackgroundResource(R.drawable.bg_video_controls);
                binding.progressFrame.addView(binding.controlsLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The cast holds because adding to progressFrame gives FrameLayout params, so
                // progressFrame must be a FrameLayout; the gravity is set on that params object in
                // place.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.controlsLayout.getLayoutParams();
                layoutParams.gravity = Gravity.BOTTOM;
            }
        }
    }

    /**
     * Builds the back callback once, sizes the preview frames, sets up the time text and action
     * button for the host, attaches click handlers, and for videos connects the player.
     */
    @Override
    public void setupChildren() {
        if (backCallback == null) {
            // Back navigates up on the NavController found from the view's parent. A navigation
            // failure is caught so that the player is still released and a TemplatePreviewActivity
            // host is still finished.
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    try {
                        NavController controller = Navigation.findNavController((View) requireView().getParent());
                        controller.navigateUp();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                    if (previewFragment instanceof PlayerController) {
                        ((PlayerController) previewFragment).release();
                    }

                    if (requireActivity() instanceof TemplatePreviewActivity) {
                        requireActivity().finish();
                    }
                }
            };
        }

        // Stickers and effects get a fixed 212 by 168 dp preview box centred in its parent.
        if (selectedItem instanceof AlbumSticker || selectedItem instanceof AlbumEffect) {
            FrameLayout.LayoutParams topFrameLayoutParams = (FrameLayout.LayoutParams) binding.topFrame.getLayoutParams();
            topFrameLayoutParams.width = VideoUtils.dpToPx(212.0F);
            topFrameLayoutParams.height = VideoUtils.dpToPx(168.0F);
            topFrameLayoutParams.gravity = Gravity.CENTER;
            binding.topFrame.setLayoutParams(topFrameLayoutParams);
        }

        RelativeLayout.LayoutParams timeTextLayoutParam = (RelativeLayout.LayoutParams) binding.timeText.getLayoutParams();
        // sourceFragment must be non-null. "album_fragment" gives a centred time text 165 dp wide;
        // any other source gives a 70 dp one aligned to the end.
        if (sourceFragment.equals("album_fragment")) {
            timeTextLayoutParam.width = VideoUtils.dpToPx(165.0F);
            timeTextLayoutParam.height = VideoUtils.dpToPx(40.0F);
            timeTextLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        } else {
            timeTextLayoutParam.width = VideoUtils.dpToPx(70.0F);
            timeTextLayoutParam.height = VideoUtils.dpToPx(40.0F);
            timeTextLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        }
        binding.timeText.setLayoutParams(timeTextLayoutParam);

        // Here the time text is enabled only when isFull() is false and the item is an image or longer
        // than videoDurationLimit. The limit is unboxed, so it must be non-null.
        if (requireActivity() instanceof UseTemplateReplaceActivity) {
            // The template host picks with the time text instead, so the action button is hidden.
            binding.actionButton.setVisibility(View.GONE);
            binding.timeText.setEnabled(
                    !selectionViewModel.isFull() &&
                            (selectedItem instanceof AlbumImage
                                    || selectedItem.getDuration() > videoDurationLimit)
            );
        } else {
            // Other hosts show both views, and refreshItem sets the button from the item's
            // selection state.
            binding.actionButton.setVisibility(View.VISIBLE);
            binding.timeText.setVisibility(View.VISIBLE);
            refreshItem();
        }

        binding.controlsLayout.setVisibility(isVideo ? View.VISIBLE : View.GONE);

        binding.leftFrame.setOnClickListener(this);
        // Presses are dropped once the fragment is no longer added, because onClick calls
        // requireActivity, which throws then.
        binding.timeText.setOnTouchListener(new PressFeedbackListener() {
            @Override
            public void performPress(View v) {
                if (!isAdded()) {
                    return;
                }
                MaterialPreviewFragment.this.onClick(v);
            }
        });
        binding.actionButton.setOnClickListener(this);
        // This runs after the visibility settings above, so disableSelect hides both controls
        // whatever the host.
        if (disableSelect) {
            binding.actionButton.setVisibility(View.GONE);
            binding.timeText.setVisibility(View.GONE);
        }
        // detail_frame is the same view as binding.detailFrame, so for videos the
        // PreviewBackClickListener set later replaces this listener.
        getView().findViewById(R.id.detail_frame).setOnClickListener(this);

        // For videos the footer toggles playback and the pause image is shown at first. One
        // MaterialPreviewPlayerListener serves as both the seek bar helper and the player's data
        // source, so seek and playback report through the same object.
        if (isVideo && previewFragment instanceof PlayerController) {
            PlayerController player = (PlayerController) previewFragment;
            binding.footerFrame.setOnClickListener(new DetailPlayClickListener(this, player));
            binding.playIcon.setImageResource(R.drawable.ic_percent_pause_12dp);

            pendingFlag = true;

            MaterialPreviewPlayerListener previewPlayer = new MaterialPreviewPlayerListener(this);

            binding.seekBar.addOnSeekValueChangedListener(new PreviewSeekBarListener(this, player, previewPlayer));
            player.setDataSource(previewPlayer);
            if (previewFragment instanceof PlaybackNotifier) {
                ((PlaybackNotifier) previewFragment).setCallback(this);
            }

            binding.detailFrame.setOnClickListener(new PreviewBackClickListener(this));
        }
    }

    /**
     * Toggle, deselect and remove all refresh through onSelectionUpdated; onItemSelected, onDone
     * and onItemPreview do nothing.
     */
    @Override
    public void onItemToggled(@Nullable Selection selection, int i, boolean b) {
        onSelectionUpdated(selection);
    }

    @Override
    public void onItemSelected(@Nullable Selection selection) {

    }

    @Override
    public void onItemDeselected(@Nullable Selection selection) {
        onSelectionUpdated(selection);
    }

    @Override
    public void onItemRemoved(@Nullable Selection selection) {
        onSelectionUpdated(selection);
    }

    /**
     * A reset disables the time text and leaves the page.
     */
    @Override
    public void onReset() {
        binding.timeText.setEnabled(false);
        requireActivity().onBackPressed();
    }

    @Override
    public void onDone() {

    }

    @Override
    public void onItemPreview(@Nullable Selection selection) {

    }


    @Override
    public String getFragmentTag() {
        return "preview";
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // The base class handles the click first; only the action button is handled further here.
        super.onClick(v);

        if (v.getId() == R.id.action_button) {
            // An undownloaded, unselected material only sets pendingDownload, and the pick
            // completes later in onDownloadSuccess; a null baseMaterial takes the immediate
            // branch.
            if (baseMaterial != null
                    && !baseMaterial.isDownload()
                    && !selectedItem.getSelected()) {
                pendingDownload = true;
            } else {
                if (requireActivity() instanceof UseTemplateReplaceActivity) {
                    // When isFull() is true nothing is picked, but the page still goes back.
                    if (!selectionViewModel.isFull()) {
                        ((UseTemplateReplaceActivity) requireActivity()).onItemPicked(selectedItem);
                        // select current
                        selectCurrent();
                    }
                } else if (!selectedItem.getSelected()) {
                    // Outside the template host an item that is already selected is not selected
                    // again, but the page still goes back.
                    selectCurrent();
                }
                requireActivity().onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null; isVideo reflects selectedItem as it stands right after
        // super.onCreate.
        videoDurationLimit = getArguments().getLong("limitVideoDuration");
        isVideo = selectedItem instanceof AlbumVideo;
    }

    @Override
    public void refreshItem() {
        // The template host shows selection through the button background; other hosts set the
        // selected state and show getSelectedIndex as text, for example index 2 shows "2" and an
        // unselected item shows "".
        if (requireActivity() instanceof UseTemplateReplaceActivity) {
            binding.actionButton.setBackground(
                    selectedItem.getSelected() ?
                            getResources().getDrawable(R.drawable.ic_pick_selected)
                            : getResources().getDrawable(R.drawable.ic_rec_template_selector)
            );
        } else {
            binding.actionButton.setSelected(selectedItem.getSelected());
            binding.actionButton.setText(selectedItem.getSelected() ? String.valueOf(selectedItem.getSelectedIndex()) : "");
        }
    }

    @Override
    public void setLoadingVisibility(int visibility) {
        // pauseIcon doubles as the loading indicator: this sets its visibility and updateProgress
        // spins it by the given degree.
        binding.pauseIcon.setVisibility(visibility);
    }

    @Override
    public void updateProgress(float degree) {
        binding.pauseIcon.setRotation(degree);
    }
}
