package app.editor.menu;

import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.app.AppCompatActivity;

import adjust.preview.listeners.CompositeInstruction;
import app.editor.clip.action.EditorActionListener;
import app.editor.clip.action.VideoEditSubtitlePresenter;
import app.video.edit.action.VideoEditPresenter;

public class AdjustPreviewMenu extends PopLayerManager {
    public CompositeInstruction previewLayer;

    public AdjustPreviewMenu(AppCompatActivity activity, VideoEditPresenter context, EditorActionListener session, CompositeInstruction instruction) {
        super(activity, context, session);
        previewLayer = instruction;
    }

    @Override public void removePopLayer(AnimatorListenerAdapter listener) {
        // The base removal runs first, then the preview's 3D tracking fragment is removed; the action
        // listener must be a VideoEditSubtitlePresenter or the cast throws.
        super.removePopLayer(listener);
        ((VideoEditSubtitlePresenter)actionListener).removeFragment(previewLayer.getTracking3DInstruction().fragment);
    }
}
