package recognize.model;

import app.model.pool.SegmentSession;

import recognize.model.control.ModelControlManagerImpl;

/**
 * 模型资源管理控制器
 */
public interface ModelControl extends ModelControlManagerImpl.ModelControl {
    /**
     * 开启控制检测
     */
    void start();

    /**
     * 关闭控制检测
     */
    void stop();

    /**
     * 等待, 阻塞当前线程, 直到无控制命令
     */
    void awaitIdle() throws InterruptedException;

    /**
     * 加载资源
     *
     * @param session 数据传输层
     */
    void submit(SegmentSession session) throws InterruptedException;

    /**
     * 获取空闲的等待时间
     */
    long getIdleTime();

}
