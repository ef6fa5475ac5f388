/*
 * Six page stages, declared in order, so ordinal values and values() run from Init to Preview.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.attach;

public enum TrackingAttachPageStage {
    Init, Loading, Control, Attach, AttachAndControl, Preview
}
