/*
 * Static helpers that read connectivity, package, device and display facts from a Context, turn
 * millisecond times into relative or fixed Chinese labels, check and rewrite strings, shrink
 * bitmaps and move files. The only shared state is the click timestamp behind isFastDoubleClick.
 * The time labels all go through isSameDayOfMillis and formatDateThisYear. Both comp overloads use
 * sampleSize to pick a decode scale and compressImage to lower JPEG quality. Most failures are
 * caught and mapped to a fallback such as 0, "", null, -1 or false, so callers must check for
 * those values rather than expect exceptions.
 */
package com.example.cloudvideo.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 常用工具：网络状态、设备与版本信息、屏幕尺寸、键盘、时间格式、字符串校验、文件与图片处理。
 */
public class Utils {

    /**
     * Time of the last click that isFastDoubleClick accepted, shared by every caller in the
     * process. It starts at 0, so the first click is always accepted, and it is only read and
     * written inside that synchronized method.
     */
    private static long lastClickTime;

    /**
     * 字符类型
     */
    public enum CharType {
        DELIMITER, NUM, LETTER, CHINESE, OTHER
    }

    /**
     * 网络状态：0 无网络，1 WIFI，2 移动网络
     */
    public static int getNetWorkStatus(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return 0;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // An active network that is not yet connected also counts as no network.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return 0;
        }
        // Only TYPE_WIFI gives 1; every other connected type, not just mobile data, falls through
        // to 2.
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return 2;
    }

    /**
     * 把 a=1&b=2 形式的参数解析为Map
     */
    public static HashMap<String, String> parseRequestBody(String body) {
        // Always returns a new mutable map, which is empty for null or empty input.
        HashMap<String, String> map = new HashMap<String, String>();
        if (body == null) {
            return map;
        }
        // Example: "a=1&&b&c=x%3Dy=z" gives a→"1", b→"" and c→"x=y=z". The empty piece is skipped,
        // and a repeated key keeps the value of its last pair.
        String[] pairs = body.split("&");
        for (String pair : pairs) {
            if (pair.length() == 0) {
                continue;
            }
            // Splitting at the first '=' only keeps any later '=' inside the value.
            int index = pair.indexOf('=');
            String key = index >= 0 ? pair.substring(0, index) : pair;
            String value = index >= 0 ? pair.substring(index + 1) : "";
            map.put(decode(key), decode(value));
        }
        return map;
    }

    /**
     * Decodes as UTF-8, which also turns '+' into a space. A malformed escape such as a lone '%'
     * makes the decoder throw, and the raw text is returned unchanged.
     */
    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5 instead of truncating to 4.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽高（像素）：[0]宽，[1]高
     */
    public static int[] getScreenWithAndHeight(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager, the metrics attached to the app's resources are read instead.
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        } else {
            displayMetrics = context.getResources().getDisplayMetrics();
        }
        return new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
    }

    /**
     * 关闭软键盘
     */
    public static void ColoseJianPan(Context context, View view) {
        // Does nothing on a null context or view; the keyboard is hidden for the window that the
        // view's token belongs to.
        if (context == null || view == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 打开软键盘
     */
    public static void showJianPan(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // Focus is requested first because the input method shows for the focused view.
        // SHOW_IMPLICIT asks for the keyboard without forcing it.
        view.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 应用版本名
     */
    public static String getSofftVersion(Context context) {
        try {
            // Any failed lookup yields an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 渠道号：清单中 meta-data UMENG_CHANNEL 的值，没有时为 "official"
     */
    public static String getChannel(Context context) {
        try {
            // GET_META_DATA is needed for metaData to be filled in. A missing, null or empty
            // channel value falls back to "official".
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                Object channel = applicationInfo.metaData.get("UMENG_CHANNEL");
                if (channel != null && channel.toString().length() > 0) {
                    return channel.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "official";
    }

    /**
     * 设备号：ANDROID_ID；取不到或过短时使用首次生成并保存的UUID（至少10个字符）
     */
    public static String getDeviceId(Context context) {
        String deviceId = null;
        try {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An unreadable ANDROID_ID, or one shorter than 10 characters, is replaced by the UUID
        // stored under DEVICE_UUID. A new UUID is 32 hex characters once the dashes are removed,
        // so once read back it passes this length check and is not regenerated.
        if (deviceId == null || deviceId.length() < 10) {
            SPUtils spUtils = SPUtils.getInstance(context);
            deviceId = spUtils.getData("DEVICE_UUID", null);
            if (deviceId == null || deviceId.length() < 10) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                spUtils.saveData("DEVICE_UUID", deviceId);
            }
        }
        return deviceId;
    }

    public static int getAndroidOSVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 与现在相差的时间文字：刚刚、N分钟前、N小时前、昨天、MM-dd（非今年为yyyy-MM-dd）
     */
    public static String dateAndNowDateChanBie(long time) {
        long now = System.currentTimeMillis();
        // A time in the future gives a negative diff and always lands in the first branch.
        // Example: 90 s ago gives 1分钟前, and 3 h 20 min ago on the same calendar day gives 3小时前,
        // because the count is truncated.
        long diff = now - time;
        if (diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff < 60 * 60 * 1000L) {
            return (diff / (60 * 1000L)) + "分钟前";
        } else if (isSameDayOfMillis(now, time)) {
            return (diff / (60 * 60 * 1000L)) + "小时前";
        } else if (isSameDayOfMillis(now - 24 * 60 * 60 * 1000L, time)) {
            return "昨天";
        }
        return formatDateThisYear(time);
    }

    /**
     * 专辑发布时间：今天、昨天、MM-dd（非今年为yyyy-MM-dd）
     */
    public static String albumDateAndNowDateChaBie(long time) {
        long now = System.currentTimeMillis();
        if (isSameDayOfMillis(now, time)) {
            return "今天";
        } else if (isSameDayOfMillis(now - 24 * 60 * 60 * 1000L, time)) {
            return "昨天";
        }
        return formatDateThisYear(time);
    }

    /**
     * 直播列表时间：今天HH:mm、昨天HH:mm、MM-dd HH:mm
     */
    public static String liveListDateChanBie(long time) {
        long now = System.currentTimeMillis();
        // HH:mm is built up front but only used for today and yesterday. Older times get month,
        // day and time, never the year.
        String hourMinute = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
        if (isSameDayOfMillis(now, time)) {
            return "今天 " + hourMinute;
        } else if (isSameDayOfMillis(now - 24 * 60 * 60 * 1000L, time)) {
            return "昨天 " + hourMinute;
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    private static String formatDateThisYear(long time) {
        // The current year is read before the calendar is moved to time, so one Calendar serves
        // for both values.
        Calendar calendar = Calendar.getInstance();
        int thisYear = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(time);
        if (calendar.get(Calendar.YEAR) == thisYear) {
            return new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(time));
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    public static boolean isSameDayOfMillis(long millis1, long millis2) {
        // Year and day-of-year are compared in the default time zone, so two instants a minute
        // apart on either side of local midnight count as different days.
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(millis1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(millis2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    public static String dateToStr(Date date) {
        // A new formatter is built on every call, so concurrent callers share no formatter state.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /**
     * 发布时间：毫秒数转为 yyyy-MM-dd HH:mm，其他文本原样返回
     */
    public static String forToTime(String time) {
        if (time == null) {
            return "";
        }
        String text = time.trim();
        // Only an all-digit string is taken as epoch milliseconds. A sign, decimal point or date
        // text is returned trimmed but otherwise unchanged. More digits than a long holds make
        // Long.parseLong throw NumberFormatException.
        if (text.length() > 0 && text.matches("\\d+")) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(text)));
        }
        return text;
    }

    /**
     * 距开始时间还有多久：[0]天，[1]小时，[2]分钟（已开始为0）
     */
    public static long[] getCountDown(long startTime) {
        long diff = startTime - System.currentTimeMillis();
        // A start time already past is clamped to zero, which gives [0, 0, 0].
        if (diff < 0) {
            diff = 0;
        }
        // Each unit is truncated and wrapped by the next larger one, and leftover seconds are
        // dropped. Example: 1 day 2 h 30 min 59 s ahead gives [1, 2, 30].
        long days = diff / (24 * 60 * 60 * 1000L);
        long hours = (diff / (60 * 60 * 1000L)) % 24;
        long minutes = (diff / (60 * 1000L)) % 60;
        return new long[]{days, hours, minutes};
    }

    /**
     * 播放时间 mm:ss（一小时以上为 H:mm:ss）
     */
    public static String getShowTime(long millis) {
        // Example: 3 725 000 ms is 3725 s, giving 1:02:05, while 65 000 ms gives 01:05. Sub-second
        // remainders are truncated.
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    /**
     * 计时 HH:mm:ss
     */
    public static String showTimeCount(long millis) {
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        // Hours are not wrapped at 24 and widen past two digits, so 100 hours prints as 100:00:00.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * 中国大陆11位手机号
     */
    public static boolean isPhoneNumberValid(String phone) {
        // Accepts exactly 11 digits: a leading 1, a second digit from 3 to 9, then nine more.
        // Spaces, dashes or a +86 prefix make it fail.
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    public static boolean isEmail(String email) {
        // The address is trimmed before matching, so surrounding spaces still pass. The last
        // dot-separated part must be at least two letters.
        return email != null && Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", email.trim());
    }

    /**
     * 是否含有中文字符
     */
    public static boolean isCN(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Returns at the first character that checkType classes as CHINESE.
            if (checkType(text.charAt(i)) == CharType.CHINESE) {
                return true;
            }
        }
        return false;
    }

    /**
     * 只含数字、字母、下划线
     */
    public static boolean isStringFormatCorrect(String text) {
        // The * quantifier lets an empty string pass; null fails.
        return text != null && Pattern.matches("^[A-Za-z0-9_]*$", text);
    }

    public static CharType checkType(char c) {
        if (c >= '0' && c <= '9') {
            return CharType.NUM;
        } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return CharType.LETTER;
        } else if (c >= 0x4E00 && c <= 0x9FA5) {
            return CharType.CHINESE;
        } else if (Character.isWhitespace(c) || c == '@') {
            return CharType.DELIMITER;
        }
        return CharType.OTHER;
    }

    /**
     * 保留前front个和后end个字符，中间用*代替
     */
    public static String getStarString2(String content, int front, int end) {
        if (content == null) {
            return "";
        }
        // Nothing is masked when the kept parts cover the whole string. Example: "13812345678"
        // with front 3 and end 4 gives "138****5678".
        if (front + end >= content.length()) {
            return content;
        }
        StringBuilder builder = new StringBuilder(content.substring(0, front));
        for (int i = 0; i < content.length() - front - end; i++) {
            builder.append('*');
        }
        builder.append(content.substring(content.length() - end));
        return builder.toString();
    }

    /**
     * 全角字符转半角
     */
    public static String strToDBC(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is the ideographic space and becomes an ASCII space. 65281–65374 are the
            // full-width forms of codes 33–126 and shift down by 65248, so '１' (65297) becomes '1'
            // (49).
            if (c[i] == 12288) {
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * 去掉空格、制表符和换行
     */
    public static String replaceBlank(String text) {
        if (text == null) {
            return null;
        }
        // Every whitespace character is removed, so "a b\tc\r\n" becomes "abc".
        return text.replaceAll("\\s*|\t|\r|\n", "");
    }

    /**
     * 制表符和换行替换为空格
     */
    public static String replaceToBlank(String text) {
        if (text == null) {
            return null;
        }
        // Each tab, carriage return or newline becomes its own space, so "\r\n" yields two spaces;
        // existing spaces are left as they are.
        return text.replaceAll("\t|\r|\n", " ");
    }

    /**
     * 500毫秒内的重复点击
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long diff = time - lastClickTime;
        // A rejected click does not move lastClickTime, so rapid taps are measured from the last
        // accepted one: taps at 0, 300 and 600 ms are accepted, rejected, accepted. A clock that
        // went backwards gives a negative diff and is accepted.
        if (diff > 0 && diff < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 图片压缩：边长缩到不超过 800x480 的比例，质量压缩到100KB以内
     */
    public static Bitmap comp(Bitmap image) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is first encoded as a quality-100 JPEG so that its size can be read back with
        // inJustDecodeBounds, which fills outWidth and outHeight without allocating pixels.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        byte[] bytes = baos.toByteArray();
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        // Cleared before the second decode, which would otherwise again return no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        // If the scaled decode fails, the caller gets the original bitmap back.
        if (bitmap == null) {
            return image;
        }
        return compressImage(bitmap);
    }

    /**
     * 从图片文件读取并压缩（同comp(Bitmap)），读取失败返回null
     */
    public static Bitmap comp(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds are read first. An unreadable path leaves outWidth and outHeight at -1, so
        // sampleSize returns 1 and the full decode below returns null.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        return compressImage(bitmap);
    }

    /**
     * 缩放比例：长边缩到不超过 800x480
     */
    private static int sampleSize(int w, int h) {
        float hh = 800f;
        float ww = 480f;
        int be = 1;
        // Landscape and square images are limited by width against 480, portrait ones by height
        // against 800. Example: 1920x1080 gives (int)(1920/480) = 4, 1080x1920 gives
        // (int)(1920/800) = 2, and anything within bounds stays 1.
        if (w >= h && w > ww) {
            be = (int) (w / ww);
        } else if (w < h && h > hh) {
            be = (int) (h / hh);
        }
        return be <= 0 ? 1 : be;
    }

    private static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Integer division stops the loop once the JPEG is below 101 KB, that is under 103 424
        // bytes. Quality drops by 10 per pass and never below 10, so there are at most nine
        // re-encodes, and a large image can stay over the limit at quality 10.
        while (baos.toByteArray().length / 1024 > 100 && quality > 10) {
            // Emptying the stream makes each pass measure only the latest encoding.
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        // If the re-decode fails, the uncompressed input is returned instead.
        return bitmap == null ? image : bitmap;
    }

    /**
     * 把文件移到目录dir中（同名覆盖），返回是否成功
     */
    public static boolean moveFile(String srcPath, String dir) {
        if (srcPath == null || dir == null) {
            return false;
        }
        File src = new File(srcPath);
        if (!src.exists()) {
            return false;
        }
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            // The directory is created on demand. If that fails, both the rename and the copy
            // below fail and false is returned.
            dirFile.mkdirs();
        }
        File dest = new File(dirFile, src.getName());
        // Moving a file into the directory it already sits in is a no-op reported as success.
        if (dest.getAbsolutePath().equals(src.getAbsolutePath())) {
            return true;
        }
        // A plain rename is tried first. When it fails, for instance across storage volumes, the
        // content is copied and the source deleted.
        if (src.renameTo(dest)) {
            return true;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            // An existing file with the same name in dir is overwritten.
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Success depends on deleting the source: if the copy worked but the delete fails, both
        // files exist and false is returned.
        return src.delete();
    }

    /**
     * 创建文件（及其所在目录）
     */
    public static File createFile(String path) {
        // Errors are only printed and the File is returned either way, so callers must check
        // exists() to know it was created.
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    public static int FindFrontCamera() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static int FindBackCamera() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int count = Camera.getNumberOfCameras();
        // Returns the first camera index with the requested facing, or -1 when none matches or the
        // device reports no cameras.
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 状态栏高度（像素）
     */
    public static int getStatusHeight(Context context) {
        // Looks the dimension up by name in the platform's android package; 0 is returned when no
        // such resource exists.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 应用是否已有界面在运行（除当前这个以外还有打开的Activity）
     */
    public static boolean getSofftIsRuning(Context context) {
        return ExitUtil.getInstance().size() > 1;
    }

    /**
     * 当前界面的类名
     */
    public static String getRunningActivityName(Context context) {
        // An Activity context answers directly with its own class name. Otherwise the top activity
        // of the most recent task is asked for, and a failure or an empty task list gives "".
        if (context instanceof Activity) {
            return context.getClass().getName();
        }
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            if (tasks != null && tasks.size() > 0 && tasks.get(0).topActivity != null) {
                return tasks.get(0).topActivity.getClassName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
