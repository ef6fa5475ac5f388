/*
 * A loading popup that runs a VideoChecker over a list of requests and appears only while
 * conversion work is pending. Results and failures reach the caller's CheckCallback through
 * WeakCheckListener, which also updates the progress text. Any dismissal stops the checker.
 */
package app.videocheck;

import android.app.Activity;
import android.view.Gravity;

import com.eltator.library.base.exception.CheckNullException;
import com.eltator.vanilla.R;
import com.eltator.vanilla.base.pop.LoadingPop;

import app.core.VideoUtils;
import app.log.AppLog;
import app.material.toast.ToastUtil;
import app.util.store.AppContext;

import java.lang.ref.WeakReference;
import java.util.List;

public class VideoCheckPop extends LoadingPop {
    public CompressOperation checker;

    @Override
    public void onDismiss(DismissType type) {
        // Every dismissal, including one caused by a finished or failed check, releases the
        // checker's convertors.
        checker.stop();
        AppLog.debug("VideoChecker", "dismiss:" + hashCode());
    }

    public VideoCheckPop(Activity activity) {
        super(activity);
        checker = new VideoChecker();
    }

    public boolean isCheckPopupShowing() {

        if (popupWindow == null) {
            return false;
        }
        return popupWindow.isShowing();
    }

    public final void startCheck(List<CompressRequest> materialFiles, CheckCallback callback) throws CheckNullException {
        try {
            // A false return means nothing needed converting and the listener already received the
            // result, so no popup is shown.
            boolean startTasks = checker.startCompress(materialFiles, new WeakCheckListener(this, callback));

            if (startTasks) {
                // A repeat start while the popup is visible keeps the existing window rather than
                // creating another.
                if (popupWindow != null && popupWindow.isShowing()) {
                    return;
                }
                createPopup();
                // Skips showing the window when the activity is finishing or destroyed.
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            }
        } catch (CheckNullException e) {
            handleCheckError(callback);
            throw e;
        }
    }

    /**
     * Releases the old checker's convertors before running a fresh VideoChecker on the new list.
     */
    public void restartCheck(List<CompressRequest> materialFiles, CheckCallback callback) throws CheckNullException {
        checker.stop();
        checker = new VideoChecker();
        startCheck(materialFiles, callback);
    }


    public interface CheckCallback {
        void onResult(List<CompressRequest> files);

        void onFailed();
    }

    /**
     * Holds the popup weakly so a running check does not keep it or its activity alive. Once the
     * popup is collected, result, failure and progress are all dropped and the CheckCallback is
     * never called.
     */
    public static class WeakCheckListener implements VideoChecker.CheckListener {

        public final WeakReference<VideoCheckPop> popupRef;
        public final CheckCallback callback;

        public WeakCheckListener(VideoCheckPop videoCheckPop, CheckCallback callback) {
            this.popupRef = new WeakReference<>(videoCheckPop);
            this.callback = callback;
        }

        @Override
        public void onResult(List<CompressRequest> sourceFile) {
            VideoCheckPop popup = popupRef.get();
            if (popup != null) {
                AppContext.MainHandlerHolder.INSTANCE.handler.post(new PopupDismissRunnable(this, popup, sourceFile));
            }
        }

        @Override
        public void onFailed() {
            VideoCheckPop popup = popupRef.get();
            if (popup != null) {
                popup.handleCheckError(callback);
            }
        }

        @Override
        public void onProgress(float progress) {
            VideoCheckPop popup = popupRef.get();
            if (popup != null) {
                if (popup.primaryText != null) {
                    // Progress is shown as a truncated percentage, so 0.375 displays as 37%.
                    popup.primaryText.setText(popup.activity.getString(R.string.processing_progress) + " " + (int) (progress * 100) + "%");
                }
            }
        }
    }

    /**
     * 检查失败：关闭弹窗、提示错误并回调失败
     */
    public final void handleCheckError(CheckCallback callback) {
        // Dismisses only when a window was created. It then always shows the generic error toast
        // and reports failure.
        if (popupWindow != null) {
            dismissWithCallback(false);
        }
        ToastUtil.showToast(VideoUtils.appContext.getString(R.string.rm_default_error));

        if (callback != null) {
            callback.onFailed();
        }
    }
}
