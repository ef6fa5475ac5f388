/*
 * Tests VersaEnginePool without a licensed init. Adding or submitting an engine must be refused.
 * Feature reports must set LatchRegistry's ready flag and release waiting latches only on success,
 * and unknown feature codes are dropped. Engine state codes 0 to 4 reach listeners with the id
 * split from its index. A recorder listener appends one string per callback to events, and the
 * tests compare those strings in order.
 */
package versa.recognize.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.image.LatchRegistry;

@RunWith(RobolectricTestRunner.class)
public class VersaEnginePoolTest {

    /**
     * A fresh list per test, since JUnit builds a new test object for each test method.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Turns each callback into "kind id/index" or "feature available", so ordering can be checked
     * by comparing lists.
     */
    private final IEnginePoolCallbackListener recorder = new IEnginePoolCallbackListener() {
        @Override
        public void onModelMaking(long engineID, long index) {
            events.add("making " + engineID + "/" + index);
        }

        @Override
        public void onModelAlive(long engineID, long index) {
            events.add("alive " + engineID + "/" + index);
        }

        @Override
        public void onModelError(long engineID, long index, Throwable throwable) {
            events.add("error " + engineID + "/" + index);
        }

        @Override
        public void onModelRelease(long engineID, long index) {
            events.add("release " + engineID + "/" + index);
        }

        @Override
        public void onFeatureStateChange(PoolFeature feature, boolean available) {
            events.add(feature + " " + available);
        }
    };

    @Test
    public void enginesAreRefusedUntilTheLicensedInitSucceeded() throws Exception {
        VersaEnginePool pool = new VersaEnginePool();
        try {
            pool.addEngine(new File("human.versa"), "human", true, false);
            fail("queued without init");
        } catch (RuntimeException e) {
            assertEquals("engine pool init fail.", e.getMessage());
        }
        try {
            pool.submit();
            fail("submitted without init");
        } catch (RuntimeException e) {
            assertEquals("engine pool init fail.", e.getMessage());
        }
        // The refused addEngine leaves nothing queued.
        assertTrue(pool.pendingEngines.isEmpty());
    }

    @Test
    public void aFeatureReportReleasesItsWaitersOnlyOnSuccess() {
        VersaEnginePool pool = new VersaEnginePool();
        pool.registerStateListener(recorder);
        // The registry is shared through getInstance, so each test uses its own engine id to keep
        // its entries apart.
        LatchRegistry registry = LatchRegistry.getInstance();
        long engineId = 0x5A0000101L;
        CountDownLatch waiter = new CountDownLatch(1);
        // The latch waits on this one id.
        registry.registerLatch(Collections.singletonList(engineId), waiter);

        // A failed report marks the id not ready and leaves the latch at 1.
        pool.dispatchFeatureState(engineId, PoolFeature.Depth, false);
        assertEquals(1, waiter.getCount());
        assertEquals(Boolean.FALSE, registry.readyFlags.get(engineId));

        // A successful report counts the latch down and marks the id ready.
        pool.dispatchFeatureState(engineId, PoolFeature.Depth, true);
        assertEquals(0, waiter.getCount());
        assertEquals(Boolean.TRUE, registry.readyFlags.get(engineId));
        // The released latch is taken out of the id's pending list, which stays as an empty list.
        assertTrue(registry.pendingLatches.get(engineId).isEmpty());
        // Both reports reach the listener, the failure as well as the success.
        assertEquals(List.of("Depth false", "Depth true"), events);
    }

    @Test
    public void aReportForAnUnknownFeatureIsDropped() {
        VersaEnginePool pool = new VersaEnginePool();
        pool.registerStateListener(recorder);
        long engineId = 0x5A0000102L;

        // Code 7 matches no PoolFeature, so no ready flag is written and no listener is called.
        pool.onFeatureStateChange(engineId, 7, true);

        assertNull(LatchRegistry.getInstance().readyFlags.get(engineId));
        assertTrue(events.isEmpty());
    }

    @Test
    public void engineStateCodesReachTheListenersWithTheIdSplitFromItsIndex() {
        VersaEnginePool pool = new VersaEnginePool();
        pool.registerStateListener(recorder);
        long engineId = (3L << 32) | 0x004000A1L;

        // Sends each state code from 0 to 4 once.
        for (int state = 0; state <= 4; state++) {
            pool.onEngineStateChange(engineId, state);
        }

        long id = 0x004000A1L;
        // Five codes give four events, so one code in that range produces no callback; each event
        // carries the lower word as id and 3 as index.
        assertEquals(List.of("making " + id + "/3", "alive " + id + "/3", "release " + id + "/3", "error " + id + "/3"), events);
        // The full id, index included, still decodes to the head feature.
        assertEquals(EngineIDInterpreter.Feature.head, new EngineIDInterpreter(engineId).getFeature());
    }
}
