package app.ui.state;

/**
 * Marks a LayoutState as an error state; adds no members.
 */
public interface ErrorState extends LayoutState {
}
