/*
 * checkUpdate posts the installed version name and handles the reply on the screen that asked. If
 * the server's version is not newer, it only relabels the check button, if the screen has one.
 * Otherwise it offers a dialog whose Update button calls download. download either asks for the
 * storage permission and stops, or fetches the file on a new thread and toasts the result on the
 * main thread.
 */
package com.zm.heinote.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.TextView;
import android.widget.Toast;

import com.zm.heinote.R;
import com.zm.library.base.model.Msg;
import com.zm.library.base.network.AbsRequestListener;
import com.zm.library.base.network.NetHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Update check: the server's version/check replies {version_name, url}. A newer version is offered
 * for download into the app's download folder, once the storage permission (request code 1) is held.
 */
public class VersionHelper {

    private static final String CHECK_URL = "http://api.notes.example//notes//version/check";

    public static void checkUpdate(final Activity activity) {
        Map<String, Object> map = new HashMap<>();
        map.put("version_name", AppUtil.getVersionName(activity));
        NetHelper.post(CHECK_URL, map, activity, new AbsRequestListener() {
            @Override
            public void onSuccess(Msg msg, Call call, Response response) {
                // The reply's data is a JSON object, so it arrives as a Map. A finishing screen
                // gets no dialog or label change.
                Map<String, Object> data = (Map<String, Object>) msg.getData();
                if (activity.isFinishing() || data == null) {
                    return;
                }
                // A missing key becomes the string "null". Its part contains no digits, so it
                // compares as 0 and is never treated as newer.
                final String version = String.valueOf(data.get("version_name"));
                final String url = String.valueOf(data.get("url"));
                // Only the sign of compare is used: 0 or less means the installed version is
                // current or newer.
                if (compare(version, AppUtil.getVersionName(activity)) <= 0) {
                    // Only About has this button; the main screen checks silently.
                    TextView button = (TextView) activity.findViewById(R.id.check_update);
                    if (button != null) {
                        button.setText("已是最新版本");
                    }
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setTitle("发现新版本 " + version)
                        .setMessage("是否下载更新？")
                        .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                download(activity, url, version);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The default error report runs only on a screen that has the check button; on any
                // other screen a failed check stays silent.
                if (activity.findViewById(R.id.check_update) != null) {
                    super.onError(call, response, e);
                }
            }
        });
    }

    /** Compares dotted version names part by part as numbers. */
    static int compare(String a, String b) {
        // Parts are compared as numbers, not text: "1.2.10" against "1.2.9" gives 10 - 9 = 1, so
        // it is newer. A missing part counts as 0, so "2.0" equals "2.0.0". The result's magnitude
        // means nothing; only its sign does.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = part(x, i) - part(y, i);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        // Non-digits are stripped, so "3-beta" reads as 3. A part with more digits than an int can
        // hold makes parseInt throw NumberFormatException.
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static void download(final Activity activity, final String url, String version) {
        String perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (!EasyPermissions.hasPermissions(activity, perm)) {
            // The screens' permission callbacks only report a denial: once granted, the user checks again.
            EasyPermissions.requestPermissions(activity, "下载更新需要存储权限", 1, perm);
            return;
        }
        // getExternalFilesDir returns null when external storage is unavailable; the file then
        // goes to internal storage. The name includes the version, for example update-1.3.apk.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        final File file = new File(dir != null ? dir : activity.getFilesDir(), "update-" + version + ".apk");
        Toast.makeText(activity, "开始下载", Toast.LENGTH_SHORT).show();
        // The download runs off the main thread. Its result is judged only by whether the file
        // exists after NetHelper.download returns.
        new Thread() {
            @Override
            public void run() {
                NetHelper.download(url, file.getPath());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Toasts must be shown on the main thread, which is why this runs through
                        // runOnUiThread.
                        Toast.makeText(activity, file.exists() ? "下载完成：" + file.getPath() : "下载失败",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }.start();
    }
}
