package com.sylerix.shihuisx.api.app;

import com.sylerix.shihuisx.api.utils.PortLogUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 错误日志生成类
 */
public class UnCeHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public UnCeHandler() {
        // Captures whatever default handler is installed at construction time, so build this
        // before installing it as the default.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The trace is written before any hand-off, so it reaches the crash log even when the
        // previous handler ends the process. Every real throwable goes on to that handler, as
        // nothing here recovers from it.
        writeErrorMsg(ex);
        if (handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }


    /**
     * 写入异常日志
     *
     * @param ex 异常
     */
    private void writeErrorMsg(final Throwable ex) {
        StringWriter writer = new StringWriter();
        // printStackTrace also renders the cause chain, so the log holds the full trace as one
        // string.
        ex.printStackTrace(new PrintWriter(writer));
        PortLogUtil.writeCrashLog(writer.toString());
    }


    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        return true;
    }
}
