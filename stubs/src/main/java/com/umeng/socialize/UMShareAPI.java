// Stand-in for U-Share's UMShareAPI: no sign-in service; profiles and installed clients are what a test's calls set.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> profiles = new HashMap<>();
    private static final Set<SHARE_MEDIA> installed = new HashSet<>();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** For tests: the profile getPlatformInfo reports for the platform (null: none, so it reports an error). */
    public static void setPlatformProfile(SHARE_MEDIA platform, Map<String, String> profile) {
        if (profile == null) profiles.remove(platform);
        else profiles.put(platform, new HashMap<>(profile));
    }

    /** For tests: whether isInstall says the platform's client is installed. */
    public static void setInstalled(SHARE_MEDIA platform, boolean isInstalled) {
        if (isInstalled) installed.add(platform);
        else installed.remove(platform);
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return installed.contains(platform);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> profile = profiles.containsKey(platform) ? new HashMap<>(profiles.get(platform)) : null;
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int action = 2; // U-Share's ACTION_GET_PROFILE
                if (profile != null) listener.onComplete(platform, action, profile);
                else listener.onError(platform, action, new IllegalStateException("no sign-in service for " + platform));
            }
        });
    }

    /**
     * Does nothing here, whereas U-Share's onActivityResult hands the result back to the platform
     * SDK that started the sign-in or share.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
