package app.render.drawing;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import app.track.impl.TrackerHub;
import app.attach.picture.AttachedPicturePresenter;
import app.video.edit.action.VideoEditPresenter;
import app.editor.menu.LayerManager;
import app.stat.event.TimeStats;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

/**
 * Hides a fixed set of editor views while drawing runs, then restores each one's earlier
 * visibility.
 */
public class RenderPanel {

    // Map hoặc cache lưu trạng thái tạm của các View trước khi bị ẩn (setVisibility(GONE))
    public Map<Integer, Integer> cacheViewState = new HashMap<>();

    /**
     * The first runnable runs when the other views are hidden, the second when they are restored.
     * A null pair skips both.
     */
    public Pair<Runnable, Runnable> progressListener;

    // Các View liên quan đến quá trình "Đang xử lý" bức ảnh (preview, progress bar, kết quả, tiêu đề ...)
    public SimpleDraweeView previewView;

    public View progressView;
    public TextView percentText;
    public View resultView;

    public ImageView closeIcon;
    public TextView titleText;

    // Khối các View được hiển thị/ẩn theo từng phần giao diện
    public View actionGroup;
    public View topGroup;
    public View cutGroup;
    public View patternGroup;
    public View videoActionLayout;
    public View rightActionLayout;
    public View magicRenderGroup;

    // Các Presenter đang tham gia quản lý xử lý bức ảnh
    public AttachedPicturePresenter attachedPicturePresenter;
    public VideoEditPresenter videoEditPresenter;
    public LayerManager layerManager;

    // Activity chính
    public Activity activity;

    /**
     * Cập nhật UI khi người dùng hủy quá trình xử lý ảnh hoặc khi quá trình kết thúc.
     * @param isSuccess Có thành công hay bị hủy
     */
    public final void onDrawingFinished(boolean isSuccess) {
        // Gỡ bỏ ảnh hiện tại khỏi previewView (SimpleDraweeView)
        previewView.setController(null);

        // Ẩn tiến trình
        progressView.setVisibility(View.GONE);

        // Khôi phục lại các view đã bị ẩn
        setPanelVisible(false);

        // The drawing state is released before the result view is shown, on success and cancel
        // alike.
        videoEditPresenter.seekPresenter.setActive(false);
        videoEditPresenter.timelineEditor.setLocked(false);

        // Hiện kết quả
        resultView.setVisibility(View.VISIBLE);

        // Both branches send the same takeTime. Only the event name separates completion from
        // cancel.
        if (isSuccess) {
            TimeStats instance = TimeStats.instance;
            HashMap<String, String> map = new HashMap<>();
            // takeTime is in seconds since TimeStats.mForceRenderStart: 2500 ms elapsed gives 2.5
            // before TimeStats.format is applied.
            String takeTime = TimeStats.format.format(Float.valueOf((System.currentTimeMillis() - TimeStats.mForceRenderStart) / 1000.0F));
            map.put("takeTime", takeTime);
            TrackerHub.instance.trackValues("Auto_Drawing_Done", map);
        } else {
            TimeStats instance = TimeStats.instance;
            HashMap<String, String> map = new HashMap<>();
            String takeTime = TimeStats.format.format(Float.valueOf((System.currentTimeMillis() - TimeStats.mForceRenderStart) / 1000.0F));
            map.put("takeTime", takeTime);
            TrackerHub.instance.trackValues("Drawing_Cancel", map);
        }
    }

    /**
     * Each call overwrites the cached state for this id. Hiding twice before a restore therefore
     * caches GONE, and the view stays hidden on restore.
     */
    public final void saveAndHide(View view) {
        // Lưu trạng thái hiện tại vào cache, rồi set GONE
        cacheViewState.put(view.getId(), view.getVisibility());
        view.setVisibility(View.GONE);
    }

    /**
     * A view with no cached entry comes back VISIBLE, whatever it was before.
     */
    public final void restoreVisibility(View view) {
        Integer visibility = cacheViewState.get(view.getId());
        view.setVisibility(visibility != null ? visibility : View.VISIBLE);
    }

    /**
     * Ẩn hoặc khôi phục nhóm View khi panel được kích hoạt hoặc kết thúc xử lý ảnh.
     * @param isVisible true: ẩn các nhóm view khác, false: khôi phục chúng
     */
    public final void setPanelVisible(boolean isVisible) {
        // Hide and restore must be paired, because the restore path reads the cache written here.
        // The cache is keyed by view id, so views that share an id share one entry.
        if (isVisible) {
            //Ẩn tất cả view liên quan
            saveAndHide(closeIcon);
            saveAndHide(actionGroup);
            saveAndHide(topGroup);
            saveAndHide(cutGroup);
            saveAndHide(patternGroup);
            saveAndHide(videoActionLayout);
            saveAndHide(rightActionLayout);
            saveAndHide(magicRenderGroup);

            Pair<Runnable, Runnable> callback = progressListener;
            if (callback != null) {
                callback.getFirst().run();
            }
            layerManager.setVisible(false);
        } else {
            // Hiện lại toàn bộ nhóm view và reset các UI về trạng thái ban đầu
            restoreVisibility(closeIcon);
            restoreVisibility(actionGroup);
            restoreVisibility(topGroup);
            restoreVisibility(cutGroup);
            restoreVisibility(patternGroup);
            restoreVisibility(videoActionLayout);
            restoreVisibility(rightActionLayout);
            restoreVisibility(magicRenderGroup);
            Pair<Runnable, Runnable> callback = progressListener;
            if (callback != null) {
                callback.getSecond().run();
            }
            layerManager.setVisible(true);
        }

        // Runs on both paths, whether views are being hidden or restored.
        attachedPicturePresenter.stop();

    }
}
