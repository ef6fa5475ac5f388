/*
 * Final subclass of PayloadBase; it adds no state or behaviour.
 */
package app.tordevia;

public final class Payload extends PayloadBase {

    public Payload(int i) {
        super(i);
    }
}
