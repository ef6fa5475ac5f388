package app.ui.state;

/**
 * Marks a LayoutState as an other state; adds no members.
 */
public interface OtherState extends LayoutState {

}
