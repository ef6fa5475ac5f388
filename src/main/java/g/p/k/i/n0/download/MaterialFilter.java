/*
 * Base for download filters, holding the material and the who string that callbacks test in
 * accepts.
 */
package g.p.k.i.n0.download;

import com.eltator.vanilla.activity.album.bean.BaseMaterial;

public abstract class MaterialFilter {
    public final BaseMaterial material;

    public final String who;

    public MaterialFilter(BaseMaterial baseMaterial, String who) {
        this.material = baseMaterial;
        this.who = who;
    }
}
