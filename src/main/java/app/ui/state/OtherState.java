package app.ui.state;

/**
 * Marks a StateLayout2 as an other state; adds no members.
 */
public interface OtherState extends StateLayout2 {

}
