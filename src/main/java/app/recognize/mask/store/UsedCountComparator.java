/*
 * Orders MaskFileInfo values by used count, ascending, and is shared through INSTANCE. compare
 * subtracts the two counts and narrows the result to int; other element types fail the cast.
 */
package app.recognize.mask.store;

import com.eltator.library.recognize.bean.file.MaskFileInfo;

import java.util.Comparator;

public final class UsedCountComparator implements Comparator {

    public static final UsedCountComparator INSTANCE = new UsedCountComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        MaskFileInfo v1 = (MaskFileInfo) o1;
        MaskFileInfo v2 = (MaskFileInfo) o2;
        return (int) (v1.getUsed() - v2.getUsed());
    }
}
