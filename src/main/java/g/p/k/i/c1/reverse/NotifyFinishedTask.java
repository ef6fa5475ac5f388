/*
 * RenameAndFinishTask posts this to the main handler after its rename, so
 * ReverseProcessor.notifyFinished runs on that thread.
 */
package g.p.k.i.c1.reverse;

public final class NotifyFinishedTask implements Runnable {
    public final ReverseProcessor processor;

    @Override
    public final void run() {
        ReverseProcessor processor = this.processor;
        ReverseProcessor.notifyFinished(processor);
    }

    public NotifyFinishedTask(ReverseProcessor reverseProcessor) {
        this.processor = reverseProcessor;
    }
}
