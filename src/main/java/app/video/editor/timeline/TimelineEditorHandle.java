package app.video.editor.timeline;

import app.editor.layer.presenter.LayerListener;

/**
 * 时间轴句柄：只暴露 SeekLinkListener 与 LayerListener 的能力。
 */
public interface TimelineEditorHandle extends SeekLinkListener, LayerListener {
}
