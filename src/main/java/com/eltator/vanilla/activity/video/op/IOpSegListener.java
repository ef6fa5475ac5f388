/*
 * Callback receiving the segmentation categories unlocked when a record is deleted.
 */
package com.eltator.vanilla.activity.video.op;

import androidx.annotation.NonNull;

import recognize.mask.SegCategory;

import java.util.List;

public interface IOpSegListener {

    void onRecordDelete(@NonNull List<SegCategory> unlockedPositions);

}
