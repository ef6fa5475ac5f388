/*
 * Pairs a non-null label text with a mutable selected flag for the recommended-label list.
 */
package app.changelabel.listener;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class LabelItem {
    public boolean selected;
    public final String value;

    public LabelItem(boolean z, String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        this.selected = z;
        this.value = str;
    }
}
