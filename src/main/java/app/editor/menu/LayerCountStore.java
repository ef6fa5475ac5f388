package app.editor.menu;

import app.track.collect.EventCollector;

import caption.style.layer.BaseLayer;

import java.util.WeakHashMap;

public final class LayerCountStore implements EventCollector {
  /**
   * Weak keys let layers be collected; their counts disappear with them.
   */
  public final WeakHashMap<BaseLayer, Integer> layerCounts = new WeakHashMap<>();

  /** A dismissed layer is no longer counted; null (no layer) is ignored. */
  public void onDismiss(BaseLayer layer) {
    if (layer != null) {
      layerCounts.remove(layer);
    }
  }
}
