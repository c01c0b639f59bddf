// Stand-in for U-Share's ShareAction: shares nothing; records the last share (for tests) and reports success.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    /** The last ShareAction whose share() ran. */
    public static ShareAction lastShared;
    private SHARE_MEDIA platform;
    private UMImage media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMImage getMedia() {
        return media;
    }

    /**
     * Every share calls onStart and then onResult, so onError and onCancel are never called here,
     * unlike U-Share, which reports failed and cancelled shares.
     */
    public void share() {
        lastShared = this;
        if (callback == null) return;
        callback.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(platform);
            }
        });
    }
}
