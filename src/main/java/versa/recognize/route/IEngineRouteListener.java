/*
 * Exposes a single method returning the model file chosen for the device.
 */
package versa.recognize.route;

import java.io.File;

public interface IEngineRouteListener {
    File getFitDeviceModelFile();
}
