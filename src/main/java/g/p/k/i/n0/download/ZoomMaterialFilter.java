/*
 * Filter variant that carries a zoomId string beside the material and who values stored by
 * MaterialFilter.
 */
package g.p.k.i.n0.download;

import com.eltator.vanilla.activity.album.bean.BaseMaterial;

public final class ZoomMaterialFilter extends MaterialFilter {
    public final String zoomId;

    public ZoomMaterialFilter(BaseMaterial baseMaterial, String who, String zoomId) {
        super(baseMaterial, who);
        this.zoomId = zoomId;
    }
}
