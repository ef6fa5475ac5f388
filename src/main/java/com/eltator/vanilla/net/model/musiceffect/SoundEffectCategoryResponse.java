package com.eltator.vanilla.net.model.musiceffect;

import java.io.Serializable;
import java.util.List;

/**
 * The sounds of one category, answer of /sound/appSoundLibrary.
 */
public class SoundEffectCategoryResponse implements Serializable {
    private List<SoundEffectCategory> resultList;

    public List<SoundEffectCategory> getResultList() {
        return resultList;
    }
}
