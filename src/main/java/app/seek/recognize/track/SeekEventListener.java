/*
 * Callback contract for seek-track events. Only isSelecting returns a value. The other methods are
 * void notifications carrying sync info, feature results with a RecognizedMap, segment and range
 * changes on a RecognizeTrack, clip selection, changes and selector moves, a reset, and a text
 * message.
 */
package app.seek.recognize.track;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.video.bean.SyncInfo;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.widget.seek.module.recognizer.SegResultRangeChangeListener;
import com.eltator.library.video.widget.seek.module.selector.SelectorToucher;

import recognize.mask.RecognizeTrack;
import recognize.mask.map.RecognizedMap;

public interface SeekEventListener {
    boolean isSelecting();
    void onSyncInfo(SyncInfo syncInfo);
    void onFeatureResult(RecognizedMap map, int firstItem, FeatureEnum feature, String compareId, boolean isExtraction);
    void onFeatureSegChanged(RecognizedMap map);
    void onReset();
    void onSegmentUpdated(RecognizeTrack track);
    void onClipSelected(Clip clip);
    void onSelectorSizeMoved(Clip clip, SelectorToucher.SELECTOR selector);
    void onClipChanged(Clip clip);

    void onSegRangeChanged(RecognizeTrack track, int start, int end, SegResultRangeChangeListener.RangeType rangeType);
    void onMessage(String msg);
}
