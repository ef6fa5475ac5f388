/*
 * A non-cancelable dialog whose model and forcedUpdate must be set on the instance before it is
 * shown, because onCreateView reads them and closes at once when the model is missing.
 * onCreateView fills the title, the pager and its indicator, and the action button. It then
 * registers the fragment with UpgradeManager, and onDestroyView unregisters it. The
 * UpgradeListener download callbacks switch the button between a tap listener and a progress
 * display drawn by progressDrawable.
 */
package com.eltator.vanilla.upgrade;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.eltator.vanilla.R;
import com.eltator.vanilla.net.model.UpdateModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import app.core.VideoUtils;
import app.upgrade.ui.IndicatorPageListener;
import app.upgrade.ui.RoundProgressDrawable;
import app.upgrade.ui.UpgradeClickListener;
import app.upgrade.ui.UpgradeListener;
import app.upgrade.ui.UpgradeShowListener;
import app.util.AppVersionHelper;

/**
 * The upgrade prompt. With forcedUpdate it offers the newer version and downloads its package
 * through UpgradeService; without it, it is the guide of the version already installed, and its
 * button only closes it (the guide is then not shown again for this version). The pages show the
 * version's images, led by its video when there is one.
 */
public class UpgradeDialogFragment extends DialogFragment implements UpgradeListener, View.OnClickListener {

    /**
     * This must be set before the dialog is shown. When it is null, onCreateView dismisses the
     * dialog and onClick does nothing.
     */
    @Nullable
    public UpdateModel model;
    /**
     * This selects update mode or guide mode, and it decides both the button text and whether a
     * button tap closes the dialog.
     */
    public boolean forcedUpdate;
    public int pageCount;
    /** Clicks on the button report the page shown; only possible when there are pages. */
    public boolean reportEnabled;
    public long clickTime;
    @Nullable
    public ViewPager viewPager;
    @Nullable
    public TextView updateButton;
    @Nullable
    public ImageView closeButton;
    /**
     * One drawable serves as the button background. Its progress field is written directly, so
     * each write is followed by invalidateSelf to redraw it.
     */
    public RoundProgressDrawable progressDrawable = new RoundProgressDrawable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps cannot close the dialog. It closes through onClick or
        // through a finished download that is not forced.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Like the beta dialog, a restored instance has lost its model and closes.
        if (savedInstanceState != null || model == null) {
            dismiss();
            return null;
        }
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_upgrade, container, false);
        TextView title = view.findViewById(R.id.title);
        title.setText(TextUtils.isEmpty(model.getVersionTitle()) ? "" : model.getVersionTitle());

        // A null image list becomes an empty list so the adapter can still count its pages. The
        // video URL and banner are passed as given.
        UpgradeAdapter adapter = new UpgradeAdapter(this, requireContext(),
                model.getImageUrls() == null ? new ArrayList<>() : model.getImageUrls(),
                model.getVideoUrl(), model.getVideoBanner());
        // The count comes from the built adapter and drives the indicator, the start index and
        // reportEnabled.
        pageCount = adapter.count;
        reportEnabled = pageCount > 0;
        viewPager = view.findViewById(R.id.upgrade_pager);
        viewPager.setAdapter(adapter);
        UpgradePageIndicatorView indicator = view.findViewById(R.id.page_indicator);
        // A looping pager starts in the middle of its range on the first page.
        int initIndex = pageCount > 1 ? (Integer.MAX_VALUE / pageCount / 2) * pageCount : 0;
        indicator.setCountAndActiveIndex(pageCount, initIndex);
        viewPager.addOnPageChangeListener(new IndicatorPageListener(this, indicator));
        viewPager.setCurrentItem(initIndex);

        updateButton = view.findViewById(R.id.upgrade_button);
        updateButton.setBackground(progressDrawable);
        // The button is handled by a touch listener. onProgress removes it, and the finish and
        // failure callbacks attach a new one.
        updateButton.setOnTouchListener(new UpgradeClickListener(this));
        updateButton.setText(forcedUpdate ? R.string.upgrade_now : R.string.upgrade_guide_confirm);
        // -1 is the idle value, and it is restored each time the button becomes tappable again.
        progressDrawable.progress = -1;
        progressDrawable.invalidateSelf();

        // A forced version can only be installed, not put off.
        closeButton = view.findViewById(R.id.upgrade_close);
        // The close button hides only when forcedUpdate and the model's forced flag are both true.
        // Guide mode always shows it.
        closeButton.setVisibility(forcedUpdate && model.getIsForced() ? View.GONE : View.VISIBLE);
        closeButton.setOnClickListener(this);

        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        getDialog().setOnShowListener(new UpgradeShowListener(this));
        // A WeakReference keeps the manager's list from holding the fragment reachable, and
        // onDestroyView removes the entry.
        UpgradeManager.getInstance().listeners.add(new WeakReference<>(this));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The width is 305 dp converted to pixels, and the height wraps the content.
            getDialog().getWindow().setLayout(VideoUtils.dpToPx(305.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UpgradeManager.getInstance().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (model == null) {
            return;
        }
        // In guide mode any view routed here closes the dialog. In update mode only the close
        // button does.
        if (v == closeButton || !forcedUpdate) {
            if (!forcedUpdate) {
                Context context = VideoUtils.appContext;
                // For version name 2.1.0 the key is GUIDE_SHOW_2.1.0, so writing false hides the
                // guide for this installed version only, and a different version name gets a fresh
                // key.
                String key = String.format(Locale.getDefault(), "GUIDE_SHOW_%s", AppVersionHelper.getVersionName(context));
                UpgradeManager.getInstance().preferences.putBoolean(key, false);
            }
            dismiss();
        } else if (v == updateButton && !TextUtils.isEmpty(model.getPackageUrl()) && getActivity() != null) {
            Intent intent = new Intent(getActivity(), UpgradeService.class);
            intent.putExtra("url", model.getPackageUrl());
            intent.putExtra("isForce", model.getIsForced());
            getActivity().startService(intent);
        }
    }

    @Override
    public void onProgress(int progress) {
        updateButton.setText(R.string.upgrade_downloading);
        // The button only shows progress while downloading.
        updateButton.setOnTouchListener(null);
        progressDrawable.progress = progress;
        progressDrawable.invalidateSelf();
    }

    @Override
    public void onDownloadFinished(@NonNull String path) {
        if (model != null && model.getIsForced()) {
            // A forced update stays up; tapping again downloads the package again.
            updateButton.setText(R.string.upgrade_now);
            updateButton.setOnTouchListener(new UpgradeClickListener(this));
            progressDrawable.progress = -1;
            progressDrawable.invalidateSelf();
        } else {
            // dismissAllowingStateLoss lets the dialog close even when this callback arrives after
            // the fragment's state has been saved.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDownloadFailed(boolean isForce) {
        // Any failure, forced or not, shows the failure text and re-arms the button, so tapping it
        // again retries the download.
        updateButton.setText(R.string.upgrade_download_failed);
        updateButton.setOnTouchListener(new UpgradeClickListener(this));
        progressDrawable.progress = -1;
        progressDrawable.invalidateSelf();
    }

    /**
     * This dialog needs no action for the show notifications, so their bodies are empty.
     */
    @Override
    public void onGuideShow(@NonNull UpdateModel result) {
    }

    @Override
    public void onMaterialShow(@NonNull UpdateModel result) {
    }

    @Override
    public void onForceUpdateShow(@NonNull UpdateModel result) {
    }

    @Override
    public void onBetaShow(@NonNull UpdateModel result) {
    }
}
