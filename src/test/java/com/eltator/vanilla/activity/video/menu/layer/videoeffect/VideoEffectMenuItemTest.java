/*
 * Builds effect items from an id, a resource id and a name, then checks getLocalId,
 * getDownloadPath, and equality and hashing by identity fields alone.
 */
package com.eltator.vanilla.activity.video.menu.layer.videoeffect;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** An effect of the effects menu: the folder its package unpacks to and which entries are the same effect. */
public class VideoEffectMenuItemTest {

    private static VideoEffectMenuItem item(String id, String resourceId, String name) {
        VideoEffectMenuItem item = new VideoEffectMenuItem();
        item.setId(id);
        item.setResourceId(resourceId);
        item.setName(name);
        return item;
    }

    @Test
    public void localIdPrefersResourceIdThenId() {
        // Resource id "r9" wins over id "7"; a null resource id falls back to "7"; both null give
        // "", and a blank item's download path is also "".
        assertEquals("r9", item("7", "r9", "Glow").getLocalId());
        assertEquals("7", item("7", null, "Glow").getLocalId());
        assertEquals("", item(null, null, "Glow").getLocalId());
        assertEquals("", new VideoEffectMenuItem().getDownloadPath());
    }

    @Test
    public void sameEffectByIdAndResourceIdOnly() {
        // A different name and download state still leave a and b equal, with equal hash codes; a
        // different resource id ("r8") makes them unequal.
        VideoEffectMenuItem a = item("7", "r9", "Glow");
        VideoEffectMenuItem b = item("7", "r9", "Glow 2");
        b.setDownloadState(2);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, item("7", "r8", "Glow"));
    }
}
