/*
 * Adapts CaptionRecognizer by passing each call unchanged to a single chosen implementation, so
 * callers see one recognizer whichever one the config selected.
 */
package caption.recognize.popup;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.RecognizeCaption;
import com.eltator.vanilla.AppConfigManager;

import app.caption.recognize.callback.CaptionRecognizer;
import app.caption.recognize.callback.MultiClipCaptionRecognizer;
import app.caption.recognize.callback.LegacyCaptionRecognizer;
import app.editor.selector.EditorViews;

/**
 * Chooses its recognizer once, at instance init: MultiClipCaptionRecognizer(0) when analyticsEnabled is
 * set, else LegacyCaptionRecognizer. Later config changes do not switch it, and every call forwards to
 * it.
 */
public class ConfigurableRecognizeStrategy implements CaptionRecognizer {
    /**
     * The field is public and non-final, so the choice made at init can be replaced from outside;
     * each method reads it at call time.
     */
    public CaptionRecognizer strategy;

    {
        strategy = AppConfigManager.getInstance().analyticsEnabled ? new MultiClipCaptionRecognizer(0) : new LegacyCaptionRecognizer();
    }

    @Override
    public void cancel() {
        strategy.cancel();
    }

    @Override
    public void setParams(EditorViews views) {
        strategy.setParams(views);
    }

    @Override
    public boolean supports(@RecognizeCaption.Type int type) {
        return strategy.supports(type);
    }

    @Override
    public void recognize(@RecognizeCaption.Type int type, Clip clip, boolean useAi, RecognizeCaptionCallback callback) {
        // The callback is passed through unchanged, so results, clears, progress and counts come
        // from the chosen recognizer, not from this adapter.
        strategy.recognize(type, clip, useAi, callback);
    }

    @Override
    public void clearType(@RecognizeCaption.Type int type) {
        strategy.clearType(type);
    }
}
