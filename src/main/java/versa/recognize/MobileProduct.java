/*
 * Describes a device by product, CPU info and hardware, and tests whether the running device
 * matches it.
 */
package versa.recognize;

import android.os.Build;

import app.util.StringHelpers;

public class MobileProduct {

    private final String product;
    private final String cpuinfo;
    private final String hardware;

    /**
     * The fields are assigned before the check, but a null or empty hardware still aborts
     * construction with a RuntimeException.
     */
    public MobileProduct(String product, String cpuinfo, String hardware) {
        this.product = product;
        this.cpuinfo = cpuinfo;
        this.hardware = hardware;
        if (hardware == null || hardware.isEmpty()) {
            throw new RuntimeException("MobileProduct needs necessary HARDWARE info.");
        }
    }

    /**
     * Hardware must always equal Build.HARDWARE. A null stored product or cpuinfo acts as a
     * wildcard; when cpuinfo is stored, the argument must equal it exactly.
     */
    public boolean match(String cpuinfo) {
        //if product is null, wouldn't to match product
        boolean matched = (this.product == null || Build.PRODUCT.equals(this.product))
                && Build.HARDWARE.equals(this.hardware);
        if (matched && this.cpuinfo != null) {
            matched = matched && this.cpuinfo.equals(cpuinfo);
        }
        return matched;
    }

    @Override
    public String toString() {
        final StringBuilder stringBuilder = StringHelpers.newBuilderString("MobileProduct{product='");
        StringHelpers.appendStringCharString(stringBuilder, product, '\'', ", cpuinfo='");
        StringHelpers.appendStringCharString(stringBuilder, cpuinfo, '\'', ", hardware='");
        return stringBuilder.append(hardware).append('\'')
                .append('}').toString();
    }
}
