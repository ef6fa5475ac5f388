/*
 * Exposes the path an attach item resolves to; AudioAttachItem returns its stored path.
 */
package com.eltator.library.video.bean.attachitem;

public interface IAttachPath {
    String getFinalPath();
}
