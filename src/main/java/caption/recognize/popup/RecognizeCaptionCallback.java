/*
 * Receives the results of a recognize call for one recognition type: the recognized captions
 * (possibly null), clear events, progress changes and count changes.
 */
package caption.recognize.popup;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.RecognizeCaption;

import java.util.List;

public interface RecognizeCaptionCallback {
    void onRecognized(@RecognizeCaption.Type int type, @Nullable final List<RecognizeCaption> recognizeCaptions);

    void onCleared(@RecognizeCaption.Type int type);

    void onStatusChanged(@RecognizeCaption.Type int type, int progress);

    void onCountChanged(@RecognizeCaption.Type int type, int count);
}
