package app.ui.state;

/**
 * Marks a LayoutState as a loading state; adds no members.
 */
public interface LoadingState extends LayoutState {
}
