/*
 * Mutable holder for alpha and bbox float arrays plus an int flag; toString prints the arrays
 * element by element, or null when unset.
 */
package versa.recognize.jni.bean;

import java.util.Arrays;

public class PreProcessResultInfo {
    public float[] alpha;
    public float[] bbox;
    public int flag;


    @Override
    public String toString() {
        return "PreProcessInfo{" +
                "alpha=" + Arrays.toString(alpha) +
                ", bbox=" + Arrays.toString(bbox) +
                ", flag=" + flag +
                '}';
    }
}
