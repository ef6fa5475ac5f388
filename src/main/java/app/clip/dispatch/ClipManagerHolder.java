/*
 * Holds one draft JSON store, one draft cover store and one draft manager, each created with the
 * holder and exposed as a final field.
 */
package app.clip.dispatch;

import app.draft.manager.DraftCoverStore;
import app.draft.manager.DraftJsonStore;
import app.draft.manager.DraftManager;

public final class ClipManagerHolder {
  public final DraftJsonStore clipState = new DraftJsonStore();
  public final DraftCoverStore clipStore = new DraftCoverStore();
  public final DraftManager trackStore = new DraftManager();
}
