/*
 * Holds a string key and a value of type T in public mutable fields.
 */
package app.overlay.tab;

public class KeyValue<T> {

    public String key;

    public T value;

    public KeyValue(String key,T value){
        this.key = key;
        this.value = value;
    }
}
