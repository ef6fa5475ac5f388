/*
 * Single no-argument callback signalling that some work has finished.
 */
package g.p.k.i.c1.tordevia.callback;

public interface FinishCallback {
    void onFinish();
}
