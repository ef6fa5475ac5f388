/*
 * Carries one segmentation job on top of BitmapPair: the source bitmap, its LowerMaskInfo, the
 * describe data and a segmentation intermediate state. BitmapPair receives the bitmap, the bitmap
 * inside the mask's MaskBitmap, and the descriptor.
 */
package recognize.preprocess;

import android.graphics.Bitmap;

import com.eltator.library.recognize.bean.RecognizeDesc;
import kotlin.jvm.internal.Intrinsics;
import recognize.describe.DescribeDescInfo;
import recognize.describe.DescribeInfo;
import recognize.mask2.LowerMaskInfo;
import segment.result.BitmapPair;

public class ThingSegmentTask extends BitmapPair {

    /**
     * describeInfo and lastR5Info are non-final so they can be replaced after construction; only
     * describeInfo may start out null.
     */
    public DescribeInfo describeInfo;

    public DescribeDescInfo lastR5Info;

    public final RecognizeDesc.SegIntermediateState intermediateState;

    public final LowerMaskInfo thingMaskInfo;
    public final boolean refreshed;

    public ThingSegmentTask(Bitmap thingBmp, LowerMaskInfo thingMaskInfo, DescribeInfo describeInfo, DescribeDescInfo lastR5Info, long timestamp, RecognizeDesc thingDesc, boolean refreshed, RecognizeDesc.SegIntermediateState segIntermediateState) {
        // super runs before the null checks, so a null thingMaskInfo fails while maskBmp is being
        // read, not at its named check below.
        super(thingBmp, thingMaskInfo.maskBmp.bitmap, thingDesc);
        Intrinsics.checkNotNullParameter(thingBmp, "thingBmp");
        Intrinsics.checkNotNullParameter(thingMaskInfo, "thingMaskInfo");
        Intrinsics.checkNotNullParameter(lastR5Info, "lastR5Info");
        Intrinsics.checkNotNullParameter(thingDesc, "thingDesc");
        Intrinsics.checkNotNullParameter(segIntermediateState, "segIntermediateState");
        this.thingMaskInfo = thingMaskInfo;
        this.describeInfo = describeInfo;
        this.lastR5Info = lastR5Info;
        this.refreshed = refreshed;
        this.intermediateState = segIntermediateState;
    }
}
