/*
 * Bundles the editor's shared state, meaning the activity, presenter, layer manager, views and
 * helpers, into one public holder that the listeners in this package take in their constructors.
 * It also serves as the callback when the ending file is prepared. It offers two actions: adding a
 * file as a video layer through the sync controller, and showing tracker tips in the tracking
 * caption view. Its fields are public, mutable and not set here, so they must be assigned before
 * any listener reads them.
 */
package app.editor.selector;

import android.view.View;
import android.widget.ImageView;

import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.VideoEditActivity;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;
import com.eltator.vanilla.activity.video.menu.layer.mask.status.MaskCaptionStatus;
import com.eltator.vanilla.activity.video.menu.layer.mask.status.MaskCaptionView;
import com.eltator.vanilla.activity.video.widget.keyframe.KeyFrameView;
import com.eltator.vanilla.activity.video.widget.touch.TouchContainer;
import com.eltator.vanilla.activity.video.widget.touch.Tracking3DTouchContainer;

import app.video.edit.action.UploadErrorTask;
import app.video.edit.action.VideoEditPresenter;
import download.EndingManager;
import app.editor.menu.LayerManager;
import newbie.NewbieGuideController;
import app.editor.clip.action.EditorActionListener;
import app.video.effect.TimelineEditor;

import java.io.File;

/**
 * 编辑器上下文
 */
public class VideoEditContext implements EndingManager.EndingCallback {
    public VideoEditActivity activity;

    public NewbieGuideController materialHolder;
    public EditorActionListener trackAdapter;
    public LayerManager layerManager;
    public ImageView imageView;

    public VideoEditPresenter instruction;
    public TouchContainer touchContainer;
    public Tracking3DTouchContainer.TrackingMatrixProvider touchListener;
    public Tracking3DTouchContainer tracking3DContainer;
    public VideoSeekView seekView;
    public MaskPresenter maskPresenter;
    public KeyFrameView keyFrameView;
    public TimelineEditor player;
    public ContextCallback contextListener;

    public View view;

    /**
     * 添加图层文件
     */
    public void addAttachFile(File file, boolean b) {
        // Wraps the file path as a video attach item. b is passed to UploadErrorTask unchanged.
        VideoAttachItem task = IAttachItem.asVideo().asItem(file.getPath()).create();
        VideoEditPresenter instruction = this.instruction;
        instruction.syncController.runSynced(new UploadErrorTask(instruction, task, b));
    }

    /**
     * 跟踪器提示
     */
    public final void showTrackerTips() {
        // If the layout has no tracking caption view, the tips are skipped without notice.
        MaskCaptionView captionView = activity.findViewById(R.id.tracking_caption);
        if (captionView == null) return;
        captionView.setMaskCaptionStatus(MaskCaptionStatus.DRAGGING_TRACKER_TIPS, 2131821483);
        // Each call installs a new MaskCaptionListener, so the caption's action reports the
        // tracking menu item as removed.
        captionView.setOnActionListener(new MaskCaptionListener(this));
    }

    /**
     * An empty interface; the contextListener field uses it as its type.
     */
    public interface ContextCallback {
    }
}
