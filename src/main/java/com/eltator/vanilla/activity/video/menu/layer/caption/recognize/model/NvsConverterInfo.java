/*
 * Carries one clip and its track, along with an index, an id, an OSS upload task with its URL, and
 * a task id. getTrackType turns the track and clip classes into an integer code.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption.recognize.model;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.ExtractAudio;
import com.eltator.library.video.bean.clip.Music;
import com.eltator.library.video.bean.clip.RecordAudio;
import com.eltator.library.video.bean.track.AudioTrack;
import com.eltator.library.video.bean.track.MasterTrack;
import com.eltator.library.video.bean.track.PicInPicTrack;
import com.eltator.library.video.bean.track.Track;

import java.io.Serializable;

public class NvsConverterInfo implements Serializable {
    public NvsConverterInfo(Clip clip, Track track) {
        this.clip = clip;
        this.track = track;
    }

    public Clip clip;
    public Track track;

    public int trackIndex;
    public long nvsId;
    public OSSAsyncTask<PutObjectResult> ossAsyncTask;
    public String ossUrl;
    public String taskId;

    // 0 video, 1 picture-in-picture, 2 recorded audio, 3 extracted audio, 4 music, -1 other
    public int getTrackType() {
        // The track class is checked first, so a master track yields 0 whatever its clip is.
        if (track instanceof MasterTrack)
            return 0;
        if (track instanceof PicInPicTrack)
            return 1;
        // On an audio track the clip class decides the code, and any other clip type falls through
        // to -1.
        if (track instanceof AudioTrack) {
            if (clip instanceof RecordAudio)
                return 2;
            if (clip instanceof ExtractAudio)
                return 3;
            if (clip instanceof Music)
                return 4;
        }
        return -1;
    }
}
