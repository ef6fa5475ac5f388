package com.eltator.vanilla.statistics.module;

/**
 * Appending new tools rather than inserting keeps existing ordinal() values unchanged.
 */
public enum ToolName {
    Cut,  //剪切
    Delete, //删除
    Copy, //复制
    Hide, //隐藏
    Keyframe //关键帧
}
