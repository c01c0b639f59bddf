/*
 * Draws one keypad key per item: a digit becomes text, the delete marker becomes an icon, and the
 * empty marker shows the icon slot without setting an image. Every cell is one eighth of the
 * screen width tall.
 */
package com.zm.heinote.password.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zm.heinote.R;
import com.zm.heinote.util.AppUtil;

public class CustomKeyboardAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * These values must match the markers in the keyboard's key list, because each bound item is
     * compared against them by value.
     */
    private static final int KEY_EMPTY = -10;
    private static final int KEY_DELETE = -5;

    public CustomKeyboardAdapter() {
        super(R.layout.keyboard_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer integer) {
        bindKey(holder, integer);
    }

    protected void bindKey(BaseViewHolder holder, Integer key) {

        TextView tv = holder.getView(R.id.keyboard_item_tv);
        ImageView iv = holder.getView(R.id.keyboard_item_iv);

        // The height follows the screen width, so a 1080 px wide screen gives 135 px rows. Both
        // views get it because either one may be the visible view.
        tv.getLayoutParams().height = AppUtil.screenWidth / 8;
        iv.getLayoutParams().height = AppUtil.screenWidth / 8;

        // The Integer key is unboxed when compared with the int constants, so the comparison is by
        // value.
        if (key == KEY_EMPTY) {
            tv.setVisibility(View.GONE);
            iv.setVisibility(View.VISIBLE);
        } else if (key == KEY_DELETE) {
            tv.setVisibility(View.GONE);
            iv.setVisibility(View.VISIBLE);
            holder.setImageResource(R.id.keyboard_item_iv, R.drawable.icon_delete);
        } else {
            tv.setVisibility(View.VISIBLE);
            iv.setVisibility(View.GONE);
            // Appending an empty string turns the digit into its label, so 7 becomes "7".
            holder.setText(R.id.keyboard_item_tv, key + "");
        }
    }
}
