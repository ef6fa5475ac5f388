/*
 * Abstract dialog fragment that is also Ranked, meant for subclasses to extend. Its show, showNow
 * and onDismiss overrides only call through to DialogFragment. Each lifecycle and visibility
 * override calls the superclass first and then passes the same arguments to FragmentTrackHelper,
 * so tracking sees the fragment after the framework has updated it.
 */
package com.eltator.vanilla.activity.recruit.dialogstarter.impl;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import app.util.ranking.Ranked;

public abstract class ProcessDialogFragment extends DialogFragment implements Ranked {
  /**
   * Returns 0 for every argument, so any two instances rank as equal.
   */
  @Override public int compareTo(Ranked o) {
    return 0;
  }

  @Override public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
  }

  @Override public void show(FragmentManager manager, String tag) {
    super.show(manager, tag);
  }

  @Override public void showNow(FragmentManager manager, String tag) {
    super.showNow(manager, tag);
  }
  @Override
  @SensorsDataInstrumented
  public void onHiddenChanged(boolean hidden) {
      super.onHiddenChanged(hidden);
      // Hidden state is reported after super has applied it; onPause, onResume, onViewCreated and
      // setUserVisibleHint keep the same super-then-track order.
      FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
  }
  @Override
  @SensorsDataInstrumented
  public void onPause() {
      super.onPause();
      FragmentTrackHelper.trackFragmentPause(this);
  }
  @Override
  @SensorsDataInstrumented
  public void onResume() {
      super.onResume();
      FragmentTrackHelper.trackFragmentResume(this);
  }
  // onViewCreated 是在 onCreateView() 或返回一个 View 的方法之后被调用
  @Override
  @SensorsDataInstrumented
  public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
  }
  @Override
  @SensorsDataInstrumented
  public void setUserVisibleHint(final boolean isVisibleToUser) {
      super.setUserVisibleHint(isVisibleToUser);
      FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
  }
}
