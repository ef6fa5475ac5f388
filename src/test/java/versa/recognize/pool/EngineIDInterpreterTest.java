/*
 * Decodes engine ids that carry an index in the upper 32 bits and bit fields in the lower word. It
 * checks the feature, framework, device, platform and level each id yields, including a lower word
 * with its top bit set that matches no feature. It runs as a plain JUnit test without Robolectric.
 */
package versa.recognize.pool;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The engine ids the pool hands out: which model file and engine an id stands for. */
public class EngineIDInterpreterTest {

    @Test
    public void decodesIndexAndBitFields() {
        // (3L << 32) places 3 above the lower word, so getIndex reads 3 and the fields in
        // 0x004000A1 stay untouched.
        EngineIDInterpreter id = new EngineIDInterpreter((3L << 32) | 0x004000A1L);
        assertEquals(3, id.getIndex());
        assertEquals(EngineIDInterpreter.Feature.head, id.getFeature());
        assertEquals(EngineIDInterpreter.Framework.mace, id.getFramework());
        assertEquals(EngineIDInterpreter.Device.gpu, id.getDevice());
        assertEquals(EngineIDInterpreter.Platform.android, id.getPlatform());
    }

    @Test
    public void lowerWordWithTopBitSetMatchesNoFeature() {
        // 0x80400000 sets bit 31 of the lower word; getFeature returns null for it.
        assertNull(new EngineIDInterpreter(0x80400000L).getFeature());
    }

    @Test
    public void decodesLevelsDAndE() {
        // The values 5 and 6 shifted to bit 18 give levels D and E.
        assertEquals(EngineIDInterpreter.Level.D, new EngineIDInterpreter(5L << 18).getLevel());
        assertEquals(EngineIDInterpreter.Level.E, new EngineIDInterpreter(6L << 18).getLevel());
    }
}
