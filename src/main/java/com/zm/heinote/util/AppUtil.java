/*
 * Static fields hold the session for every screen: the user, the day's sign-in, the screen size
 * and the lock flag. HeiApplication fills the screen size and changes the lock flag, and logout
 * clears the user and sign-in. The helpers are stateless, except that getResourceId uses OkGo's
 * context, so it only works after OkGo.init has run in HeiApplication.onCreate.
 */
package com.zm.heinote.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.zm.heinote.login.model.UserInfo;
import com.zm.heinote.sign.model.SignInfo;
import com.zm.library.utils.SharedPrefUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Calendar;

/**
 * Session state and small helpers shared by the screens.
 */
public class AppUtil {

    /** The logged-in user; null for a guest. */
    public static UserInfo currentUser;

    /**
     * The day's sign-in state, like SignInfo as parsed; null until it is loaded and again after
     * logout.
     */
    public static SignInfo currentSignInfo;

    /** Screen size in px, set at application start. */
    public static int screenWidth;
    public static int screenHeight;

    /** True until the lock code is entered; set again when the app goes to the background. */
    public static boolean needPasswordCheck = true;

    /**
     * Returns "" when the package is not found. VersionHelper.compare reads "" as version 0.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** Id of the resource type/name in packageName, 0 when there is none. */
    public static int getResourceId(String packageName, String type, String name) {
        // Ignores any screen's context and uses the one given to OkGo.init; the lookup is by name,
        // for example type "drawable" and a resource name.
        return OkGo.getContext().getResources().getIdentifier(name, type, packageName);
    }

    /** Whole text of an asset file, or null when it can't be read. */
    public static String readAsset(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies 4 KB at a time until read returns -1.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            // The bytes are decoded only after the whole file is read, so a multi-byte character
            // split across two chunks still decodes correctly. Any exception, including a missing
            // file, makes the method return null.
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** Shows text with the characters from start (inclusive) to end (exclusive) in color. */
    public static void setColoredText(TextView textView, String text, int start, int end, int color) {
        SpannableString span = new SpannableString(text);
        // start and end must lie within 0 to text.length(), or setSpan throws. For "签到3天" with
        // start 2 and end 3, only "3" is coloured.
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    /** Whether the instant (ms) falls on today's date in the device's time zone. */
    public static boolean isToday(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        // The year must match as well as the day of year: 1 January and the previous 1 January
        // share day 1 but differ in year.
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Ends the session: forgets the user, the day's sign-in and the saved token. */
    public static void logout(Context context) {
        currentUser = null;
        currentSignInfo = null;
        // The keys are overwritten with "" rather than removed, so readers see an empty string,
        // not a missing key. The lock flag is left as it is.
        SharedPrefUtil.putString(context, "save_token", "");
        SharedPrefUtil.putString(context, "THIRD_LOGIN_NAME", "");
    }
}
