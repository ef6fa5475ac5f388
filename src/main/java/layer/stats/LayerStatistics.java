/*
 * Keeps layer edit records under one name, in two buckets, OPTION and CODE. Each bucket is a
 * LayerDataSet whose groups map a key to a list of LayerDataInfo entries. addRecord builds the
 * group key from a LayerStatisticsInfo's category and clip. It pairs the record's data with the
 * clip's audio channel name and appends the entry unless an equal one is already in the group. A
 * mutual record empties its group first.
 */
package layer.stats;

import com.eltator.library.video.bean.clip.Clip;

import app.video.util.VideoUtils;
import app.video.layer.download.LayerDataInfo;
import app.video.layer.download.LayerDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * 视频图层编辑记录，按 OPTION 与 CODE 两类分组保存
 */
public final class LayerStatistics {

    private static final String BUCKET_OPTION = "OPTION";
    private static final String BUCKET_CODE = "CODE";

    public final String name;
    public final HashMap<String, LayerDataSet> buckets;

    public LayerStatistics(String name) {
        this.name = name;
        buckets = new HashMap<>();
        buckets.put(BUCKET_OPTION, new LayerDataSet());
        buckets.put(BUCKET_CODE, new LayerDataSet());
    }

    public void addOptionRecord(LayerStatisticsInfo info) {
        addRecord(BUCKET_OPTION, info);
    }

    public final void addRecord(String bucketName, LayerStatisticsInfo info) {
        Clip clip = info.clip;
        String value = info.data;
        boolean shouldClearSibling = info.mutual;
        String group = info.category;
        // Group key example: category "font" with clip id "c7" gives "font_c7". A clip alone gives
        // "c7", and a category alone is kept as is. With neither, the key falls back to "" further
        // down.
        if (clip != null) {
            if (group != null) {
                group += ("_" + clip.getId());
            }
            if (group == null) {
                group = clip.getId();
            }
        }

        String channel = null;
        if (clip != null) {
            channel = VideoUtils.getClipChannelAudio(clip).name();
        }
        LayerDataSet bucket = buckets.get(bucketName);
        // Only OPTION and CODE are ever created, so any other bucketName throws
        // NullPointerException here.
        Objects.requireNonNull(bucket);

        LayerDataInfo info1 = null;
        if (value != null) {
            info1 = new LayerDataInfo(value, channel);
        }
        if (group == null) {
            group = "";
        }
        ArrayList<LayerDataInfo> groupStats = bucket.groups.get(group);
        if (groupStats == null) {
            groupStats = new ArrayList<>();
            bucket.groups.put(group, groupStats);
        }
        // The clear runs even when data is null, so a mutual record with no data just empties its
        // group.
        if (shouldClearSibling) {
            groupStats.clear();
        }

        // Duplicates are judged by LayerDataInfo.equals, so the same value and channel are stored
        // once per group.
        if (info1 != null && !groupStats.contains(info1)) {
            groupStats.add(info1);
        }
    }
}
