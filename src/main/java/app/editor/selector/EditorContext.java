/*
 * Mutable holder of the views, activity and presenters that ClipActionsImpl, MatrixMapper and
 * ProxyGestureHandler keep. Every field is null until assigned, so each must be set before any
 * callback that reads it fires.
 */
package app.editor.selector;

import android.app.Activity;
import android.view.ViewGroup;

import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.vanilla.activity.video.widget.touch.TouchContainer;
import com.eltator.vanilla.activity.video.widget.touch.Tracking3DTouchContainer;

import app.editor.clip.action.EditorActionListener;
import app.editor.menu.LayerManager;
import app.video.edit.action.VideoEditPresenter;
import app.video.effect.TimelineEditor;

public class EditorContext {

    public VideoEditPresenter session;
    public TimelineEditor sessionProvider;
    public EditorActionListener overlayManager;
    public Tracking3DTouchContainer tracking3DContainer;
    public TouchContainer touchContainer;
    public ViewGroup container;
    public LayerManager bottomPanel;
    public VideoSeekView seekView;
    public Activity activity;
}
