/*
 * Runnable that restarts the owner's model loading; ModelInitTask queues it after a failed
 * initialization.
 */
package app.beauty.manager;

/**
 * 模型初始化失败的重试
 */
public final class ModelInitRetryTask implements Runnable {

    public final MsBeautyManager owner;

    public ModelInitRetryTask(MsBeautyManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.loadModelAsync();
    }
}
