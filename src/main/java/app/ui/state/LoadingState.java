package app.ui.state;

/**
 * Marks a StateLayout2 as a loading state; adds no members.
 */
public interface LoadingState extends StateLayout2 {
}
