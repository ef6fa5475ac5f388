package app.ui.state;

/**
 * Marks a StateLayout2 as an empty state; adds no members.
 */
public interface EmptyState extends StateLayout2 {
}
