/*
 * Serializable local model for blending-mode menu items whose getItems returns a new empty list on
 * each call, so it never supplies items.
 */
package com.eltator.vanilla.activity.video.menu.layer.blending;

import com.eltator.vanilla.activity.video.menu.layer.property.ILocalModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class BlendModeCategory implements ILocalModel<BlendingModeMenuItem>, Serializable {
  public BlendModeCategory() {
  }
  
  @Override
  public List<BlendingModeMenuItem> getItems() {
    return new ArrayList<>();
  }
}
