/*
 * Callbacks a processor uses to report a cancel, a finish, a failure code and fractional progress.
 */
package g.p.k.i.c1.reverse;



public interface ProcessListener<T extends Processor<T>> {
    void onCancel(T processor);
    void onFinish(T processor);
    void onFail(T processor, int code);
    void onProgress(T processor, float fraction);
}
