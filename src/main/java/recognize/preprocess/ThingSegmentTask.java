package recognize.preprocess;

import android.graphics.Bitmap;

import com.eltator.library.recognize.bean.RecognizeDesc;
import i.s.b.r_2;
import recognize.describe.DescribeDescInfo;
import recognize.describe.DescribeInfo;
import recognize.mask2.LowerMaskInfo;
import segment.result.BitmapPair;

@i.c_2
public class ThingSegmentTask extends BitmapPair {

    /**
     * This field is mutable and left unchecked, so it may be null.
     */
    public DescribeInfo describeInfo;

    public DescribeDescInfo lastR5Info;

    public final RecognizeDesc.SegIntermediateState intermediateState;

    public final LowerMaskInfo thingMaskInfo;
    public final boolean refreshed;

    public ThingSegmentTask(Bitmap thingBmp, LowerMaskInfo thingMaskInfo, DescribeInfo describeInfo, DescribeDescInfo lastR5Info, long timestamp, RecognizeDesc thingDesc, boolean refreshed, RecognizeDesc.SegIntermediateState segIntermediateState) {
        // super needs the mask bitmap, so thingMaskInfo is dereferenced before its own check. A
        // null value fails on this line.
        super(thingBmp, thingMaskInfo.maskBmp.bitmap, thingDesc);
        r_2.e(thingBmp, "thingBmp");
        r_2.e(thingMaskInfo, "thingMaskInfo");
        r_2.e(lastR5Info, "lastR5Info");
        r_2.e(thingDesc, "thingDesc");
        r_2.e(segIntermediateState, "segIntermediateState");
        this.thingMaskInfo = thingMaskInfo;
        this.describeInfo = describeInfo;
        this.lastR5Info = lastR5Info;
        this.refreshed = refreshed;
        this.intermediateState = segIntermediateState;
    }
}
