/*
 * Shows a dialog about a beta version that back press and outside touch cannot close. onCreateView
 * fills the title and description from betaModel, sizes the scroll area, positions the window and
 * registers the fragment as a weak listener with UpgradeManager. The update branch of onClick
 * starts UpgradeService, saves the beta version and requests the download record. Upgrade
 * callbacks then redraw the button's progress drawable, restore a retry handler on failure or
 * dismiss the dialog on finish. betaModel must be set before the view is built, since onCreateView
 * and onClick are where it is read.
 */
package com.eltator.vanilla.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.eltator.vanilla.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.eltator.vanilla.net.model.UpdateModel;

import app.core.VideoUtils;
import app.core.net.ServiceFactory;
import app.network.service.MontageApi;
import app.track.impl.TrackerHub;
import app.core.common.util.ui.touch.PressFeedbackListener;
import app.upgrade.ui.BetaClickListener;
import app.upgrade.ui.BetaRequestCallback;
import app.upgrade.ui.BetaShowListener;
import app.upgrade.ui.RoundProgressDrawable;
import app.upgrade.ui.UpgradeListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 灰度更新弹窗
 */
public class BetaDialogFragment extends DialogFragment implements UpgradeListener, View.OnClickListener {

    /**
     * Assigned in onCreateView; onProgress and onDownloadFailed use it without a null check, so
     * those callbacks must come after the view exists.
     */
    @Nullable
    public TextView updateButton;
    @NonNull
    public UpgradeLinearLayout contentLayout;
    /**
     * When null, the title and description fall back to empty text, and both click branches skip
     * their service, manager and network work.
     */
    @Nullable
    public UpdateModel.BetaModel betaModel;

    //进度条
    @Nullable
    public RoundProgressDrawable progressDrawable = new RoundProgressDrawable();
    @Nullable
    public ImageView closeButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // This class saves nothing in the bundle, so a restored instance would lack betaModel; it
        // is dismissed and returns no view instead.
        if (savedInstanceState != null) {
            dismiss();
            return null;
        }
        // This must happen before the dialog's content is set, which follows after onCreateView
        // returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(2131492951, container, false);
        contentLayout = view.findViewById(2131297214);
        //标题
        TextView title = view.findViewById(R.id.title);
        title.setText((betaModel == null || TextUtils.isEmpty(betaModel.getVersionTitle()))
                ? "" : betaModel.getVersionTitle());
        //更新内容
        TextView content = view.findViewById(com.eltator.share.R.id.content);
        final String info = (betaModel == null || TextUtils.isEmpty(betaModel.getDesc())) ? "" : betaModel.getDesc();
        // The line spacing extra is in pixels and is truncated to an int here; it feeds the marker
        // height below.
        int textSpacingExtra = (int) content.getLineSpacingExtra();
        String shortInfo;
        // Each newline becomes "\n\r", and the "\r" at the start of each following line is later
        // covered by an image span. For example "a\nb" becomes "a\n\rb" and the span covers index
        // 2.
        if (info.contains("\n")) {
            shortInfo = info.replace("\n", "\n\r");
            int last = -1;
            int current = shortInfo.indexOf("\n\r");
            List<Integer> indexList = new ArrayList<>();
            // A do-while is valid because info contains a newline, so the first indexOf is never
            // -1. Searching from last + 2 skips the pair just found.
            do {
                last = current;
                indexList.add(last);
                current = shortInfo.indexOf("\n\r", last + 2);
            } while (current != -1);

            float lineHeight = content.getLineHeight();
            SpannableString spannable = new SpannableString(shortInfo);
            Drawable drawable = ContextCompat.getDrawable(view.getContext(), 2131231556);
            float density = view.getContext().getResources().getDisplayMetrics().density;
            // The marker is 1 px wide. Example: lineHeight 60, spacing extra 4, density 3 gives
            // (60 - 12) / 1.2 + (10 - 4) * 3 = 40 + 18 = 58 px tall.
            drawable.setBounds(0, 0, 1, (int) ((lineHeight - textSpacingExtra * density) / 1.2 + (10 - textSpacingExtra) * density));
            for (int i : indexList) {
                // The range i + 1 to i + 2 covers exactly the "\r", so the text itself is not
                // hidden; all spans share one Drawable instance.
                spannable.setSpan(new ImageSpan(drawable), i + 1, i + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            content.setText(spannable);
        } else {
            content.setText(info);
        }
        //测量内容高度
        content.measure(View.MeasureSpec.makeMeasureSpec(VideoUtils.dpToPxWithContext(VideoUtils.appContext,
                0.0f), View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Both specs are UNSPECIFIED, so this is the text's natural height without a width limit
        // from a parent.
        int contentHeight = content.getMeasuredHeight();

        // Clamps the scroll area to between 200 dp and 300 dp: content measured at 150 dp gets 200
        // dp, and content at 450 dp gets 300 dp and scrolls.
        int maxHeight = Math.min(VideoUtils.dpToPx(300.0f), Math.max(VideoUtils.dpToPx(200.0f), contentHeight));
        ScrollView scrollView = view.findViewById(com.eltator.share.R.id.scrollView);
        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
        layoutParams.height = maxHeight;
        scrollView.setLayoutParams(layoutParams);

        //升级按钮
        updateButton = view.findViewById(2131296434);
        updateButton.setBackground(progressDrawable);
        updateButton.setOnTouchListener(new BetaClickListener(this));
        updateButton.setText(2131820700);
        DownloadStatus status = DownloadStatus.TO_DOWNLOAD;
        // A progress of -1 is the value this class sets for the idle and failed button, as opposed
        // to the values passed to onProgress; invalidateSelf redraws the background.
        progressDrawable.progress = -1;
        progressDrawable.invalidateSelf();


        //关闭按钮
        closeButton = view.findViewById(2131296488);
        closeButton.setOnClickListener(this);
        closeButton.setVisibility(View.VISIBLE);

        if (getDialog() != null) {
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams layoutParams1 = getDialog().getWindow().getAttributes();
                if (layoutParams1 != null) {
                    // The content is measured at the same width onStart later gives the window
                    // (305 dp) with unbounded height, so its height is known before layout.
                    int widthSpecForContentLayout = View.MeasureSpec.makeMeasureSpec(
                            VideoUtils.dpToPxWithContext(VideoUtils.appContext, 306.0f - 1), View.MeasureSpec.EXACTLY);
                    int heightSpecForContentLayout = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    contentLayout.measure(widthSpecForContentLayout, heightSpecForContentLayout);
                    int heightForContent = contentLayout.getMeasuredHeight();
                    View imageView = contentLayout.findViewById(2131296743);
                    int heightForImage = imageView.getMeasuredHeight() - VideoUtils.dpToPx(13.0f);
                    int statusBarHeight = VideoUtils.getStatusBarHeight(VideoUtils.appContext);
                    int screenMinus = VideoUtils.getScreenHeight(VideoUtils.appContext)
                            - statusBarHeight;
                    // The offset works out to (screenMinus - heightForContent - heightForImage) /
                    // 2 from the top. Example: 2000 usable, content 1000 and image 200 give space
                    // 1200 and y = 600 - 200 = 400.
                    int spaceHeight = screenMinus - heightForContent + heightForImage;
                    layoutParams1.y = spaceHeight / 2 - heightForImage;
                    layoutParams1.gravity = Gravity.TOP;
                    getDialog().getWindow().setAttributes(layoutParams1);
                }
            }
            getDialog().setOnShowListener(new BetaShowListener(this));
        }

        // A weak reference keeps UpgradeManager's list from holding the fragment alive;
        // onDestroyView unregisters it.
        UpgradeManager.getInstance().listeners.add(new WeakReference<>(this));
        TrackerHub trackerHub = TrackerHub.instance;
        trackerHub.track("Auto_Beta_Update");
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point the dialog window exists; the animation set here is cleared again in
        // onStop.
        getDialog().getWindow().getAttributes().windowAnimations = 2131886652;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancel disabled, the shown ways the dialog closes are the close button, a finished
        // download and a restored state.
        setCancelable(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so the manager stops calling a fragment
        // whose views are gone.
        UpgradeManager.getInstance().unregister(this);
    }

    /**
     * These notifications are ignored; only progress, finish and failure change this dialog.
     */
    @Override
    public void onForceUpdateShow(@NonNull UpdateModel normalModel) {}

    @Override
    public void onBetaShow(@NonNull UpdateModel updateModel) {}

    @Override
    public void onGuideShow(@NonNull UpdateModel updateModel) {}

    @Override
    public void onMaterialShow(@NonNull UpdateModel updateModel) {}

    @Override
    public void onProgress(int progress) {
        updateButton.setText(2131821548);
        DownloadStatus status = DownloadStatus.DOWNLOADING;
        // Removing the touch listener makes the button ignore presses while a download runs;
        // onDownloadFailed installs a new one.
        updateButton.setOnTouchListener(null);
        progressDrawable.progress = progress;
        progressDrawable.invalidateSelf();
    }

    @Override
    public void onDownloadFinished(@NonNull String filePath) {
        // The allowing-state-loss variant avoids the exception plain dismiss throws if the host
        // has already saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDownloadFailed(boolean isForceUpdate) {
        updateButton.setText(2131821545);
        DownloadStatus status = DownloadStatus.FAILED;
        // On retry, performPress forwards the button to onClick, which takes the update branch
        // again.
        updateButton.setOnTouchListener(new PressFeedbackListener() {
            @Override
            public void performPress(View view) {
                BetaDialogFragment.this.onClick(view);
            }
        });
        progressDrawable.progress = -1;
        progressDrawable.invalidateSelf();
        closeButton.setOnClickListener(this);
    }

    //响应弹窗的各个按钮
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v != null) {
            // The ids compared here are the same ones used in onCreateView to find closeButton and
            // updateButton.
            if (v.getId() == 2131296488) {
                dismiss();
                TrackerHub trackerHub = TrackerHub.instance;
                trackerHub.track("Beta_Update_Close");
                // Dismiss and tracking happen on every close. The manager notice and the saved
                // version need a model with a package URL and an attached activity.
                if (betaModel != null && getActivity() != null && !TextUtils.isEmpty(betaModel.getPackageUrl())) {
                    UpgradeManager.getInstance().onBetaDialogClosed(getActivity(), betaModel.getPackageUrl());
                    UpgradeManager.getInstance().saveBetaVersion(betaModel.getAppVersion());
                }
            } else if (v.getId() == 2131296434) {
                TrackerHub trackerHub = TrackerHub.instance;
                trackerHub.track("Beta_Update_Click");
                if (betaModel != null && getActivity() != null && !TextUtils.isEmpty(betaModel.getPackageUrl())) {
                    //启动下载服务
                    Context activity = getActivity();
                    Intent intent = new Intent();
                    intent.putExtra("url", betaModel.getPackageUrl());
                    intent.setClass(activity, UpgradeService.class);
                    activity.startService(intent);
                    UpgradeManager.getInstance().saveBetaVersion(betaModel.getAppVersion());
                    String id = betaModel.getVersionId();
                    ServiceFactory.instance.create(MontageApi.class)
                            .getBetaDownload(id)
                            .compose(VideoUtils.toRxTransformer(this))
                            .subscribe(new BetaRequestCallback(this));
                }
            }
        }
        // Runs for every click, including a null view or an id that matched neither branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // This width matches the width used to measure contentLayout in onCreateView, and the
            // height wraps the content.
            dialog.getWindow().setLayout(VideoUtils.dpToPxWithContext(VideoUtils.appContext,
                    306.0f - 1), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Sets the window animations to none once stopped, undoing the animation assigned in
            // onActivityCreated.
            getDialog().getWindow().setWindowAnimations(0);
        }
    }

    /**
     * This and the lifecycle overrides below each call super first, then report the event to the
     * analytics fragment tracker.
     */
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
