package app.ui.state;

/**
 * Marks a StateLayout2 as an error state; adds no members.
 */
public interface ErrorState extends StateLayout2 {
}
