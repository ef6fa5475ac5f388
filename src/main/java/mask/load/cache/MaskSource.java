/*
 * Marker type adding nothing to RenderResource; ClipMaskProcessor implements it.
 */
package mask.load.cache;

import app.mask.render.RenderResource;

public interface MaskSource extends RenderResource {
}
