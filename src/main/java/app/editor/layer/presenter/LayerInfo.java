/*
 * Holds a layer's height, the master track's bottom offset and the timeline view height, with
 * equals, hashCode and toString over all three fields; only layerHeight can change after
 * construction.
 */
package app.editor.layer.presenter;

public final class LayerInfo {

    public LayerInfo(int height, int bottom, int viewHeight) {
        this.layerHeight = height;
        this.masterTrackBottomOffset = bottom;
        this.originViewHeight = viewHeight;
    }

    /**
     * Changing this field changes equals and hashCode, so an instance stored as a HashMap key or
     * in a HashSet cannot be found again after the change.
     */
    public int layerHeight;

    /**
     * masterHeight
     * PasterTimeLineHeight
     */
    public final int masterTrackBottomOffset;

    /**
     * timeline view height
     */
    public final int originViewHeight;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LayerInfo)) {
            return false;
        }
        LayerInfo other = (LayerInfo) o;
        if (layerHeight != other.layerHeight) {
            return false;
        }
        if (masterTrackBottomOffset != other.masterTrackBottomOffset) {
            return false;
        }
        return originViewHeight == other.originViewHeight;
    }

    @Override
    public int hashCode() {
        // Folds the three fields as (a*31 + b)*31 + c; heights 1, 2, 3 give (31 + 2)*31 + 3 =
        // 1026.
        int result = Integer.hashCode(layerHeight) * 31;
        result = (Integer.hashCode(masterTrackBottomOffset) + result) * 31;
        return Integer.hashCode(originViewHeight) + result;
    }

    @Override
    public String toString() {
        return "LayerInfo(layerHeight=" + layerHeight
                + ", masterTrackBottomOffset=" + masterTrackBottomOffset
                + ", originViewHeight=" + originViewHeight + ')';
    }
}
