/*
 * Events the reverse pop sends to its listener; the notify, progress, cancel and dismiss tasks
 * each read pop.listener and call one of these.
 */
package g.p.k.i.c1.reverse;

import com.eltator.vanilla.activity.video.reverse.ReversePop;

import app.videocheck.CompressRequest;



public interface ReverseCallback {
    void onStart(ReversePop pop);

    void onFail(String originPath, String outputPath);

    void onCancel();

    void onDismiss();

    void onSuccess(String originPath, String outputPath);

    void onProgress(float progress, long elapsed);

    void onFinish(String originPath, String outputPath);

    void onBind(ReversePop pop, CompressRequest request);
}
