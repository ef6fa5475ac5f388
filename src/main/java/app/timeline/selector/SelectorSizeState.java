/*
 * Mutable drag state shared by the frame drawer, moveSelector and SelectorValueSyncer.
 */
package app.timeline.selector;

public class SelectorSizeState {

    public long timestamp;

    public float startValue;

    public float targetValue;

    public float currentValue;

}
