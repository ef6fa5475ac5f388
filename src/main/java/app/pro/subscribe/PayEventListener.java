package app.pro.subscribe;

public interface PayEventListener {
}
