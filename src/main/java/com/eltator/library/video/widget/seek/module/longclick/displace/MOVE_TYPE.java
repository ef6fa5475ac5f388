/*
 * Declares three move-kind constants with no fields or behavior.
 */
package com.eltator.library.video.widget.seek.module.longclick.displace;

public enum MOVE_TYPE {
    CURRENT,
    NEAR_MASTER,
    AWAY_MASTER,
}
