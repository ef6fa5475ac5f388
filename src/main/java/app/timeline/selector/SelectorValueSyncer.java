/*
 * Callback handed to clampOffset when stick is true; on every clamp it sets currentValue to
 * targetValue and ignores the amount passed in.
 */
package app.timeline.selector;

public final class SelectorValueSyncer implements SelectorPresenter.OffsetCallback {
    public final SelectorSizeState state;

    public final void onValueChanged(long value) {
        this.state.currentValue = this.state.targetValue;
    }

    public SelectorValueSyncer(SelectorSizeState sizeState) {
        this.state = sizeState;
    }
}
