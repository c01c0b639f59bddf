/*
 * Binds each Prize to a list row. The row shows the prize name, the time it was won (to the
 * second, in the device locale), and a button label that shows whether it has been claimed.
 */
package com.zm.heinote.sign.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zm.heinote.R;
import com.zm.heinote.sign.model.Prize;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class PrizeListAdapter extends BaseQuickAdapter<Prize, BaseViewHolder> {

    private SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public PrizeListAdapter() {
        super(R.layout.prize_list_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, Prize prize) {
        bindPrize(holder, prize);
    }

    protected void bindPrize(BaseViewHolder holder, Prize prize) {
        holder.setText(R.id.prize_list_item_name, prize.getPrize_name());
        // getDatetime is multiplied by 1000 as a long, so it is read as seconds since the epoch:
        // 1500000000 becomes 1500000000000 ms before formatting.
        holder.setText(R.id.prize_list_item_date, dateFormat.format(prize.getDatetime()*1000l)+"获得");

        // Only the exact status "1" counts as claimed. Any other value, including null, shows the
        // unclaimed label.
        boolean received = "1".equals(prize.getStatus());
        TextView btn = holder.getView(R.id.prize_list_item_btn);
        if (received) {
            btn.setText("已领取");
        } else {
            btn.setText("未领取");
        }
    }
}
