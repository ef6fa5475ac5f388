package com.eltator.vanilla.activity.album.bean;

/**
 * Tells which mode the selection area shows: the import view or the view that numbers selected
 * items.
 */
public enum SelectionUIType {

    // 当前是 导入界面
    SHOW_IMPORTED_UI,
    // 当前是 数字显示界面
    SHOW_SELECTED_INDEX_UI
    ;
}
