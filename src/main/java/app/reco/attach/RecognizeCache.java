package app.reco.attach;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.seg.project.thing.find.FindSegType;
import com.eltator.library.video.bean.clip.Video;

import app.reco.attach.module.RecognizeModule;
import segment.result.SaveResult;
import segment.thing.SegThingIntermediate;
import recognize.mask.RecognizeTrack;
import i.m_2;
import i.p.c_2;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Combines material loading and the recognition module with feature matching, saving and per-type
 * control.
 */
public interface RecognizeCache extends MaterialLoadContract, RecognizeModule {
    void attachVideo(Video video, Video video2, Map<String, String> map);

    /**
     * Features are wrapped with their AttachInfo so each result stays tied to its attachment.
     */
    Object matchFeatures(
            List<AttachInfoWrapper<SegThingIntermediate>> list,
            c_2<? super List<SaveResult>> continuation);

    Object loadPending(c_2<? super m_2> continuation);

    /**
     * Features can be looked up either by a tracked mask or by a saved result.
     */
    List<SegThingIntermediate> featuresOf(RecognizeTrack recognizeTrack);

    List<SegThingIntermediate> featuresOf(SaveResult saveResult);

    /**
     * start, cancel and pause take one FindSegType; resume and reset take no type argument.
     */
    void start(FindSegType findSegType);

    void cancel(FindSegType findSegType);

    void pause(FindSegType findSegType);

    void resume();

    Object recognize(SegResource segResource, FeatureEnum featureEnum, String str, c_2<? super m_2> continuation);

    void reset();

    List<SegThingIntermediate> queryFeatures(
            List<? extends RecognizeTrack> list, long j, boolean z, FindSegType findSegType, Set<String> set, Object obj, boolean z2, String str);

    Object saveFeatures(List<AttachInfoWrapper<SegThingIntermediate>> list, c_2<? super m_2> continuation);
}
