/*
 * Stateless static helpers used across the SDK: lenient number parsing, input checks, triple
 * Base64 encoding, opening URLs, dp-to-pixel conversion, cookie handling through the smtt
 * CookieManager, package and version lookups, channel lookup, and saving a screenshot of a view.
 * The methods share no state. Several of them swallow failures and return a fallback (0, "1", "0"
 * or false) instead of throwing.
 */
package com.cy.yyjia.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.cy.yyjia.sdk.wallchannel.WalleChannelReader;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CommonUtils {
    /**
     * Parses the trimmed text of obj, so " 42 " gives 42. A null or non-integer value such as
     * "4.2" gives 0, which callers cannot tell apart from a real 0.
     */
    public static int toInt(Object obj) {
        if (obj == null) {
            return 0;
        }
        try {
            return Integer.parseInt(obj.toString().trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * An empty string means the name is acceptable; otherwise the localized "empty" message is
     * returned.
     */
    public static String getUserNameError(Context context, String userName) {
        if (TextUtils.isEmpty(userName)) {
            return ResUtils.getString(context.getApplicationContext(), "yyj_sdk_user_name_is_empty");
        }
        return "";
    }

    /**
     * Encodes three times, each round working on the previous output's bytes in the default
     * charset. Base64.DEFAULT adds line breaks and a trailing newline, so "a" first becomes
     * "YQ==\n" and later rounds encode those newlines as well.
     */
    public static String encodeBase64(String str) {
        String result = str;
        for (int i = 0; i < 3; i++) {
            result = Base64.encodeToString(result.getBytes(), Base64.DEFAULT);
        }
        return result;
    }

    /**
     * Reverses exactly three rounds of encodeBase64. Input that is not valid Base64 at any round
     * makes Base64.decode throw, and that is not caught here.
     */
    public static String decodeBase64(String str) {
        String result = str;
        for (int i = 0; i < 3; i++) {
            result = new String(Base64.decode(result.getBytes(), Base64.DEFAULT));
        }
        return result;
    }

    public static void openUrl(Activity activity, String url) {
        try {
            // Any exception, such as no app able to view the URL, is silently ignored.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: density 2.75 ×
        // 10dp = 27.5, plus 0.5, gives 28.
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    public static void clearCookies(Context context) {
        // The sync manager is created before any CookieManager call so that the sync step works on
        // older platforms.
        CookieSyncManager.createInstance(context.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
    }

    public static void setCookies(Context context, String url, String cookies) {
        CookieSyncManager.createInstance(context.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are removed first, then each "&"-separated piece is set as its own
        // cookie on url, so "a=1&b=2" sets "a=1" and "b=2". A null cookies string throws.
        cookieManager.removeSessionCookie();
        for (String cookie : cookies.split("&")) {
            cookieManager.setCookie(url, cookie);
        }
        // Below Lollipop the sync manager writes the changes to storage; from Lollipop on, flush()
        // does that.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    /**
     * Reports true only if the package manager finds the package; NameNotFoundException is logged
     * and gives false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            return true;
        }
        return false;
    }

    public static String getVersionCode(Context context) {
        try {
            // Returns versionCode as text; any lookup failure gives "1".
            return "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return "1";
        }
    }

    /**
     * Returns the Walle channel if it is non-empty. Otherwise it scans the APK's zip entries for
     * the first name containing prefix anywhere and returns the text after its first underscore.
     * For example, "META-INF/chan_abc_1" gives "abc_1".
     */
    public static String getChannel(Context context, String prefix) {
        String entryName = "";
        String channel = WalleChannelReader.getChannel(context);
        if (channel != null && channel.length() > 0) {
            return channel;
        }
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            Enumeration entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = ((ZipEntry) entries.nextElement()).getName();
                if (name.indexOf(prefix) != -1) {
                    entryName = name;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The zip is closed in finally, so it is released even when reading the entries fails.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String[] split = entryName.split("_");
        // split never returns null. The length test catches no matching entry (the split of "" is
        // [""]) and names with no underscore or only a trailing one ("foo_" splits to ["foo"]);
        // all of these give "0".
        if (split == null || split.length < 2) {
            return "0";
        }
        return entryName.substring(split[0].length() + 1);
    }

    /**
     * 获得View的Bitmap
     */
    public static Bitmap captureView(View v) {
        // The view must already have a non-zero size, because createBitmap throws for a width or
        // height of 0. layout(0,0,w,h) moves the view to the origin so it draws into the bitmap
        // starting at (0,0).
        int h = v.getHeight();
        int w = v.getWidth();
        Bitmap bmp = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }

    public static boolean saveBitmap(Context context,Bitmap bitmap) {
        // Files go into a "Screen" folder at the root of external storage. mkdir creates one level
        // only and its result is not checked.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Screen";
        File directory = new File(path);
        if (!directory.exists()){ //如果不存在则创建
            directory.mkdir();
        }
        // The name comes from the current millisecond, so two saves in the same millisecond write
        // to the same file.
        String fileName = System.currentTimeMillis()+".jpg";
        File file = new File(directory,fileName);
        /****保存图片****/
        try (FileOutputStream fo = new FileOutputStream(file)) {
            // JPEG at quality 60. The method returns compress's result, and the scanner broadcast
            // lets the media store index the new file.
            boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG,60,fo);
            fo.flush();
            fo.close();
            Uri uri = Uri.fromFile(file);
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri);
            context.sendBroadcast(scannerIntent);
            return success;
        } catch (IOException e) {
            // An unwritable file or stream error gives false.
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isValidUsername(String username) {
        if (TextUtils.isEmpty(username)) return false;
        // Accepts 6 to 12 ASCII letters or digits, nothing else.
        return username.matches("^[0-9A-Za-z]{6,12}$");
    }

    public static boolean isValidPassword(String password) {
        if (TextUtils.isEmpty(password)) return false;
        // Accepts 6 to 16 ASCII letters or digits. The lookaheads reject values made only of
        // digits or only of letters, so "abc123" passes while "123456" and "abcdef" fail.
        return password.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$");
    }
}
