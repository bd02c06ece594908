/*
 * Static helpers used across screens: a phone number check, hiding the keyboard, reading and
 * applying image rotation with downscaling, wrapping detail HTML, money formatting, dp conversion
 * and opening the dialer. The angle readPictureDegree returns fits saveBitmapP's degree parameter,
 * so the saved copy can be turned upright. None of the methods keep any state.
 */
package com.sylerix.shihuisx.api.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sylerix.shihuisx.api.app.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 显示、输入、图片等常用方法
 */
public class DisplayUtils {

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean isPhoneNumber(String phone) {
        // matches() has to cover the whole string, so "13800000000" passes while "+8613800000000"
        // or a twelfth digit fails; a null argument throws.
        return phone.matches("1\\d{10}");
    }

    /**
     * 隐藏软键盘
     */
    public static void hintKeyBoard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view's window token is used, so the keyboard can still
        // be hidden.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 读取图片 EXIF 中的旋转角度
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Other orientation values, including the mirrored ones, count as no rotation.
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 把图片转正、缩小（长边不超过 size 像素）后另存为缓存目录里的 JPEG，返回新文件路径
     */
    public static String saveBitmapP(String path, int size, int degree) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the size without loading pixels. The loop then doubles the
        // sample size while the long side would still reach size. Example with size 800: a
        // 4000x3000 image passes at 2 (2000) and 4 (1000) and stops at 8 (500), so it decodes at
        // about 1000x750.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // An unreadable image returns the original path, so callers always get a path back.
        if (bitmap == null) {
            return path;
        }
        Matrix matrix = new Matrix();
        // Continuing the example: 800/1000 gives a scale of 0.8, so the saved image is 800x600.
        // Images already smaller than size are never enlarged.
        float scale = (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            matrix.postScale(scale, scale);
        }
        matrix.postRotate(degree);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The timestamp in the name makes each call write a new file in the app cache directory.
        File file = new File(MyApplication.Instance().getCacheDir(), "head_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            result.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // If writing fails, the original path is returned instead of the partly written copy.
            return path;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * 商品详情 HTML：图片宽度适配屏幕
     */
    public static String getHtmlData(String bodyHTML) {
        String head = "<head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width:100%;width:auto;height:auto;}</style>"
                + "</head>";
        // bodyHTML is inserted unchanged between the body tags.
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    /**
     * 金额保留两位小数，空或无法解析时为 "0.00"
     */
    public static String formatDoule(String money) {
        if (money == null) {
            return "0.00";
        }
        try {
            // Rounds half up to two places, e.g. "12.345" gives "12.35" and "5" gives "5.00".
            // toPlainString keeps "1E+3" from coming out in exponent form, giving "1000.00". Empty
            // or non-numeric text throws NumberFormatException and falls back to "0.00".
            return new BigDecimal(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return "0.00";
        }
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. 10dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 打开拨号界面
     */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }
}
