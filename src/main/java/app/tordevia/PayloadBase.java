package app.tordevia;

@i.c_2
public class PayloadBase {

    /**
     * Fixed at construction.
     */
    public final int value;

    public PayloadBase(int i) {
        this.value = i;
    }
}
