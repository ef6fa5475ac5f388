/*
 * Adds a settable specific follow id string to the follow-clip contract for audio clips.
 */
package com.eltator.library.video.bean.clip.follow;

public interface IFollowAudioClip extends IFollowClip {
    void setSpecificFollowId(String id);

    String getSpecificFollowId();
}
