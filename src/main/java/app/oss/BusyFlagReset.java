/*
 * Clears the OssManager busy flag so a later credential refresh can proceed.
 */
package app.oss;

public class BusyFlagReset implements Runnable {
    public final OssManager manager;

    public BusyFlagReset(OssManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.busy.set(false);
    }
}
