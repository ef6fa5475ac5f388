/*
 * Contract for caption recognizers keyed by RecognizeCaption type, covering the support check,
 * recognition of a clip reported through a RecognizeCaptionCallback, cancellation, per-type
 * clearing and setup from EditorViews.
 */
package app.caption.recognize.callback;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.RecognizeCaption;

import caption.recognize.popup.RecognizeCaptionCallback;
import app.editor.selector.EditorViews;

public interface CaptionRecognizer {
    boolean supports(@RecognizeCaption.Type int type);
    void recognize(@RecognizeCaption.Type int type, Clip clip, boolean autoRetry, RecognizeCaptionCallback callback);
    void cancel();
    void clearType(@RecognizeCaption.Type int type);
    void setParams(EditorViews ctx);
}
