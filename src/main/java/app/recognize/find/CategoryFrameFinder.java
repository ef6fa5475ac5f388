/*
 * Resolves the category for a thumbnail find. When the map has an ORIGIN entry it returns this
 * finder's own feature name; otherwise it returns the map's value for that feature, which is null
 * when absent.
 */
package app.recognize.find;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import app.find.thing.processor.base.ThumbnailFindProcessor;

import java.util.Map;

public final class CategoryFrameFinder extends ThumbnailFindProcessor {

    public final FeatureEnum feature2;

    public CategoryFrameFinder(FeatureEnum mFeatureEnum) {
        super(mFeatureEnum);
        feature2 = mFeatureEnum;
    }

    /**
     * An original-image range counts as this feature's category.
     */
    @Override
    public String lookupCategory(Map<FeatureEnum, String> categories) {
        if (categories.containsKey(FeatureEnum.ORIGIN)) {
            return feature2.name();
        } else {
            return categories.get(feature2);
        }
    }

}
