/*
 * Static helpers for the app's file handling: finding storage and cache directories, writing an
 * OkHttp response body to disk, copying files, deleting leftover .apk files, opening the system
 * installer for a downloaded package, formatting byte counts and turning files into multipart
 * parts for upload. The installer helper depends on ConfigUtil.fileProvider as the FileProvider
 * authority on Android 7.0 and later. No state is kept between calls, and the stream methods
 * signal failure by returning false after printing the stack trace rather than by throwing.
 */
package com.sylerix.shihuisx.api.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.sylerix.shihuisx.api.app.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * description: 文件工具类
 */
public class FileUtil {

    public static final String DOWNLOAD_PAK = Environment.DIRECTORY_DOWNLOADS;
    /**
     * Appending "/Pictures" to the standard pictures name gives a nested relative path,
     * Pictures/Pictures.
     */
    public static final String DOWNLOAD_PICTURE = Environment.DIRECTORY_PICTURES+"/Pictures";
    /**
     * 获取SD卡目录
     *
     * @return
     */
    public static String getSDPath() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            return Environment.getExternalStorageDirectory().toString() + File.separator;
        }
        // When storage is not mounted the result is "", so a caller that appends a file name gets
        // a relative path.
        return "";
    }

    /**
     * 获取缓存目录
     *
     * @return
     */
    public static String getCachePath() {
        String cachePath = "";
        // External cache is chosen when storage is mounted or built in; if getExternalCacheDir()
        // is null in that case the result stays "" instead of falling back to the internal cache.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            if (MyApplication.Instance().getExternalCacheDir() != null)
                cachePath = MyApplication.Instance().getExternalCacheDir().getPath();
        } else {
            cachePath = MyApplication.Instance().getCacheDir().getPath();
        }
        return cachePath;
    }

    /**
     * 删除指定后缀文件
     *
     * @param file
     */
    public static void deleteDirApk(String file) {
        File fileDir = new File(file);
        if (fileDir.exists() && fileDir.isDirectory()) {
            // listFiles() can return null on an I/O error, which would throw here. Only regular
            // files whose names end in ".apk" (case-sensitive) are deleted; subfolders are not
            // entered and the delete result is ignored.
            for (File f : fileDir.listFiles()) {
                if (f.isFile()) {
                    if (f.getName().endsWith(".apk")) {
                        f.delete();
                    }
                }
            }
        }
    }

    /**
     * 从源流中下载保存文件
     *
     * @param body
     * @param filePath 　文件路径
     * @return
     */
    public static boolean saveResponseBody(ResponseBody body, String filePath) {
        InputStream is = null;
        byte[] buf = new byte[1024];
        FileOutputStream fos = null;
        File file = new File(filePath);
        try {
            is = body.byteStream();
            // Creating the stream truncates an existing file; a missing parent directory raises
            // IOException, so the method returns false.
            fos = new FileOutputStream(file);
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            // The finally block still runs after this return, closing both streams.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (is != null)
                    is.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 单文件拷贝
     *
     * @param source
     * @param target
     * @return 是否完整拷贝
     */
    public static boolean copy(File source, File target) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(source);
            fos = new FileOutputStream(target);
            byte[] buffer = new byte[1024];
            int len;
            // read() returns 0 only for an empty buffer, so with a 1024-byte buffer this stops at
            // end of file (-1) just like the download loop.
            while ((len = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, not only IOException, ends here; a partly written target file is left
            // in place.
            return false;
        } finally {
            try {
                if (fis != null){
                    fis.close();
                }
                if (fos != null){
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开apk文件安装界面
     *
     * @param context
     * @param file
     */
    public static void openApkFile(Context context, File file) {
        //调用系统安装程序
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //判读版本是否在7.0以上
            Uri apkUri = FileProvider.getUriForFile(context, ConfigUtil.fileProvider, file);
            //7.0以上需要添加临时读取权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * @param data long 单位byte字节
     * @return
     */
    public static String getDataSize(long data) {
        // The pattern always shows two decimals: 1536 bytes gives 1536 / 1024 = 1.5, formatted as
        // "1.50KB".
        DecimalFormat df = new DecimalFormat("###.00");
        if (data < 1024) {
            return data + "bytes";
        } else if (data < 1024 * 1024) {
            float result = data / (float) 1024;
            return df.format(result) + "KB";
        } else if (data < 1024 * 1024 * 1024) {
            float result = data / (float) (1024 * 1024);
            return df.format(result) + "MB";
        } else if (data < 1024L * 1024 * 1024 * 1024) {
            float result = data / (float) (1024 * 1024 * 1024);
            return df.format(result) + "GB";
        }
        // Sizes of 1024 GB or more end here; negative input is below 1024 and comes out as, for
        // example, "-5bytes".
        return "error";
    }

    /**
     * 把文件转成List<MultipartBody.Part>类型，用于okhttp上传
     *
     * @param files 文件集合
     * @return
     */
    public static List<MultipartBody.Part> getFileParts(List<File> files) {
        // Null or empty input gives null rather than an empty list, so callers must check for it.
        if (files == null || files.size() < 1) {
            return null;
        }
        MultipartBody.Builder build = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File file : files) {
            RequestBody requestBody = RequestBody.create
                    (MediaType.parse("multipart/form-data"), file);
            // Every file goes under the same form field "img" with its own file name, so the
            // server receives them as repeated fields.
            build.addFormDataPart("img", file.getName(), requestBody);
        }
        // The multipart body is built only to take its list of parts, which the caller passes to
        // the upload request.
        return build.build().parts();
    }


}
