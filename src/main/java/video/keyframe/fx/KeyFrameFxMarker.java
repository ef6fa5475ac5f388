package video.keyframe.fx;

/**
 * Empty interface with no methods; implementing it adds no behaviour.
 */
public interface KeyFrameFxMarker {
}
