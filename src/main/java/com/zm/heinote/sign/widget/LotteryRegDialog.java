/*
 * Shows lottery rules text read from the "lottery_reg" asset in a dialog 80% of the screen width,
 * closed only by its close button, since touches outside are turned off when it is shown.
 */
package com.zm.heinote.sign.widget;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zm.heinote.R;
import com.zm.heinote.util.AppUtil;

public class LotteryRegDialog extends AppCompatDialog {
    public LotteryRegDialog(Context context) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.lottery_reg_layout);
        initViews();
    }

    private void initViews() {
        String reg = AppUtil.readAsset(getContext(), "lottery_reg");
        TextView regView= (TextView) findViewById(R.id.lottery_reg);
        // If the asset text is empty or null, the layout's own text is left in place.
        if (!TextUtils.isEmpty(reg)){
            regView.setText(reg);
        }
        findViewById(R.id.lottery_reg_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        DisplayMetrics metrics=getContext().getResources().getDisplayMetrics();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Example: a 1080-pixel-wide screen gives a dialog 864 pixels wide.
        params.width= (int) (metrics.widthPixels*0.8);
        window.setAttributes(params);
        this.setCanceledOnTouchOutside(false);
    }
}
