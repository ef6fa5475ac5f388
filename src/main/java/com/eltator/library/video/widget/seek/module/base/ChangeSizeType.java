package com.eltator.library.video.widget.seek.module.base;

public enum ChangeSizeType {
    NORMAL,
    CHANGE_4K,
    RESTORE_4K
}
