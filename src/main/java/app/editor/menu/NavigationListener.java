/*
 * Callbacks for moving to the previous or next navigable layer and enabling those controls.
 */
package app.editor.menu;

public interface NavigationListener {
  void onNavigatePrevious(Navigable layer);

  void onNavigateNext(Navigable layer);

  void updatePreEnable(boolean enabled);

  void updateNextEnable(boolean enabled);
}
