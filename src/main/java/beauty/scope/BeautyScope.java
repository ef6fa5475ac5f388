/*
 * Adds fields for a beauty layer context, an edit presenter and a list of caption jobs, all of
 * which callers fill in.
 */
package beauty.scope;

import kotlinx.coroutines.CoroutineScopeKt;
import app.editor.clip.action.VideoEditCallback;
import app.video.edit.action.VideoEditPresenter;
import beauty.context.AbstractBeautyContext;

import kotlinx.coroutines.Job;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.List;

/**
 * CoroutineScope whose context comes from MainScope(), so work launched here shares
 * that scope's lifetime.
 */
public final class BeautyScope implements CoroutineScope {
  public final CoroutineScope scope;
  public AbstractBeautyContext layerContext;
  public VideoEditPresenter instruction;
  /**
   * Starts as an empty, mutable ArrayList.
   */
  public List<Job> captionJobs;

  @Override
  public CoroutineContext getCoroutineContext() {
    return scope.getCoroutineContext();
  }

  /**
   * activityCtrl is only checked for null and not stored; layerContext and instruction stay null
   * until assigned.
   */
  public BeautyScope(VideoEditCallback activityCtrl) {
    Intrinsics.checkNotNullParameter(activityCtrl, "activityCtrl");
    this.scope = CoroutineScopeKt.MainScope();
    this.captionJobs = new ArrayList<Job>();
  }
}
