/*
 * Appends a crash trace to crash.log in the app's files directory under a timestamp header line,
 * opening and closing the file on each call.
 */
package com.sylerix.shihuisx.api.utils;

import com.sylerix.shihuisx.api.app.MyApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃日志：同步追加写入 files/crash.log
 */
public class PortLogUtil {

    public static void writeCrashLog(String trace) {
        File file = new File(MyApplication.Instance().getFilesDir(), "crash.log");
        // The pattern gives year-month-day hour:minute:second in the device's default time zone.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        FileWriter writer = null;
        try {
            // Append mode keeps earlier entries; the file is created on the first write.
            writer = new FileWriter(file, true);
            writer.write("---- " + time + " ----\n");
            writer.write(trace);
            writer.write("\n");
            writer.flush();
        } catch (IOException e) {
            // Write errors are only printed and never reach the caller.
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
