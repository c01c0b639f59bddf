/*
 * Builds its own layout in code: one centred row per platform and a grey cancel row last, docked
 * to the bottom of the screen at full width. The cancel row dismisses the dialog; any other row
 * calls the listener, and if no listener is set the tap does nothing.
 */
package com.zm.heinote.main.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Bottom sheet listing the share platforms. A tap only reports the platform; the listener decides
 * whether to dismiss.
 */
public class ShareDialog extends Dialog {

    /**
     * NAMES is matched to this array by index, so both must keep the same length and order.
     */
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};
    private static final String[] NAMES = {"微信", "朋友圈", "QQ", "QQ空间", "微博"};

    private ShareListener shareListener;

    public interface ShareListener {
        void onShare(SHARE_MEDIA platform);
    }

    public ShareDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // The loop runs one step past the last platform: with five platforms, i = 5 builds the
        // cancel row. That row's platform is null, but it is never passed on because the cancel
        // branch dismisses instead.
        for (int i = 0; i <= PLATFORMS.length; i++) {
            final boolean cancel = i == PLATFORMS.length;
            final SHARE_MEDIA platform = cancel ? null : PLATFORMS[i];
            TextView item = new TextView(context);
            item.setText(cancel ? "取消" : NAMES[i]);
            item.setTextSize(16);
            item.setTextColor(cancel ? Color.GRAY : Color.BLACK);
            item.setGravity(Gravity.CENTER);
            // 14 dp in pixels: on a density-2 screen the padding is 28 px on every side.
            int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancel) {
                        dismiss();
                    } else if (shareListener != null) {
                        shareListener.onShare(platform);
                    }
                }
            });
            root.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }
}
