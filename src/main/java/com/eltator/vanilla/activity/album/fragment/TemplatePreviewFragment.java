/*
 * Shows one template's details (author avatar, name, description, pro badge and replaceable-clip
 * count) and drives its preview playback, selection and use. Tapping use either starts the
 * template at once through replaceController, or, when the template is not yet downloaded, shows a
 * cancelable loading dialog and sets waitingDownloadUse. Tapping done selects the template, or
 * sets pendingDownload when it is not downloaded yet. Download callbacks and the OnDownloadedEvent
 * handler then finish whichever deferred action is pending. replaceController is only created in
 * onViewCreated, so any path that starts the template relies on the view having been created
 * first.
 */
package com.eltator.vanilla.activity.album.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.navigation.Navigation;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.video.utils.download.IDownloadItem;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.album.bean.DownloadTrigger;
import com.eltator.vanilla.activity.album.bean.Selection;
import com.eltator.vanilla.activity.album.bean.album.AlbumVideo;
import com.eltator.vanilla.activity.album.viewmodel.RemoteMaterialsViewModel;
import com.eltator.vanilla.databinding.FragmentTemplatePreviewBinding;
import com.eltator.vanilla.template.business.UseTemplateReplaceStart;
import com.eltator.vanilla.template.business.model.TemplateProtocol;
import com.eltator.vanilla.template.business.model.UseTemplateRequest;
import com.eltator.vanilla.template.mkn.MKNTemplate;
import com.eltator.vanilla.template.pop.TemplateSharePresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import app.core.VideoUtils;
import app.video.effect.PlayCallback;
import app.core.common.util.ui.touch.ClickThrottle;
import app.core.common.util.ui.touch.PressFeedbackListener;
import app.template.dialog.VideoLoadingDialog;
import template.importevent.TemplateImportEditEvent;
import app.template.edit.TemplateNavigator;
import app.template.edit.model.OnDownloadedEvent;
import g.p.k.i.n0.download.DownloadCallback;
import g.p.k.i.n0.download.MaterialFilter;
import app.album.fragment.listener.TemplateDismissClickListener;
import app.album.fragment.listener.TemplateBackRunnable;
import app.album.fragment.listener.TemplatePlayClickListener;
import app.album.fragment.listener.TemplateSeekListener;
import app.album.fragment.listener.TemplateShareClickListener;
import app.player.control.PlaybackNotifier;
import app.player.control.PlayerController;
import app.album.material.fetch.SelectionCallback;

import io.reactivex.Observable;

import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Class for page that shows template's details.
 */
public class TemplatePreviewFragment extends MaterialDetailFragment implements DownloadCallback, SelectionCallback {

  /**
   * Assigned in onCreateView; every later view access assumes the view has been inflated.
   */
  public FragmentTemplatePreviewBinding binding;
  public TemplateSharePresenter sharePresenter;

  public TemplateNavigator replaceController;
  /**
   * True only between a use tap on an undownloaded template and the matching download event;
   * onDownloadSuccess clears it and then starts the template.
   */
  public boolean waitingDownloadUse = false;
  /**
   * Shown while a use tap waits for the download. It is dismissed by any non-null download event,
   * by its cancel listener, or in onDestroy.
   */
  public VideoLoadingDialog downloadDialog;

  // 收到导入模板编辑事件后，在下次 onResume 时执行的操作
  public Runnable pendingResumeAction = null;

  @Override
  @SuppressLint("NonConstantResourceId")
  @SensorsDataInstrumented
  public void onClick(View view) {
    // The superclass handles its own ids first, then the switch adds this page's cases; the
    // tracking call at the end runs for every click, including ignored ones.
    super.onClick(view);

    int id = view.getId();
    switch (id) {
      case R.id.tv_use:
        // Only taps that ClickThrottle does not report as repeats for this id go on, so a quick
        // double tap cannot open two dialogs or start the template twice.
        if (!ClickThrottle.isRepeatTap(R.id.tv_use)) {
          // 如果模板未下载，显示下载弹窗，等待下载完成后再使用
          if (!baseMaterial.isDownload()) {
            waitingDownloadUse = true;
            downloadDialog = new VideoLoadingDialog(requireActivity());
            downloadDialog.initAndShow();
            downloadDialog.setProgress(-1.0F, VideoUtils.appContext.getString(2131821455));
            downloadDialog.setCancelable(true);
            downloadDialog.setCanceledOnTouchOutside(true);
            downloadDialog.setCancelClickListener(new TemplateDismissClickListener(this));
          } else {
            // 如果模板已下载，直接使用
            replaceController.previewTemplate(requireActivity(), buildUseTemplateRequest());
            selectionViewModel.onTemplateUsed();
          }
        }
        break;
      // The three cases are: not downloaded, which sets pendingDownload and stays on the page;
      // downloaded but unselected, which selects it and goes back; already selected, which only
      // goes back.
      case R.id.tv_done:
        // 如果未下载，下载完成后再选中
        // 如果已下载未选中，选中并返回
        // 如果已选中，直接返回
        if (!selectedItem.getSelected()) {
          if (baseMaterial.isDownload() || selectedItem.getSelected()) {
            selectCurrent();
            requireActivity().onBackPressed();
          } else {
            // No back navigation happens here; onDownloadSuccess selects the item once the
            // matching download event arrives.
            pendingDownload = true;
          }
        } else {
          requireActivity().onBackPressed();
        }
        break;
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_template_preview, container, false);
    binding = FragmentTemplatePreviewBinding.bind(root);

    return root;
  }

  /**
   * Counts the template's replaceable clips and shows the count in binding.c. It returns early
   * unless the item is an AlbumVideo with both the attached path and the mkn path set. A
   * replaceable clip id counts only when it is also a key in the template's video map. If no id
   * matches, the full list size is shown instead. If the protocol JSON cannot be read, 0 is shown,
   * and errors are printed.
   */
  @SuppressLint("CheckResult")
  public final void loadClipCount() {
    if (baseMaterial == null || baseMaterial.getAlbumItem() == null) {
      return;
    }

    if (!(baseMaterial.getAlbumItem() instanceof AlbumVideo)) {
      return;
    }

    AlbumVideo mknVideo = (AlbumVideo) baseMaterial.getAlbumItem();
    if (TextUtils.isEmpty(mknVideo.getMknAttachedPath())
        || TextUtils.isEmpty(mknVideo.getMknPath())) {
      return;
    }

    Observable.just(mknVideo)
        .map(v -> {
          AlbumVideo video = v;
          TemplateProtocol protocol = FileUtils.readJson(new File(video.getMknAttachedPath()), TemplateProtocol.class);
          if (protocol == null) {
            return 0;
          }

          List<String> replaceables = protocol.getTemplate().getReplaceableClips();
          int replaceTotal = replaceables.size();
          Set<String> allClips = FileUtils.readJson(new File(video.getMknPath()), MKNTemplate.class).getAllVideoMap().keySet();
          int trualTotal = 0;
          for (String id : replaceables) {
            if (allClips.contains(id)) {
              trualTotal++;
            }
          }

          // Example: replaceables [a, b, c] with map keys {a, c} gives 2; with keys {x} the match
          // count is 0, so it falls back to 3.
          return trualTotal > 0 ? trualTotal : replaceTotal;
        })
        .compose(VideoUtils.toRxTransformer(this))
        .subscribe(v -> binding.c.setText(getString(2131821459, v)),
            e -> e.printStackTrace(),
            Functions.EMPTY_ACTION, Functions.emptyConsumer());
  }

  /**
   * Loads the author avatar circle-cropped, using the same drawable as both placeholder and error
   * image, then wires every control on the page.
   */
  @Override
  @SuppressLint("ClickableViewAccessibility")
  public void setupChildren() {
    ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(binding.b.getContext())
        .load(baseMaterial.resourceAuthorHeadPortrait)
        .placeholder(2131231485))
        .error(2131231485))
        .transform(new CircleCrop()))
        .into(binding.b);

    // Created only once, so calling this again keeps the first callback. On back it navigates up
    // first, then releases the player if the preview is a PlayerController.
    if (backCallback == null) {
      backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
          Navigation.findNavController(requireView()).navigateUp();
          if (previewFragment instanceof PlayerController) {
            ((PlayerController) previewFragment).release();
          }
        }
      };
    }

    // Runs before the rest of the setup, so the selection badge shows the current state.
    refreshItem();

    Context ctx = requireActivity();
    boolean isInner = ctx instanceof MainActivity;
    // Outside MainActivity, binding.s is hidden and binding.p is resized to 70x40 dp, aligned to
    // the parent end, and given a different background and text colour.
    if (!isInner) {
      binding.s.setVisibility(View.GONE);
      RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) binding.p.getLayoutParams();
      param.height = VideoUtils.dpToPx(40.0F);
      param.width = VideoUtils.dpToPx(70.0F);
      param.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
      binding.p.setBackground(ResourcesCompat.getDrawable(getResources(),
          2131230831,
          requireContext().getTheme()));
      binding.p.setTextColor(ResourcesCompat.getColor(getResources(),
          2131099991,
          requireContext().getTheme()));
    }
    binding.h.setVisibility(baseMaterial.isPro() ? View.VISIBLE : View.GONE);
    binding.g.setOnClickListener(this);
    // Presses are ignored once the fragment is detached, because onClick calls requireActivity,
    // which throws when the fragment is not added.
    binding.p.setOnTouchListener(new PressFeedbackListener() {
      @Override
      public void performPress(View v) {
        if (!isAdded()) {
          return;
        }
        TemplatePreviewFragment.this.onClick(v);
      }
    });
    binding.m.setOnClickListener(this);
    binding.s.setOnTouchListener(new PressFeedbackListener() {
      @Override
      public void performPress(View v) {
        if (!isAdded()) {
          return;
        }
        TemplatePreviewFragment.this.onClick(v);
      }
    });

    binding.o.setText(baseMaterial.resourceName);
    binding.d.setText(baseMaterial.resourceAuthorName);
    if (TextUtils.isEmpty(baseMaterial.getDescription())) {
      binding.e.setVisibility(View.GONE);
    } else {
      binding.e.setVisibility(View.VISIBLE);
      binding.e.setText(baseMaterial.getDescription());
    }

    // When selection is disabled, both the selection badge and the done control are hidden.
    if (disableSelect) {
      binding.m.setVisibility(View.GONE);
      binding.p.setVisibility(View.GONE);
    }

    View clipDetailClickArea = getView().findViewById(R.id.click_area_clip_count);
    clipDetailClickArea.setOnClickListener(TemplatePreviewFragment.this);
    // Playback controls are wired only when the preview is a PlayerController. Otherwise the
    // method returns early, and the share listener on binding.j is never set.
    if (previewFragment instanceof PlayerController) {
      PlayerController playerController = (PlayerController) previewFragment;
      binding.t.setOnClickListener(new TemplatePlayClickListener(this, playerController));
      binding.i.setImageResource(2131231235);
      // Sets the same initial state as onStart, so the icon and pendingFlag agree before the first
      // callback arrives.
      pendingFlag = true;
      PlayCallback trackCallback = new PlayCallback() {
        @Override
        public void onStart() {
          binding.i.setImageResource(2131231235);
          pendingFlag = true;
        }

        @Override
        public void onPause(long position) {
          binding.q.setText(VideoUtils.formatTime(position));
          binding.f.setText(VideoUtils.formatTime(position));
        }

        @Override
        public void onProgress(long position, long maxValue) {
          binding.r.setText(VideoUtils.formatTime(position));
          // Scales the position to the seek bar's range; for example, a max value of 100 at 15000
          // ms of 60000 ms gives 25.
          binding.l.setDisplayValue(binding.l.getMaxValue() * position / maxValue, false);
        }

        @Override
        public void onRangeChanged(long position, long maxValue) {
          binding.r.setText(VideoUtils.formatTime(position));
          // A range change moves the bar to its maximum whatever the position is, while the time
          // label still shows the position.
          binding.l.setDisplayValue(binding.l.getMaxValue(), false);
        }

        @Override
        public void onPlayEnd() {
          binding.i.setImageResource(2131231272);
          pendingFlag = false;
        }
      };
      // The seek listener and the player share trackCallback, so seeks and playback update the
      // same labels and the same icon state.
      binding.l.addOnSeekValueChangedListener(new TemplateSeekListener(this, playerController, trackCallback));
      playerController.setDataSource(trackCallback);
      if (previewFragment instanceof PlaybackNotifier) {
        ((PlaybackNotifier) previewFragment).setCallback(this);
      }
    } else {
      return;
    }

    binding.j.setOnClickListener(new TemplateShareClickListener(this));
  }

  @Override
  public String getFragmentTag() {
    return "template_preview";
  }

  @Override
  public boolean accepts(MaterialFilter toFilter) {
    if (baseMaterial == null) {
      return false;
    }
    return TextUtils.equals(baseMaterial.getResourceId(), toFilter.material.getResourceId());
  }

  @Override
  public MaterialDetailFragment getFragment() {
    return this;
  }

  @Override
  public DownloadCallback getDownloadController() {
    return this;
  }

  @Override
  public SelectionCallback getSelectionListener() {
    return this;
  }

  @Override
  public void onReset() {

  }

  @Override
  public void updateProgress(float progress) {
    // The progress value is applied directly as a rotation of binding.k.
    binding.k.setRotation(progress);
  }

  @Override
  public void setLoadingVisibility(int visibility) {
    binding.k.setVisibility(visibility);
  }

  /**
   * Delivered on the main thread. When the event asks to close all sub-pages, the back action is
   * stored and run at the next onResume instead of now.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventImportTemplateEdit(TemplateImportEditEvent event) {
    if (event.isCloseAllSubPage) {
      pendingResumeAction = new TemplateBackRunnable(this);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 资源已存在时，重新同步一下
    if (baseMaterial != null && baseMaterial.getSavePath(baseMaterial.getMknUrl()).exists()) {
      RemoteMaterialsViewModel.updatePaths(baseMaterial);
    }
  }

  @Override
  public void refreshItem() {
    // Shows the selected index as text when the item is selected, and empty text otherwise.
    binding.m.setSelected(selectedItem.getSelected());
    binding.m.setText(selectedItem.getSelected() ? String.valueOf(selectedItem.getSelectedIndex()) : "");
  }

  @Override
  public void onDownloadStart(String filePath,
                                 MaterialFilter toFilter,
                                 int totalCount,
                                 int realCount) {

  }

  @Override
  public void onDownloadProgress(MaterialFilter toFilter,
                                 int totalCount,
                                 int realCount,
                                 int totalLength,
                                 int finishedLength) {

  }

  @Override
  public void onDownloadFinished(String filePath,
                              MaterialFilter toFilter,
                              int totalCount,
                              int realCount,
                              DownloadTrigger trigger) {
    // Marks the material downloaded for every finished file. Only paths containing ".mkn" or
    // ".mgc" anywhere trigger a recount, since the template JSON is needed for the count.
    baseMaterial.setDownloadState(IDownloadItem.STATE.DOWNLOADED);
    refreshItem();

    if (filePath.contains(".mkn") || filePath.contains(".mgc")) {
      loadClipCount();
    }

    // Statistics are reported for every finished download, whatever its file type.
    reportStatistics(toFilter);
  }

  @Override
  public void onDownloadError(MaterialFilter toFilter,
                              int errorCode,
                              int action) {

  }

  /**
   * Uses the default thread mode. The dialog is dismissed for any event with a material, even one
   * for a different resource. Only a matching resourceUrl runs a deferred action, and a pending
   * use takes priority: the return skips the pending selection.
   */
  @Subscribe
  public void onDownloadSuccess(OnDownloadedEvent event) {
    if (event.baseMaterial == null) {
      return;
    }

    if (downloadDialog != null && downloadDialog.isShowing()) {
      downloadDialog.dismiss();
    }

    if (event.baseMaterial.resourceUrl.equals(baseMaterial.resourceUrl) && waitingDownloadUse) {
      waitingDownloadUse = false;
      replaceController.previewTemplate(requireActivity(), buildUseTemplateRequest());
      return;
    }

    if (event.baseMaterial.resourceUrl.equals(baseMaterial.resourceUrl) && pendingDownload) {
      selectCurrent();
      pendingDownload = false;
    }
  }

  /**
   * Requires selectedItem to be an AlbumVideo, or the cast throws. Both JSON files are read again
   * on every call, and the third argument is always null.
   */
  public final UseTemplateRequest buildUseTemplateRequest() {
    AlbumVideo video = (AlbumVideo) selectedItem;
    MKNTemplate mknTemplate = FileUtils.readJson(new File(video.getMknPath()), MKNTemplate.class);
    TemplateProtocol protocol = FileUtils.readJson(new File(video.getMknAttachedPath()), TemplateProtocol.class);

    return new UseTemplateRequest(mknTemplate, protocol, null, baseMaterial.getResourceId(),
        baseMaterial.isPro(), baseMaterial.resourceName);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Dismissing here keeps the dialog from outliving its activity; clearing the field lets later
    // null checks skip it.
    if (downloadDialog != null && downloadDialog.isShowing()) {
      downloadDialog.dismiss();
    }
    downloadDialog = null;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The stored action runs at most once, then it is cleared.
    if (pendingResumeAction != null) {
      pendingResumeAction.run();
    }
    pendingResumeAction = null;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Created here, before loadClipCount, so taps and download events after view creation can
    // start the template.
    replaceController = new UseTemplateReplaceStart(requireActivity());
    loadClipCount();
  }

  @Override
  public void onItemDeselected(@Nullable Selection mediaSelection) {
    // Deselect, remove and toggle events all refresh the selection through onSelectionUpdated,
    // while select, preview and done are ignored.
    onSelectionUpdated(mediaSelection);
  }

  @Override
  public void onItemSelected(@Nullable Selection mediaSelection) {
    // default empty block
  }

  @Override
  public void onItemRemoved(@Nullable Selection mediaSelection) {
    onSelectionUpdated(mediaSelection);
  }

  @Override
  public void onItemToggled(@Nullable Selection mediaSelection, int i, boolean b) {
    onSelectionUpdated(mediaSelection);
  }

  @Override
  public void onItemPreview(@Nullable Selection mediaSelection) {
    // default empty block
  }

  @Override
  public void onDone() {
    // default empty block
  }

}
