/*
 * Holds a public listener list and a stack of effect-list snapshots. Both start empty, and nothing
 * here pushes, pops or notifies, so every change comes from callers.
 */
package beauty.effect;

import app.video.beauty.effect.BaseEffect;


import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 美颜历史类
 */
public final class BeautyHistory {

  public final List<HistoryListener> listeners;

  public final Stack<List<BaseEffect>> history;

  public interface HistoryListener {
    void onHistoryChanged(List<BaseEffect> baseEffects);
  }

  public BeautyHistory() {
    listeners = new ArrayList<HistoryListener>();
    history = new Stack<List<BaseEffect>>();
  }
}
