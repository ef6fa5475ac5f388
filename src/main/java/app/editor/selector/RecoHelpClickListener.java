/*
 * Opens a new RecoLineHelperDialog on the editor activity's support fragment manager when help is
 * clicked; the dialog is shown with a null tag, so it cannot be found by tag.
 */
package app.editor.selector;

import com.eltator.library.video.widget.seek.module.recognizer.RecoLineHelperDialog;


public final class RecoHelpClickListener implements app.seek.recognize.track.RecoHelpClickListener {
    public final VideoEditContext presenter;

    public RecoHelpClickListener(VideoEditContext presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onRecoHelpClick() {
        VideoEditContext videoEditContext = this.presenter;
        new RecoLineHelperDialog().show(videoEditContext.activity.getSupportFragmentManager(), null);
    }
}
