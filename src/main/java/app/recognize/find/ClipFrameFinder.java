/*
 * Builds one frame request for each recognized track that is in range at the given time, has a
 * recognized map, and has no cached mask page for the chosen category. The category comes from a
 * forced label in customIndicateLabel, with human checked before head. Failing that, it comes from
 * the track's category range at the seek mask time, and currEffectId filters it when set. Each
 * request time is snapped down to a whole mask frame. A track that fails any check is skipped
 * rather than ending the search.
 */
package app.recognize.find;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.seg.project.thing.find.FindSegType;
import com.eltator.library.video.bean.clip.Clip;

import app.video.util.VideoUtils;
import recognize.mask.RecognizeTrack;
import recognize.mask.map.RecognizedMap;
import app.cache.pages.LockedPageCache;
import app.recognize.frame2.FrameInfo;
import segment.thing.FindSegThingFrameResult;
import app.find.thing.FindThingProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ClipFrameFinder implements FindThingProcessor {

    public final FeatureEnum featureEnum;

    public ClipFrameFinder(FeatureEnum mFeatureEnum) {
        this.featureEnum = mFeatureEnum;
    }

    @Override
    public List<FindSegThingFrameResult> find(List<? extends RecognizeTrack> items, long time, boolean isPrecise,
                                              FindSegType findSegType, Set<String> customIndicateLabel, Object extra,
                                              boolean forceAdd, String currEffectId) {
        ArrayList<FindSegThingFrameResult> arrayList = new ArrayList<>();
        for (Object next : items) {
            RecognizeTrack item = (RecognizeTrack) next;
            if (VideoUtils.isOutOfRange(this, time, item)) continue;
            RecognizedMap recognizedMap = item.getRecognizedMap();
            if (recognizedMap == null) continue;
            // Every item that passes the range check is treated as a Clip, so a RecognizeTrack of
            // any other type would fail this cast.
            Clip clip = (Clip) item;
            // The timeline time is first turned into the clip's internal timestamp, and that same
            // value is passed as both arguments of getSeekMaskTime.
            long time2 = clip.convertInternalTimeStamp(time);
            long seekMaskTime = item.getSeekMaskTime(time2, time2);
            String category = null;
            if (customIndicateLabel != null) {
                // HUMAN wins when both forced labels are present, because it is checked first; a
                // forced label skips the category range and the effect filter entirely.
                if (customIndicateLabel.contains("LABEL_FORCE_HUM")) {
                    category = FeatureEnum.HUMAN.name();
                } else if (customIndicateLabel.contains("LABEL_FORCE_HEAD")) {
                    category = FeatureEnum.HEAD.name();
                }
            }

            if (category == null) {
                Map<FeatureEnum, String> categories = item.getRecognizeCategoryRange(featureEnum).getCategories(seekMaskTime);
                if (categories == null) continue;
                category = categories.get(featureEnum);
                if (category == null) continue;
                // When an effect id is given, only tracks whose category equals it are kept.
                if (currEffectId != null && !currEffectId.equals(category)) continue;
            }

            LockedPageCache pageCache = recognizedMap.getEntry(featureEnum, category);
            if (pageCache == null) continue;

            // 33333 is the duration of one mask frame
            long mask_position = seekMaskTime / 33333L;
            // Unless forceAdd is set, a track whose page at this position is already held is
            // skipped, so only missing frames are requested.
            if (!forceAdd) {
                boolean hit = pageCache.hasPage((int) mask_position, false, true);
                if (hit) {
                    continue; //the maskMap has been pick up the enough.
                }
            }
            arrayList.add(new FindSegThingFrameResult(
                    VideoUtils.buildRecognizeMediaInfo(item),
                    mask_position * 33333L,
                    clip.getId(), featureEnum, category,
                    new FrameInfo(0, false, 3), findSegType, VideoUtils.buildLabelSet(ClipFrameFinder.this, findSegType, customIndicateLabel),
                    forceAdd));

        }
        // Returns an empty list, never null, when no track qualifies.
        return arrayList;
    }

}
