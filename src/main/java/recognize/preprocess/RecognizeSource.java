package recognize.preprocess;

import android.util.Pair;

import app.reco.attach.CacheHandle;
import app.reco.attach.SegResource;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.seg.exception.MaskNotFoundException;
import com.eltator.library.recognize.seg.exception.OriNotFoundException;
import com.eltator.library.recognize.seg.project.thing.r5.exception.R5NotFoundException;
import recognize.describe.DescribeStore;
import recognize.mask.map.RecognizedMap;
import recognize.mask2.MaskStore;
import segment.thing.SegThingIntermediate;

import java.util.List;

@i.c_2
public interface RecognizeSource extends CacheHandle {
    /**
     * Declares separate exceptions for a missing mask, a missing origin and missing R5 data.
     */
    Object recognizeThing(SegThingIntermediate segThingIntermediate, SegResource segResource, i.p.c_2 continuation) throws MaskNotFoundException, OriNotFoundException, R5NotFoundException;

    MaskStore getMaskStore();

    DescribeStore getDescribeStore();

    /**
     * Counterpart of MaskStore.prepareRecognizerMap, without the size and duration arguments.
     */
    Object prepareRecognizer(String itemPath, boolean isVideo, boolean forceRefresh, List<? extends Pair<FeatureEnum, String>> categories, i.p.c_2<? super RecognizedMap> continuation);
}
