/*
 * Applies an observed favorite flag to one material and its detail screen, storing it on the
 * material before the fragment updates its view.
 */
package app.album.fragment.listener;

import androidx.lifecycle.Observer;

import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.fragment.MaterialDetailFragment;

public class MaterialFavorObserver implements Observer {

    public final BaseMaterial material;

    public final MaterialDetailFragment detailFragment;

    public MaterialFavorObserver(MaterialDetailFragment detailFragment, BaseMaterial material) {
        this.detailFragment = detailFragment;
        this.material = material;
    }

    @Override
    public void onChanged(Object value) {
        Boolean favor = (Boolean) value;
        // The material keeps the state as an int, so true maps to 1 and false to 0.
        material.setFavorState(favor ? 1 : 0);
        detailFragment.updateFavorState(favor);
    }
}
