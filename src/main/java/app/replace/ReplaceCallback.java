/*
 * Single-method callback receiving a ReplaceAttachItem through onReplaced.
 */
package app.replace;

import com.eltator.vanilla.replace.bean.ReplaceAttachItem;

public interface ReplaceCallback {

    public void onReplaced(final ReplaceAttachItem replaceAttachItem);

}
