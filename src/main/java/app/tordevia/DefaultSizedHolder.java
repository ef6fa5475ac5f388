/*
 * A final PayloadBase subclass that adds nothing beyond forwarding its size to the superclass
 * constructor.
 */
package app.tordevia;

public final class DefaultSizedHolder extends PayloadBase {
    public DefaultSizedHolder(int size) {
        super(size);
    }
}
