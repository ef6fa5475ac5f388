/*
 * Snaps presentation timestamps to a 33333 grid and looks up neighbouring timestamps in a sorted
 * set.
 */
package app.media.timing;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ConcurrentSkipListSet;

public final class PtsUtilsKt {
    // Rounds pts up or down to a multiple of 33333.
    public final static long roundToFrame(final long pts, final boolean up) {
        // Rounding up divides as a double, so 50000 gives ceil(1.5) = 2, that is 66666; rounding
        // down uses integer division, 50000/33333 = 1, that is 33333.
        return (up ? (long) Math.ceil(pts * 1.0 / 33333L) : pts / 33333L) * 33333L;
    }

    public final static long  alignToFrame(final long pts) {
        return roundToFrame(pts,true);
    }

    /**
     * Takes the floor of clipPts for a pre-tail lookup and the ceiling otherwise, returning -1
     * when none exists; a found value is rounded up to the grid, so it can land above a floor
     * match.
     */
    public final static long findNearestPts(
            ConcurrentSkipListSet<Long> ptsSet,
            final long clipPts,
            final boolean isForPreTail) {
        Intrinsics.checkNotNullParameter(ptsSet,"ptsSet");
        long pts;
        if (isForPreTail) {
            final Long candidatePts = ptsSet.floor(clipPts);
            pts = candidatePts == null ? -1 : candidatePts;
        } else {
            final Long candidatePts = ptsSet.ceiling(clipPts);
            pts = candidatePts == null ? -1 : candidatePts;
        }
        if (pts == -1) {
            return -1;
        }
        return roundToFrame(pts,true);
    }
    }
