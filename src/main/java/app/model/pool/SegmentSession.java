/*
 * Holds one segmentation request: its fixed task config and its listener, plus mutable fields for
 * input and result bitmaps, recognition output and an error.
 */
package app.model.pool;

import android.graphics.Bitmap;

import com.eltator.library.recognize.bean.RecognizeDesc;

import app.reco.attach.AttachInfo;
import app.recognize.model.ModelListener;
import recognize.queue.RecognizerTask;

public class SegmentSession {

    public final RecognizerTask config;//识别任务的配置和参数
    public RecognizeDesc recognizeDesc;//识别的结果
    public RecognizeDesc.SegIntermediateState segState;//分割的中间状态
    public Bitmap bitmap;
    public Bitmap resultBitmap;
    public ModelListener listener;
    public Exception error;

    public SegmentSession(RecognizerTask config, ModelListener listener) {
        this.config = config;
        this.listener = listener;
    }
    /**
     * Returns true as soon as one attachment has aborted set, and false when config.attachments is
     * empty.
     */
    public boolean isAnyEnabled() {
        for(AttachInfo info: config.attachments) {
            if (info.aborted) {
                return true;
            }
        }
        return false;
    }

}
