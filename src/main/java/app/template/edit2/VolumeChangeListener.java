/*
 * Relays volume changes from the volume menu to the template presenter, which applies them to this
 * clip in the preview's texture view. When the fragment has no presenter, the change is dropped.
 */
package app.template.edit2;

import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.template.fragment.UseTemplateEditFragment;
import com.eltator.vanilla.widget.PreviewVideoTextureView;

import app.template.dialog.VolumeMenu;
import app.template.edit.TemplateOperations;

public final class VolumeChangeListener implements VolumeMenu.VolumeListener {
    public final UseTemplateEditFragment fragment;
    public final PreviewVideoTextureView previewView;
    public final Video video;

    public VolumeChangeListener(UseTemplateEditFragment fragment, PreviewVideoTextureView previewView, Video video) {
        this.fragment = fragment;
        this.previewView = previewView;
        this.video = video;
    }

    @Override
    public void onVolumeChanged(float volume) {
        TemplateOperations presenter = this.fragment.templatePresenter;
        if (presenter != null) {
            // The presenter is looked up on every change, so a presenter set after this listener
            // was created is still used.
            presenter.updateProgress(previewView.getTextureView(), video, volume, null);
        }
    }
}
