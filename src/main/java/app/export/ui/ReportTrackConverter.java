/*
 * Converts every track of a timeline editor into a ReportTrack that holds per-clip report objects.
 * Each track gets a numeric type from its class. Each clip becomes a ReportClip subclass chosen by
 * clip class and filled by convertClip. Recognized captions are not reported one by one: they are
 * counted and summarised as one entry at the end of their track's clip list. Tracks keep the order
 * that getAllTracks returns.
 */
package app.export.ui;

import app.video.editor.timeline.TimelineEditor;

import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.PasterClip;
import com.eltator.library.video.bean.clip.RecognizeCaption;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.track.AudioTrack;
import com.eltator.library.video.bean.track.MasterTrack;
import com.eltator.library.video.bean.track.PasterTrack;
import com.eltator.library.video.bean.track.PicInPicTrack;
import com.eltator.library.video.bean.track.Track;
import com.eltator.vanilla.activity.export.AudioReportClip;
import com.eltator.vanilla.activity.export.ExportTrackInfo;
import com.eltator.vanilla.activity.export.NormalWordsReportClip;
import com.eltator.vanilla.activity.export.RecognizeCaptionReportClip;
import com.eltator.vanilla.activity.export.ReportClip;
import com.eltator.vanilla.activity.export.ReportTrack;
import com.eltator.vanilla.activity.export.VideoReportClip;
import com.eltator.vanilla.activity.export.WordReportClip;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class ReportTrackConverter {
    public static final ReportTrackConverter instance = new ReportTrackConverter();

    /**
     * A track with no clips still yields a ReportTrack with an empty clip list.
     */
    public static final List<ReportTrack> convert(ReportTrackConverter converter, TimelineEditor trackContainer) {
        ArrayList trackReports = new ArrayList();
        for (Track track : trackContainer.getAllTracks()) {
            Intrinsics.checkNotNullExpressionValue(track, "tracks");
            boolean isMaster = track instanceof MasterTrack;
            // Type codes are master 0, picture-in-picture 1, paster 2 and audio 3, with -1 for
            // anything else. The first matching check wins.
            int trackType = isMaster ? 0
                    : track instanceof PicInPicTrack ? 1
                    : track instanceof PasterTrack ? 2 : track instanceof AudioTrack ? 3 : -1;

            ArrayList clipReports = new ArrayList();
            int captionCount = 0;
            for (Clip clip : (List<Clip>) track.getClips()) {
                // This check comes first, so a recognized caption is counted here even if it would
                // also match a later type such as Caption.
                if (clip instanceof RecognizeCaption) {
                    captionCount += 1;
                } else {
                    Intrinsics.checkNotNullExpressionValue(clip, "clip");
                    Objects.requireNonNull(ExportTrackInfo.Companion);
                    Intrinsics.checkNotNullParameter(clip, "clip");
                    ReportClip reportClip;
                    // Example: a track with a Video, two RecognizeCaptions and a Caption yields
                    // VideoReportClip, NormalWordsReportClip, then RecognizeCaptionReportClip(2).
                    // PasterClip maps to WordReportClip, and unmatched clips map to a plain
                    // ReportClip.
                    if (clip instanceof Video) {
                        reportClip = new VideoReportClip();
                    } else if (clip instanceof Audio) {
                        reportClip = new AudioReportClip();
                    } else if (clip instanceof Caption) {
                        reportClip = new NormalWordsReportClip();
                    } else if (clip instanceof PasterClip) {
                        reportClip = new WordReportClip();
                    } else {
                        reportClip = new ReportClip();
                    }
                    reportClip.convertClip(clip);
                    clipReports.add(reportClip);
                }
            }
            // The summary is added after the loop, so it always comes last. It is absent when the
            // track has no recognized captions.
            if (captionCount > 0) {
                clipReports.add(new RecognizeCaptionReportClip(captionCount));
            }
            trackReports.add(new ReportTrack(trackType, clipReports));
        }
        return trackReports;
    }
}
