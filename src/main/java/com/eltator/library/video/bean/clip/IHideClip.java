/*
 * Lets a caller switch a clip's visibility through a single setter.
 */
package com.eltator.library.video.bean.clip;

public interface IHideClip {

    void setVisible(boolean visible);
}
