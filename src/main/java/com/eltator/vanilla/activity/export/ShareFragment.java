/*
 * Shows the screen that follows an export: the exported video's thumbnail, a replay button, and
 * buttons that each share the file through one channel. onViewCreated reads the output path and
 * the edit-duration record from the arguments and sends the buttons' clicks to onClick.
 * onActivityCreated then builds the TordeViaHost and takes the thumbnail from the host activity. A
 * share click stores an IShare in shareImpl and calls startShare, and onActivityResult later hands
 * the result to that same shareImpl. Replay and sharing read the fields outputFile, thumbnail and
 * fullScreen, so they rely on both setup callbacks having run first.
 */
package com.eltator.vanilla.activity.export;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.transition.Fade;
import androidx.transition.Transition;
import androidx.transition.TransitionInflater;

import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.eltator.share.IShare;
import com.eltator.share.ShareException;
import com.eltator.share.args.VideoShareArgs;
import com.eltator.share.impl.BilibiliShare;
import com.eltator.share.impl.ByteDanceShare;
import com.eltator.share.impl.SystemShare;
import com.eltator.share.impl.WeChatShare;
import com.eltator.share.impl.WeiBoShare;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.tordevia.base.BaseTordeViaActivity;
import com.eltator.vanilla.activity.video.tordevia.normal.NormalLandscapeTordeViaActivity;
import com.eltator.vanilla.activity.web.WebActivity;
import com.eltator.vanilla.statistics.duration.EditDuration;
import com.eltator.vanilla.statistics.module.ShareChannel;

import app.core.VideoUtils;
import app.editor.animation.BitmapZoomAnimator;
import app.valvitor.TordeViaHost;
import app.valvitor.TordeViaLauncher;
import app.export.ui.ExportEventListener;
import app.export.ui.SaveThumbnailRunnable;
import app.export.ui.ThumbnailProvider;
import app.track.impl.TrackerHub;
import app.video.util.VideoUtilsKt;
import app.core.AppExecutors;
import app.core.common.util.ui.touch.PressFeedbackListener;

import java.io.File;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public final class ShareFragment extends Fragment implements View.OnClickListener {
    //region data
    public static final int DEFAULT_VALUE = 0;
    /**
     * Name of outputFile without its extension, set in onViewCreated; for example "abc123.mp4"
     * gives "abc123".
     */
    public String fileHash;

    /**
     * Built from the ARGS_OUTPUT_FILE argument; it is the path replay plays and the default file
     * startShare sends.
     */
    public File outputFile;
    /**
     * Stays null unless the host activity is a ThumbnailProvider that returns a bitmap; replay and
     * the bilibili press do nothing while it is null.
     */
    public Bitmap thumbnail;
    /**
     * Channel picked by the most recent share click; it is kept so that onActivityResult can pass
     * the channel's result back to the same instance.
     */
    public IShare shareImpl;
    /**
     * Set to the activity's external cache dir just before SaveThumbnailRunnable is queued with
     * this fragment.
     */
    public File cacheDir;
    public ImageView ivThumbnail;
    /**
     * Created in onActivityCreated; replay and the result handling both go through its activity,
     * container and player.
     */
    public TordeViaHost fullScreen;

    /**
     * Called by the tv_back button; if it is null, that button only records the tracking event.
     */
    public ExportEventListener exportListener;
    public EditDuration editDuration;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity requireActivity = requireActivity();
        // Built here rather than in onViewCreated because it needs the attached activity.
        fullScreen = new TordeViaHost(requireActivity);

        FragmentActivity act = getActivity();
        // Any other host leaves thumbnail null, so replay does nothing.
        if (act instanceof ThumbnailProvider) {
            Bitmap bitmap = ((ThumbnailProvider) act).getThumbnail();
            if (bitmap != null) {
                thumbnail = bitmap;
                // Width is capped at the screen width minus 90dp, which leaves a margin around the
                // preview.
                ivThumbnail.setMaxWidth(UIUtil.getScreenWidth(requireContext()) - VideoUtils.dpToPx(90.0F));
                // Max height is the screen height in dp minus 480dp, converted back to px. For
                // example, 2400px at density 3 is 800dp, minus 480 gives 320dp, which is 960px.
                // A screen under 480dp high leaves the height uncapped.
                float dpHeight = VideoUtils.getScreenHeight(requireContext()) / Resources.getSystem().getDisplayMetrics().density - 480;
                ivThumbnail.setMaxHeight(dpHeight > 0 ? VideoUtils.dpToPxWithContext(VideoUtils.appContext, dpHeight) : Integer.MAX_VALUE);
                int width = thumbnail.getWidth();
                int height = thumbnail.getHeight();
                ivThumbnail.setImageBitmap(thumbnail);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only errors reach the user, as a toast; complete and cancel are ignored.
        if (shareImpl != null) {
            shareImpl.onActivityResult(requestCode, resultCode, data, new IShare.ShareCallBack() {

                @Override
                public void onComplete() {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(ShareException e) {
                    // The callback can run after the fragment has detached, in which case the
                    // toast is skipped.
                    Activity activity = getActivity();
                    if (activity != null) {
                        VideoUtils.showToast(activity, activity.getString(R.string.share_failed));
                    }
                }
            });
        }

        if (fullScreen != null) {
            // 101: back from the landscape player, 102: back from the portrait player
            if (requestCode == 101 || requestCode == 102) {
                // The static frame is read and cleared on both request codes, so a later result
                // cannot pick up this frame again.
                Bitmap bitmap = BaseTordeViaActivity.lastFrame;
                BaseTordeViaActivity.lastFrame = null;
                if (requestCode == 102) {
                    BitmapZoomAnimator zoomAnimator = fullScreen.player;
                    if (zoomAnimator != null && zoomAnimator.reverseAnimator != null) {
                        zoomAnimator.bitmapView.setImageBitmap(bitmap);
                        zoomAnimator.reverseAnimator.start();
                        // Nulled after starting, so the reverse zoom runs at most once for each
                        // forward zoom.
                        zoomAnimator.reverseAnimator = null;
                    }
                }
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A null view maps to null and matches no branch, but the click is still passed to the
        // tracking helper at the end.
        Integer valueOf = v == null ? null : v.getId();
        if (valueOf != null && valueOf == R.id.iv_export_close) {
            TrackerHub.track("ExportPage_Back");
            // 页面关闭
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        } else if (valueOf != null && valueOf == R.id.tv_back) {
            TrackerHub.track("ExportPage_Exit");
            if (exportListener != null) {
                exportListener.onExportEvent();
            }
        } else if (valueOf != null && valueOf == R.id.iv_replay) {
            if (thumbnail != null) {
                int[] location = new int[2];
                ivThumbnail.getLocationOnScreen(location);
                float rawX = location[0];
                float rawY = location[1];
                // Screen bounds of the thumbnail. For example, at location (45, 300) with a
                // measured size of 990x560 this is (45, 300, 1035, 860); the 72px status-bar shift
                // below turns it into (45, 228, 1035, 788).
                RectF rectOnWindow = new RectF(
                        rawX,
                        rawY,
                        location[0] + ivThumbnail.getMeasuredWidth(),
                        location[1] + ivThumbnail.getMeasuredHeight()
                );
                rectOnWindow.offset(0, -ImmersionBar.getStatusBarHeight(this));
                String path = outputFile.getPath();
                int[] videoSize = VideoUtilsKt.getVideoSize(path);
                // A null size ends the replay without playing anything.
                if (videoSize != null) {
                    int videoWidth = videoSize[0];
                    int videoHeight = videoSize[1];
                    int statusBarHeight = ImmersionBar.getStatusBarHeight(fullScreen.activity);
                    // portrait videos zoom out of the thumbnail, the others open the landscape player
                    if (videoWidth * 1.0F / videoHeight < 1.0F) {
                        BitmapZoomAnimator zoomAnimator = fullScreen.player;
                        if (zoomAnimator != null) {
                            zoomAnimator.startZoomAnimation(fullScreen.container, rectOnWindow, videoWidth, videoHeight, thumbnail,
                                    statusBarHeight, new TordeViaLauncher(fullScreen, path, thumbnail));
                        }
                    } else {
                        Activity activity = fullScreen.activity;
                        // The cover is passed through a static field on the base player class
                        // rather than through the intent.
                        BaseTordeViaActivity.pendingCover = thumbnail;
                        Intent intent = new Intent(activity, NormalLandscapeTordeViaActivity.class);
                        intent.putExtra("PATH", path);
                        intent.putExtra("AUTO_PLAY", true);
                        // Request code 101 is the value onActivityResult checks for this landscape
                        // return.
                        activity.startActivityForResult(intent, 101);
                    }
                }
            }
        } else if (valueOf != null && valueOf == R.id.gp_wechat) {
            // Each share button replaces shareImpl, reports its channel, then shares with default
            // arguments.
            shareImpl = new WeChatShare();
            VideoUtilsKt.reportExportShareClick(ShareChannel.wechat);
            startShare(null);
        } else if (valueOf != null && valueOf == R.id.gp_weibo) {
            shareImpl = new WeiBoShare();
            VideoUtilsKt.reportExportShareClick(ShareChannel.weibo);
            startShare(null);
        } else if (valueOf != null && valueOf == R.id.gp_tiktok) {
            shareImpl = new ByteDanceShare();
            VideoUtilsKt.reportExportShareClick(ShareChannel.tiktok);
            startShare(null);
        } else if (valueOf != null && valueOf == R.id.gp_more) {
            shareImpl = new SystemShare();
            VideoUtilsKt.reportExportShareClick(ShareChannel.more);
            startShare(null);
        } else if (valueOf != null && valueOf == R.id.iv_help) {
            WebActivity.Companion.launch(
                    getContext(),
                    VideoUtilsKt.getActivityBaseUrl() + "bugu/creatorCommunity",
                    "", false, false, false, false, null, false
            );
        }
        // Runs for every click, including clicks on ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Requires shareImpl to be set. init must run before canShare. With null args, it shares
     * outputFile with the default topic. If the channel's app is missing, or the share fails to
     * start, it shows a toast. It does nothing while detached.
     */
    public final void startShare(VideoShareArgs args) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // init must come before canShare, as the channel is only checked after it is set up
            // with this activity.
            shareImpl.init(activity);
            if (shareImpl.canShare()) {
                // Arguments from the caller are used as they are; only a null builds the default
                // file-and-topic arguments.
                if (args == null) {
                    args = new VideoShareArgs();
                    args.setVideoFilePath(outputFile.getAbsolutePath());
                    args.setTopic(getString(R.string.share_topic));
                }
                try {
                    shareImpl.shareVideo(activity, args);
                } catch (ShareException e) {
                    VideoUtils.showToast(activity, getString(R.string.share_failed));
                }
            } else {
                VideoUtils.showToast(activity, getString(R.string.not_install));
            }
        }
    }
    //endregion

    //region life cycle
    @SuppressLint("ClickableViewAccessibility")
    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // The argument must be present: a null path makes the File constructor throw
        // NullPointerException.
        String arg = args == null ? null : args.getString("ARGS_OUTPUT_FILE");
        outputFile = new File(arg);
        fileHash = kotlin.io.FilesKt.getNameWithoutExtension(outputFile);

        ivThumbnail = view.findViewById(R.id.iv_thumbnail);
        view.findViewById(R.id.iv_export_close).setOnClickListener(this);
        view.findViewById(R.id.iv_replay).setOnClickListener(this);
        view.findViewById(R.id.tv_back).setOnClickListener(this);
        view.findViewById(R.id.gp_wechat).setOnClickListener(this);
        view.findViewById(R.id.gp_weibo).setOnClickListener(this);
        view.findViewById(R.id.gp_tiktok).setOnClickListener(this);
        view.findViewById(R.id.gp_more).setOnClickListener(this);
        View tvHelp = view.findViewById(R.id.iv_help);
        tvHelp.setOnClickListener(this);
        // Bilibili reacts through the touch listener's performPress rather than onClick, and its
        // click is reported even when there is no activity or thumbnail.
        view.findViewById(R.id.tv_bilibili).setOnTouchListener(new PressFeedbackListener() {
            @Override
            public void performPress(View v) {
                FragmentActivity activity = getActivity();
                if (activity != null && thumbnail != null) {
                    cacheDir = activity.getExternalCacheDir();
                    // shareImpl is set before the runnable is queued, so the runnable sees the
                    // bilibili channel when it runs on the executor.
                    shareImpl = new BilibiliShare();
                    AppExecutors.Holder.INSTANCE.executor.execute(new SaveThumbnailRunnable(ShareFragment.this, activity));
                }
                VideoUtilsKt.reportExportShareClick(ShareChannel.bilibili);
            }
        });

        // A separate instance used only to probe whether bilibili can share; if it cannot, the
        // gp_bilibili group keeps the visibility it was inflated with.
        IShare bilibililShare = new BilibiliShare();
        bilibililShare.init(getActivity());
        if (bilibililShare.canShare()) {
            View gpBilibli = view.findViewById(R.id.gp_bilibili);
            gpBilibli.setVisibility(View.VISIBLE);
        }

        Bundle arguments = getArguments();
        // EDITDURATION must be supplied, because setReset is called on the result with no null
        // check.
        editDuration = (EditDuration) (arguments == null ? null : arguments.getSerializable("EDITDURATION"));
        editDuration.setReset(true);
        if (editDuration.IsStartTimeTypeExist()) {
            // The duration is reported only when a start-time type was recorded, tagged EXPORT,
            // and ends at the current time.
            editDuration.reportDuration(VideoUtils.getAppContext(), editDuration.getStartTimeType(), "EXPORT", System.currentTimeMillis());
        }

        // Lets the tracking helper record the view creation.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Transition transition = new Fade();
        // The thumbnail is left out of the 1000ms fade so that it animates only through the 300ms
        // move shared-element transition below.
        transition.excludeTarget(R.id.iv_thumbnail, true);
        transition.setDuration(1000);
        setEnterTransition(transition);
        Transition sharedElementEnter = TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move);
        sharedElementEnter.setDuration(300);
        setSharedElementEnterTransition(sharedElementEnter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the view to the container.
        return inflater.inflate(R.layout.fragment_export_edge_toedge, container, false);
    }

    /**
     * This and the next three overrides call super first, then pass the visibility or lifecycle
     * change to the tracking helper.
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    //endregion
}
