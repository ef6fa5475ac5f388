package app.ui.state;

/**
 * Marks a LayoutState as an empty state; adds no members.
 */
public interface EmptyState extends LayoutState {
}
