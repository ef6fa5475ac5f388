/*
 * A plain mutable holder that groups two lists of Master clips with one Master for each side, so
 * they can be passed as one value. The constructor stores the given references without copying
 * them.
 */
package app.video.replace;

import com.eltator.library.video.bean.clip.Master;

import java.util.List;

public class MasterSync {
  public List<Master> masters;
  public List<Master> overlayMasters;
  public Master master;
  public Master overlayMaster;

  public MasterSync(List<Master> masters, List<Master> overlayMasters, Master master, Master overlayMaster) {
    this.masters = masters;
    this.overlayMasters = overlayMasters;
    this.master = master;
    this.overlayMaster = overlayMaster;
  }
}
