/*
 * Mutable pair of start and end times, stored by the constructor exactly as given.
 */
package app.video.keyframe.adjust;

// 时间范围
public class TimeRange {
    public long start;
    public long end;

    public TimeRange(long start_time, long end_time) {
        start = start_time;
        end = end_time;
    }
}
