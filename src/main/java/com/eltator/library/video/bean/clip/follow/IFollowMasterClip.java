/*
 * A subtype of IFollowClip that declares no methods of its own.
 */
package com.eltator.library.video.bean.clip.follow;

public interface IFollowMasterClip extends IFollowClip {
}
