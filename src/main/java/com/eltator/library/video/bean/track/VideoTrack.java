/*
 * Abstract base that limits a track's clips to Video subtypes and adds nothing else.
 */
package com.eltator.library.video.bean.track;

import com.eltator.library.video.bean.clip.Video;

public abstract class VideoTrack<T extends Video> extends Track<T> {
}
