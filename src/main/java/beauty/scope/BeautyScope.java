package beauty.scope;

import app.coroutine.CoroutineUtils;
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
 * CoroutineScope whose context comes from CoroutineUtils.createScope, so work launched here shares
 * that scope's lifetime.
 */
public final class BeautyScope implements CoroutineScope {
  public final CoroutineScope scope;
  public AbstractBeautyContext beautyTask;
  public VideoEditPresenter effectHelper;
  public List<Job> pendingJobs;

  @Override
  public CoroutineContext getCoroutineContext() {
    return scope.getCoroutineContext();
  }

  public BeautyScope(VideoEditCallback activityCtrl) {
    // activityCtrl is only null-checked and is not kept.
    Intrinsics.checkNotNullParameter(activityCtrl, "activityCtrl");
    this.scope = CoroutineUtils.createScope();
    this.pendingJobs = new ArrayList<Job>();
  }
}
