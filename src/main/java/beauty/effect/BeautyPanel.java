/*
 * Declares a beauty panel's show, hide, reset and refresh lifecycle, plus a query for whether an
 * animation is running.
 */
package beauty.effect;


public interface BeautyPanel {

  public void showPanel();

  public void hidePanel();

  public void initView();

  public void dismiss();

  public boolean isAnimating();

  public void reset();

  public void refresh();

}
