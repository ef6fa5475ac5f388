package app.jsbridge.handler;

/**
 * The page host that BridgeRegistry installs the bridges for.
 */
public interface RegistryHost {
}
