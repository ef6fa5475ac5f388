package app.video.mask.menu;

import android.view.View;

import com.eltator.library.recognize.bean.MaskMaterial;

/**
 * Click callback that receives the item position, its mask material and the clicked view.
 */
public interface MaskItemClickListener {
    void onItemClick(int i, MaskMaterial maskMaterial, View view);
}
