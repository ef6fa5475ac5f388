/*
 * Tests AbsEngineRoute through a subclass that returns a fixed gear, checking that
 * getFitDeviceModelFile returns that gear's file and that missing entries are refused.
 */
package versa.recognize.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AbsEngineRouteTest {

    /**
     * Anonymous subclass whose onSelectRoute always returns gear, so each test picks the route
     * directly.
     */
    private static AbsEngineRoute routeTo(EngineRouteEnum gear, HashMap<EngineRouteEnum, File> files) {
        return new AbsEngineRoute(files) {
            @Override
            public EngineRouteEnum onSelectRoute() {
                return gear;
            }
        };
    }

    @Test
    public void theSelectedGearPicksItsModelFile() {
        HashMap<EngineRouteEnum, File> files = new HashMap<>();
        files.put(EngineRouteEnum.A, new File("HUMAN_A_GPU.versa"));
        files.put(EngineRouteEnum.D, new File("HUMAN_D_CPU.versa"));
        AbsEngineRoute route = routeTo(EngineRouteEnum.D, files);
        // Changing the caller's map after construction must not change the result, so the route is
        // expected to keep its own copy of the entries.
        files.put(EngineRouteEnum.D, new File("changed.versa"));

        assertEquals(new File("HUMAN_D_CPU.versa"), route.getFitDeviceModelFile());
    }

    @Test
    public void aGearWithoutAModelFileIsRefused() {
        HashMap<EngineRouteEnum, File> files = new HashMap<>();
        files.put(EngineRouteEnum.A, null);
        try {
            routeTo(EngineRouteEnum.B, files).getFitDeviceModelFile();
            fail("routed to a gear that has no entry");
        } catch (IllegalArgumentException expected) {
        }
        // A gear mapped to null must fail with a RuntimeException other than
        // IllegalArgumentException; that catch comes first because it is the subclass.
        try {
            routeTo(EngineRouteEnum.A, files).getFitDeviceModelFile();
            fail("routed to a gear mapped to no file");
        } catch (IllegalArgumentException e) {
            fail("a null file is reported apart from a missing gear");
        } catch (RuntimeException expected) {
        }
        // An empty map is refused by the constructor itself, before any lookup.
        try {
            routeTo(EngineRouteEnum.A, new HashMap<>());
            fail("built without any gear");
        } catch (IllegalArgumentException expected) {
        }
    }
}
