package caption.recognize.popup;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.RecognizeCaption;

import app.caption.recognize.callback.CaptionRecognizer;
import app.caption.recognize.callback.MultiClipCaptionRecognizer;
import app.editor.selector.EditorViews;

/**
 * Forwards every CaptionRecognizer call to a single delegate. The delegate is a MultiClipCaptionRecognizer
 * built with 1 at instance init, and the public field can be replaced later.
 */
public class DelegatingRecognizeStrategy implements CaptionRecognizer {
    public CaptionRecognizer delegate;

    {
        delegate = new MultiClipCaptionRecognizer(1);
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public void setParams(EditorViews views) {
        delegate.setParams(views);
    }

    @Override
    public boolean supports(@RecognizeCaption.Type int type) {
        return delegate.supports(type);
    }

    @Override
    public void recognize(@RecognizeCaption.Type int type, Clip clip, boolean useAi, RecognizeCaptionCallback callback) {
        delegate.recognize(type, clip, useAi, callback);
    }

    @Override
    public void clearType(@RecognizeCaption.Type int type) {
        delegate.clearType(type);
    }
}
