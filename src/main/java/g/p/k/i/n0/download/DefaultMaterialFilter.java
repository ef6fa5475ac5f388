/*
 * Concrete MaterialFilter that adds nothing to the material and who values it stores.
 */
package g.p.k.i.n0.download;

import com.eltator.vanilla.activity.album.bean.BaseMaterial;

public final class DefaultMaterialFilter extends MaterialFilter {
    public DefaultMaterialFilter(BaseMaterial baseMaterial, String who) {
        super(baseMaterial, who);
    }
}
