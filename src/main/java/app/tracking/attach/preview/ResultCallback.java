/*
 * Single-method consumer that receives one value of type T.
 */
package app.tracking.attach.preview;

public interface ResultCallback<T> {
    void accept(T t);
}
