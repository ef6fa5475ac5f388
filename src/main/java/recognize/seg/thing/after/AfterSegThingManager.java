/*
 * Persists the outcome of one thing-segmentation frame and turns it into a SaveResult. The
 * incoming frame result is cast to SegThingIntermediate, and its find type splits the work.
 * I-frames save describe info through the DescribeStore. Other frames run the rule chain and save
 * the mask through the file and mask stores. The store references arrive through setResult and
 * bindThingManagers, and both must be called before processIntermediate. A per-sequence latch is
 * counted down once along the way, and failures inside the main branch become a failure SaveResult
 * instead of propagating.
 */
package recognize.seg.thing.after;

import com.eltator.library.recognize.seg.project.thing.find.FindSegType;
import com.eltator.library.base.utils.recognize.MASK_MODE;
import com.eltator.library.recognize.bean.RecognizeDesc;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.seg.project.thing.r5.exception.R5NotFoundException;

import app.core.VideoUtils;
import app.log.AppLog;
import app.reco.attach.SegFrameResult;
import app.reco.attach.SegResource;
import recognize.model.UniqueManagers;
import segment.thing.FindSegThingFrameResult;
import segment.thing.SegThingIntermediate;
import recognize.describe.DescribeInfo;
import recognize.describe.DescribeStore;
import recognize.mask2.MaskStore;
import recognize.preprocess.ThingSegmentTask;
import app.r5.rule.RecognizeDescSaver;
import app.r5.rule.RuleChain;
import segment.result.SaveResult;
import segment.result.SegResult;
import app.recognize.save.spi.ExtendedStore;

/**
 * 识别处理后的行为
 */
public final class AfterSegThingManager implements AfterSegThingHandler {

    /**
     * Used only for I-frames that carry describe info; set by bindThingManagers.
     */
    public DescribeStore mR5Manager;
    /**
     * Saves the mask for non-I-frames in the main path; set by bindThingManagers.
     */
    public MaskStore mMaskThingManager;
    /**
     * Taken from the managers passed to setResult; used for the early mask save and to look up the
     * saved original path.
     */
    public ExtendedStore mFileManager;


    /**
     * Does nothing, and the store references are left as they are.
     */
    @Override
    public void release() {

    }

    @Override
    public void setResult(UniqueManagers managers) {
        this.mFileManager = managers.fileManager;
    }

    @Override
    public void bindThingManagers(DescribeStore r5Manager,
                                  MaskStore maskThingManager) {
        this.mR5Manager = r5Manager;
        this.mMaskThingManager = maskThingManager;
    }

    /**
     * The input is cast to SegThingIntermediate, so any other SegFrameResult type throws
     * ClassCastException outside the catch; none of the three store fields is null-checked.
     */
    @Override
    public SaveResult processIntermediate(SegFrameResult segFrameResult) {
        SaveResult result;
        SegThingIntermediate segIntermediate = (SegThingIntermediate) segFrameResult;
        FindSegThingFrameResult findSegThingFrameResult = segIntermediate.findSegThingFrameResult;
        SegResource segResource = segIntermediate.segThingResource;
        // Any find type other than FindSegType.IFRAME is handled as a normal frame, which must
        // carry a segmentation result.
        boolean isIFrame = findSegThingFrameResult.segFindType == FindSegType.IFRAME;
        String thingName = segIntermediate.category;
        // The aligned time, not the raw frame time, keys every save and the returned SaveResult.
        long timestamp = VideoUtils.alignToFrame(findSegThingFrameResult.segThingFrameTime);

        ThingSegmentTask bgThingSegmentTask;
        if(!isIFrame) {
            SegResult segResult = segIntermediate.segThingResult;
            // The early save needs both the segmentation result and the prior task, whose
            // refreshed flag and mask mode it passes on; if either is null the save is skipped and
            // the main path reports the problem.
            if(segResult!=null && (bgThingSegmentTask =segIntermediate.preSegThingResult)!=null) {
                mFileManager.saveMaskSafe(segResource.resPath, timestamp, segResult.maskBitmap, FeatureEnum.CUSTOM, thingName,
                        bgThingSegmentTask.refreshed, bgThingSegmentTask.thingMaskInfo.maskBmp.mode, null);
            }
        }
        // 释放序列锁
        segIntermediate.sequenceLocker.currentLocker.countDown();
        // The countdown above runs before this check, so the latch is released whether or not the
        // flag is set; an exception thrown earlier, such as in the cast or the early save, skips
        // it. A nonzero flag returns no paths, the stored thingThrowable and the same 992 code the
        // catch uses.
        if (segIntermediate.thingFlag != 0) {
            result = new SaveResult(segResource, timestamp, null,
                    findSegThingFrameResult.featureEnum, thingName, null, null, false, null, null,
                    findSegThingFrameResult.segFindType, findSegThingFrameResult.segLabels, segIntermediate.thingThrowable, 992);
        } else {
            ThingSegmentTask bgThingSegmentTask1;
            SegResult segResult1;
            try {
                bgThingSegmentTask1 = segIntermediate.preSegThingResult;
                // A missing prior task is turned into an exception so that the catch builds the
                // result.
                if (bgThingSegmentTask1 == null) {
                    throw new RuntimeException();
                }
                MASK_MODE maskMode = bgThingSegmentTask1.thingMaskInfo.maskBmp.mode;
                RecognizeDesc.SegIntermediateState segIntermediateState = bgThingSegmentTask1.intermediateState;
                if (!isIFrame) {
                    if ((segResult1 = segIntermediate.segThingResult) != null) {
                        float[] position = segResult1.position;
                        // The output box is written into the shared state before the rule chain
                        // reads the input box from that same state.
                        segIntermediateState.setOutputBBox(position);
                        int w = bgThingSegmentTask1.bitmap.getWidth();
                        int h = bgThingSegmentTask1.bitmap.getHeight();
                        RecognizeDesc recognizeDesc = new RecognizeDesc();
                        recognizeDesc.recordSegIntermediateState(segIntermediateState);
                        RuleChain chain = RuleChain.INSTANCE;
                        // Classifies from the frame time, bitmap size, input and output boxes, and
                        // the try count that recordSegIntermediateState put into recognizeDesc one
                        // line earlier, so that call must come first.
                        int reason = chain.classify(timestamp, w, h, segIntermediateState.getInputBox(), position, recognizeDesc.getTriedTimes());
                        segIntermediateState.setReason(reason);
                        RecognizeDescSaver.INSTANCE.save(segResource.resPath, thingName, timestamp, recognizeDesc);
                        AppLog.debug("AfterSegThingManager", "frame:" + timestamp + ",isIFrame:" + isIFrame + ",segIntermediateState:" + segIntermediateState);
                    } else {
                        // A normal frame without a segmentation result is an error, caught below.
                        throw new RuntimeException(" seg thing result not found but this is a normal frame");
                    }
                    // The prior task's refreshed flag is saved with the mask and reported in the
                    // result as spray.
                    boolean spray = bgThingSegmentTask1.refreshed;
                    // origin is looked up in the file store at the same aligned time, while
                    // diffPath is the mask store's path for the new mask.
                    String origin = mFileManager.findSavedPath(segResource.resPath, timestamp);
                    String diffPath = mMaskThingManager.saveMask(segResource.resPath, timestamp, segResult1.maskBitmap, thingName, spray, maskMode, null);
                    // Normal frames report the origin and diff paths with code 4864 and leave the
                    // description fields null.
                    result = new SaveResult(segResource, timestamp, null, findSegThingFrameResult.featureEnum, thingName,
                            origin, diffPath, spray, null, null, findSegThingFrameResult.segFindType, findSegThingFrameResult.segLabels, null, 4864);
                } else {
                    DescribeInfo describeInfo = bgThingSegmentTask1.describeInfo;
                    if(describeInfo!=null) {
                        // I-frames save the describe info twice, once as info and once as a
                        // description, and return both paths with code 4320; no mask is saved on
                        // this path.
                        String savedPath = mR5Manager.saveDescribeInfo(segResource.resPath, timestamp, describeInfo, thingName);
                        String desc = mR5Manager.saveDescribe(segResource.resPath, timestamp, describeInfo, thingName);
                        RecognizeDesc recognizeDesc = new RecognizeDesc();
                        recognizeDesc.recordSegIntermediateState(segIntermediateState);
                        RecognizeDescSaver.INSTANCE.save(segResource.resPath, thingName, timestamp, recognizeDesc);
                        AppLog.debug("AfterSegThingManager", "frame:" + timestamp + ",isIFrame:" + isIFrame + ",segIntermediateState:" + segIntermediateState);
                        result = new SaveResult(segResource, timestamp, null, findSegThingFrameResult.featureEnum, thingName, null, null, false, savedPath, desc, findSegThingFrameResult.segFindType, findSegThingFrameResult.segLabels, null, 4320);
                    }else{
                        // An I-frame without describe info ends in R5NotFoundException, which the
                        // catch turns into a result.
                        throw new R5NotFoundException(segResource.resPath, thingName, timestamp);
                    }
                }
            } catch (Exception e) {
                // Every exception from the try block becomes a result with code 992 and the
                // exception attached, so the method returns normally in these cases.
                result = new SaveResult(segResource, timestamp, null, findSegThingFrameResult.featureEnum, thingName, null, null, false, null, null, findSegThingFrameResult.segFindType, findSegThingFrameResult.segLabels, e, 992);
            }
        }
        return result;
    }
}
