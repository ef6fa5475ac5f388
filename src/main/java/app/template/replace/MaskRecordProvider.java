/*
 * Adapts one Record to the TordeViaPresenter interface by exposing the record's recognize-track
 * clips and answering readiness queries about them. Each query rebuilds the track list from the
 * record's current clips, so results follow later changes to the record. It owns one
 * MaskPresenter, created in the constructor and freed by release, and always reports that it is
 * not showing.
 */
package app.template.replace;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;
import com.eltator.vanilla.activity.video.op.Record;

import app.timeline.mastertrack.ClipSync;
import app.template.replace.listener.RecordTrackProvider;

import app.util.StringHelpers;

import g.p.k.i.c1.tordevia.TordeViaPresenter;

import kotlin.jvm.internal.Intrinsics;

import recognize.mask.RecognizeTrack;
import recognize.mask.map.RecognizedMap;

import java.util.ArrayList;
import java.util.List;

public final class MaskRecordProvider implements TordeViaPresenter {
    public final Record record;
    public final long offset;
    public final MaskPresenter maskPresenter;

    public MaskRecordProvider(Record record, long offset) {
        Intrinsics.checkNotNullParameter(record, "record");
        this.record = record;
        this.offset = offset;
        this.maskPresenter = new MaskPresenter();
    }

    @Override
    public List<RecognizeTrack> getItems() {
        List<Clip> clips = record.getClips();
        ArrayList destination$iv$iv = StringHelpers.newArrayListChecked(clips, "record.clips");
        for (Object t : clips) {
            if (t instanceof RecognizeTrack) {
                destination$iv$iv.add(t);
            }
        }
        return destination$iv$iv;
    }

    @Override
    public boolean containsItem(RecognizedMap recoMap) {
        Intrinsics.checkNotNullParameter(recoMap, "recoMap");
        for (RecognizeTrack recognize : getItems()) {
            // Matching uses reference identity, so an equal but separate map does not count.
            if (recognize.getRecognizedMap() == recoMap) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isPrepared() {
        // Prepared means every track's usePolicy is true; with no tracks the result is true.
        for (RecognizeTrack recognize : getItems()) {
            if (!recognize.usePolicy()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public MaskPresenter getMaskPresenter() {
        return maskPresenter;
    }

    @Override
    public void release() {
        maskPresenter.release();
    }

    @Override
    public ClipSync getEffectInfo() {
        // Each call builds a new RecordTrackProvider over the same record.
        return new RecordTrackProvider(record);
    }

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public boolean isReadyAt(long time) {
        // fixed look-ahead past the requested time
        long end = 166665L + time;
        // A track blocks readiness only if it overlaps time to end and recognition there is
        // unfinished. For example, time 1000000 gives end 1166665: a track with in-point 1100000
        // counts, one ending at 999999 does not. With no tracks the result is true.
        for (RecognizeTrack recognize : getItems()) {
            if (recognize.getOutPoint() >= time && recognize.getInPoint() <= end && !recognize.isRecognizeFinishedInRange(time, end)) {
                return false;
            }
        }
        return true;
    }

    public long getOffset() {
        return offset;
    }
}
