package app.sync;

/**
 * 同步监听器，可应用同步操作，提交同步操作
 */
public interface SyncTarget extends SyncListener, Committable {

}
