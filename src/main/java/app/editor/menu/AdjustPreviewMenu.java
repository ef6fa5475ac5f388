package app.editor.menu;

import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.app.AppCompatActivity;

import adjust.preview.listeners.CompositeInstruction;
import adjust.preview.listeners.TrackingStickerInstruction;
import com.eltator.library.video.bean.clip.Clip;
import app.editor.clip.action.EditorActionListener;
import app.editor.clip.action.VideoEditSubtitlePresenter;
import app.video.edit.action.VideoEditPresenter;

public class AdjustPreviewMenu extends PopLayerManager {
    public CompositeInstruction previewLayer;

    /** The 3D tracking preview that the tracking menu items work on (Tracking3DMenuItem, TrackingRemoveItem). */
    public final TrackingPreview trackingController;
    /** The same preview, as ReplaceClipMenuItem reads it. */
    public final TrackingPreview tracking3DTouchContainer;

    public AdjustPreviewMenu(AppCompatActivity activity, VideoEditPresenter context, EditorActionListener session, CompositeInstruction instruction) {
        super(activity, context, session);
        previewLayer = instruction;
        trackingController = tracking3DTouchContainer = new TrackingPreview(instruction.getTracking3DInstruction());
    }

    /** The tracking sticker presenter of the preview, under the names the menu items read. */
    public static final class TrackingPreview {
        public final TrackingStickerInstruction editPresenter;
        public final TrackingStickerInstruction editorContext;

        public TrackingPreview(TrackingStickerInstruction instruction) {
            editPresenter = editorContext = instruction;
        }

        public TrackingStickerInstruction getEditPresenter() {
            return editPresenter;
        }

        /** Removes the tracked clip from the preview's tracks and records the delete for undo. */
        public void deleteClip(Clip clip) {
            editPresenter.timelineEditor.removeClip(clip);
            editPresenter.opManager.delete(clip);
        }
    }

    @Override public void removePopLayer(AnimatorListenerAdapter listener) {
        // The base removal runs first, then the preview's 3D tracking fragment is removed; the action
        // listener must be a VideoEditSubtitlePresenter or the cast throws.
        super.removePopLayer(listener);
        ((VideoEditSubtitlePresenter)actionListener).removeFragment(previewLayer.getTracking3DInstruction().fragment);
    }
}
