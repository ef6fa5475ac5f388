/*
 * Holds one int, fixed at construction and readable as value.
 */
package app.tordevia;

public class PayloadBase {

    public final int value;

    public PayloadBase(int i) {
        this.value = i;
    }
}
