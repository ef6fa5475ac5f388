/*
 * Wraps another throwable as its cause so it can be passed on as its own Throwable type.
 */
package com.eltator.vanilla.activity.export;


/**
 * 导出时上报报错异常
 */
public final class ExportTrackInfoReportException extends Throwable {


    public ExportTrackInfoReportException(Throwable cause) {
        super(cause);
    }
}
