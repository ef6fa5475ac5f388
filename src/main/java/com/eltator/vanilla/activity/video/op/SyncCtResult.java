/*
 * Binds the base sync result type to TimelineEditor, adding no members.
 */
package com.eltator.vanilla.activity.video.op;

import com.eltator.library.view.bean.BaseSyncCtResult;

import app.video.effect.TimelineEditor;

public class SyncCtResult extends BaseSyncCtResult<TimelineEditor> {

}
