/*
 * Looks up the origin frame path for a timestamp in a recognized map and returns it as the task
 * result.
 */
package app.recognize.mask.store;

import recognize.mask.map.RecognizedMap;

import kotlin.jvm.functions.Function0;

/**
 * 获取时刻{@code timestamp}对应的帧
 */
public final class FrameAtTimeTask implements Function0 {

    public final RecognizedMap cache;
    public final long timestamp;


    /**
     * @param cache 识别缓存对象
     */
    public FrameAtTimeTask(RecognizedMap cache, long timestamp) {
        this.cache = cache;
        this.timestamp = timestamp;
    }

    @Override
    public final Object invoke() {
        // Uses the origin entry only; feature and category pages are not consulted here.
        return this.cache.getOriginEntry().getPathForPosition(this.timestamp);
    }

}
