/*
 * Declares the operations that create, load and find clips by a string key, sometimes at a long
 * time, and report a clip's duration.
 */
package app.video.editor.timeline;

import video.seek.result.TrackClipSet;

import com.eltator.library.video.bean.clip.Clip;

public interface ClipFactory {
    Clip createClip(String str, long j);

    TrackClipSet createClipData(String str, boolean z, long j, long j2, String str2);

    Clip findClipByName(String str);

    Clip getClipAtTime(String str, long j);

    long getClipDuration(String str);

    Clip loadClip(String str, long j);
}
