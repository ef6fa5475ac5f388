package app.render.drawing;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewKt;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;

import app.log.AppLog;
import app.reco.attach.AttachCacheManager;
import app.reco.attach.callback.RecognizedMapChangedListener;
import segment.result.SaveResult;
import recognize.mask.map.RecognizedMap;
import app.util.StringHelpers;
import app.video.edit.action.VideoEditPresenter;
import app.sync.SyncController;

/**
 * Presenter điều khiển nút vẽ và hiển thị tiến trình vẽ.
 */
public class RenderPresenter {
    // Panel giao diện chỉ số tiến trình, các tuỳ chọn xử lý vẽ
    public RenderPanel panel = new RenderPanel();

    // Lớp quản lý logic cho tính năng mặt nạ (màu nền/mask)
    public MaskPresenter maskPresenter;

    // Presenter cung cấp tiến trình nhận dạng
    public VideoEditPresenter videoEditPresenter;

    public SyncController syncController;

    // Activity để lấy chuỗi tài nguyên
    public Activity ctx;

    // View nút vẽ
    public View renderView;

    // View hiển thị text trạng thái khi xử lý
    public TextView renderText;

    public View extraView;

    // Hình ảnh hiển thị trạng thái vẽ
    public SimpleDraweeView renderImageView;
    // Cờ xác định trạng thái vẽ lại đang diễn ra hay không
    public boolean isRendering = false;


    // Listener cho các thao tác cập nhật trạng thái nhận dạng hình vẽ
    public RecognizedMapChangedListener rendererListener = new RecognizedMapChangedListener() {
        // Only maps that seekPresenter holds refresh the progress; changes to any other map are
        // ignored.
        @Override
        public void onRecognizedMapChanged(RecognizedMap map, SaveResult saveResult) {
            // Nếu hình map không nằm trong danh sách đang render thì bỏ qua
            if (!videoEditPresenter.seekPresenter.containsItem(map)) {
                return;
            }
            // Cập nhật hiển thị tiến trình vẽ lại
            updateRenderProgress();
        }
    };

    // Callback khi hàng đợi công việc rỗng: cập nhật trạng thái kích hoạt nút
    public AttachCacheManager.BatchPatternStreamCallback batchStreamCallback = new AttachCacheManager.BatchPatternStreamCallback() {
        @Override
        public void onJobEmptyOnce() {
            AppLog.debug("RenderModule", "onJobEmptyOnce");
            // Acts only while a drawing pass runs. refreshEnabled(false) also clears isRendering,
            // so later empty-queue events are ignored until rendering starts again.
            if (isRendering) {
                // vẽ xong -> refresh lại trạng thái nút
                refreshEnabled(false);
            }
        }
    };

    /**
     * The host that AttachCacheManager's start/detach tasks report to (StartCacheTask,
     * DetachCacheTask, StopCacheTask, ReleaseCacheTask).
     */
    public static class RenderCacheCallback implements AttachCacheManager.CacheHost {
        public final RenderPresenter owner;

        public RenderCacheCallback(RenderPresenter owner) {
            this.owner = owner;
        }

        /** Every attachment is gone: a running render pass is over, as on onJobEmptyOnce. */
        public void onAllDetached() {
            if (owner.isRendering) {
                owner.refreshEnabled(false);
            }
        }
    }

    /**
     * Cập nhật tiến trình vẽ lại, hiển thị lên UI.
     */
    public void updateRenderProgress() {
        // Progress is a fraction where 1 or more means recognition is done.
        float progress = videoEditPresenter.getRecognizeProgress();

        // Chuẩn hoá progress ra chuỗi: ví dụ 23%
        float percent = (progress * 100);
        StringBuilder sb = new StringBuilder();
        // The int cast truncates: progress 0.237 gives 23.7 and the label "23%".
        String percentLabel = StringHelpers.appendIntString(sb, (int) percent, "%");

        // Nút đang bật thì kèm theo phần trăm
        if (renderView.isEnabled()) {
            // Hiển thị chữ gợi ý + tiến trình %
            renderText.setText(ctx.getString(2131821326) + " " + percentLabel);
        } else {
            // A disabled button shows the label without a percentage.
            renderText.setText(ctx.getString(2131821326));
        }
        // Báo cho panel cập nhật tiến trình nếu panel đang hiện
        if (panel.progressView.getVisibility() == View.VISIBLE) {
            // Đang trong giai đoạn vẽ cụ thể
            panel.percentText.setText((int) percent + "%");
            panel.percentText.setVisibility(View.VISIBLE);
            // onDrawingFinished hides progressView, so the visibility check above stops a second
            // finish call on later updates.
            if (progress >= 1f) {
                // Khi vẽ xong, đánh dấu là thành công
                panel.onDrawingFinished(true);
            }
        }
    }

    /**
     * Kích hoạt hoặc kích hoạt lại nút bấm hiển thị trạng thái dựa vào các điều kiện.
     * @param isSyncing Đang ở trạng thái vẽ
     */
    public final void refreshEnabled(boolean isSyncing) {
        // Chỉ bật nút khi tiến trình chưa hoàn tất
        applyRenderState(!(videoEditPresenter.getRecognizeProgress() >= 1f), isSyncing);
    }

    /**
     * Đặt trạng thái hiển thị/hoạt động của các thành phần UI xử lý vẽ.
     * @param isEnabled Nút vẽ đang bật (có thể tương tác)
     * @param isSyncing Đang ở trạng thái vẽ
     */
    public final void applyRenderState(boolean isEnabled, boolean isSyncing) {
        AppLog.debug("renderEnable", "isSegRunning = " + isSyncing + "、enable = " + isEnabled);
        // Nếu trạng thái đã đúng, không cần update lại
        if (renderView.isEnabled() != isEnabled || isRendering != isSyncing) {
            // Reached only when the enabled state or the rendering flag differs from the current
            // one. Repeated calls with the same pair change nothing.
            renderView.setEnabled(isEnabled);

            renderText.setEnabled(isEnabled);
            renderImageView.setEnabled(isEnabled);
            extraView.setEnabled(isEnabled);
            // Must be updated here so that the next comparison and onJobEmptyOnce see the new
            // rendering state.
            isRendering = isSyncing;

            // Chỉ hiện renderView khi đang vẽ
            ViewKt.setVisible(renderView, isSyncing);

            // The animated image plays only while enabled and rendering. Otherwise a static image
            // is picked by the enabled state.
            if (isEnabled && isSyncing) {
                AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setUri("res:///2131755009")
                        .setAutoPlayAnimations(true).build();
                renderImageView.setController(draweeController);
            } else {
                if (isEnabled) {
                    renderImageView.setImageResource(2131231285);
                } else {
                    renderImageView.setImageResource(2131231284);
                }
            }
            // A disabled button drops any percentage that updateRenderProgress appended.
            if (!isEnabled) {
                renderText.setText(ctx.getString(2131821326));
            }
        }
    }
}
