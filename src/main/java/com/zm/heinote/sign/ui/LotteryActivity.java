/*
 * Runs the lottery-wheel screen. Setup builds six local prizes from asset images and hands them to
 * the LuckyPanView, and every onResume asks the presenter to sign in, with figures returning
 * through showSignInfo. Tapping go disables the button and calls requestPrize, and results come
 * back through the LotteryView callbacks onPrizeWon or enableGoButton. When the wheel stops,
 * onSpinEnd re-enables go and applies the result. The credit total lives in the shared
 * AppUtil.currentSignInfo and is changed in place by addCredit, and finish is refused while the go
 * button is disabled.
 */
package com.zm.heinote.sign.ui;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.zm.heinote.R;
import com.zm.heinote.sign.model.Prize;
import com.zm.heinote.sign.model.SignInfo;
import com.zm.heinote.sign.presenter.SignPresenterImpl;
import com.zm.heinote.sign.widget.LotteryRegDialog;
import com.zm.heinote.sign.widget.LuckPanLayout;
import com.zm.heinote.sign.widget.LuckyPanView;
import com.zm.heinote.sign.widget.PrizeDialog;
import com.zm.heinote.util.AppUtil;
import com.zm.library.base.ui.BaseMVPActivity;
import com.zm.library.utils.ClickFilerUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LotteryActivity extends BaseMVPActivity<LotteryView, SignPresenterImpl> implements
        LotteryView, LuckyPanView.OnSpinEndListener {

    @Bind(R.id.lottery_toolbar)
    Toolbar mToolbar;
    @Bind(R.id.lottery_back)
    ImageView mBack;
    @Bind(R.id.lottery_help)
    ImageView mHelpView;
    /**
     * 连续签到
     */
    @Bind(R.id.luck_serial_sign)
    TextView mSerialSignTv;
    /**
     * 累计签到
     */
    @Bind(R.id.luck_total_sign)
    TextView mTotalSignTv;
    /**
     * 当前积分
     */
    @Bind(R.id.luck_curr_num)
    TextView mCurrNum;
    /**
     * go
     */
    @Bind(R.id.luck_pan_go)
    ImageView mGoBtn;

    @Bind(R.id.luck_pan)
    LuckyPanView mLuckPanView;
    @Bind(R.id.luck_pan_bg)
    LuckPanLayout mLuckPanBg;

    /**
     * 查看礼品
     */
    @Bind(R.id.show_gift_view)
    ImageView mShowGiftView;

    /**
     * 奖品列表
     */
    private List<Prize> prizes;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lottery;
    }

    @Override
    protected void afterSetContentView() {

        setToolbar(mToolbar);

        // The code is posted so it runs after layout, when measured heights are real. It
        // vertically centres the go button on the wheel background, e.g. a 600px background and
        // 100px button give topMargin 300 - 50 = 250.
        mLuckPanBg.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = mGoBtn.getLayoutParams();
                if (layoutParams != null) {
                    // The go button's parent must use RelativeLayout params, or this cast throws.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                    params.topMargin = mLuckPanBg.getMeasuredHeight() / 2 - mGoBtn.getMeasuredHeight() / 2;
                    mGoBtn.setLayoutParams(params);
                }
            }
        });

        // prizes must exist before setData, and the end listener is set before any spin can start.
        initPrizes();
        mLuckPanView.setEndListener(this);
        mLuckPanView.setData(prizes);
        mLuckPanView.setVisibility(View.VISIBLE);

    }

    @OnClick({R.id.luck_pan_go, R.id.lottery_back, R.id.lottery_help, R.id.show_gift_view})
    public void onClick(View view) {

        // When the filter reports a too-quick click, the tap is dropped entirely.
        if (ClickFilerUtil.filter()) {
            return;
        }

        switch (view.getId()) {
            case R.id.luck_pan_go:
                //抽奖
                mGoBtn.setEnabled(false);
                mPresenter.requestPrize();
                break;
            case R.id.lottery_back:
                finish();
                break;
            case R.id.lottery_help:
                showRegDialog();
                break;
            case R.id.show_gift_view:
                openPrizeList();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sign-in is requested on every resume, so returning from the prize list or a dialog
        // refreshes the figures.
        mPresenter.signIn();
    }

    private void openPrizeList() {
        Intent intent = new Intent(this, PrizeListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPrizeWon(Prize prize) {

        MobclickAgent.onEventValue(this,"lottery", null, 1);

        // Each draw costs 10 credits, taken off the shared total before the wheel spins, e.g. 100
        // becomes 90.
        addCredit(-10);
        mLuckPanView.startSpin(prize);
    }

    private void addCredit(int creditDelta) {

        // addCredit reads and writes the shared sign-info object, so other screens using
        // AppUtil.currentSignInfo see the new total. The redrawn text is coloured from index 0 up
        // to, but not including, its last character.
        long value = AppUtil.currentSignInfo.getAll_credit() + creditDelta;
        AppUtil.currentSignInfo.setAll_credit(value);
        String currentCredit = getString(R.string.curr_credit_num, value);
        AppUtil.setColoredText(mCurrNum, currentCredit, 0, currentCredit.length() - 1, ContextCompat.getColor(this,R.color.lottery_spec_color));
    }

    @Override
    public void showSignInfo(SignInfo info) {

        if (info != null) {

            int specialColor = ContextCompat.getColor(this, R.color.lottery_spec_color);

            // The colored span runs from index 4 to length - 1 (exclusive), so a 10-character string
            // gives 4..8.
            String serialSign = getString(R.string.serial_sign, info.getContinue_sign());
            AppUtil.setColoredText(mSerialSignTv, serialSign, 4, serialSign.length() - 1, specialColor);

            String totalSign = getString(R.string.total_sign, info.getSign());
            AppUtil.setColoredText(mTotalSignTv, totalSign, 4, totalSign.length() - 1, specialColor);

            // The credit line uses the shared AppUtil.currentSignInfo, not the info argument, so
            // the total shown is the locally adjusted one.
            String currentCredit = getString(R.string.curr_credit_num, AppUtil.currentSignInfo.getAll_credit());
            AppUtil.setColoredText(mCurrNum, currentCredit, 0, currentCredit.length() - 1, specialColor);

        }
    }

    @Override
    public void enableGoButton() {
        mGoBtn.setEnabled(true);
    }

    private void showRegDialog() {
        LotteryRegDialog regDialog = new LotteryRegDialog(this);
        regDialog.show();
    }

    /**
     * Six entries are built in a fixed order with only a name and an image; no item number is set
     * here.
     */
    private void initPrizes() {
        prizes = new ArrayList<>();

        Prize prize = buildPrize("谢谢参与", "icon_prize_none.png");
        prizes.add(prize);

        prize = buildPrize("5元话费", "icon_prize_five_yuan.png");
        prizes.add(prize);

        prize = buildPrize("墨水15滴", "icon_prize_credit.png");
        prizes.add(prize);

        prize = buildPrize("爱奇艺券", "icon_prize_aqy.png");
        prizes.add(prize);

        prize = buildPrize("牛皮记事本", "icon_prize_notebook.png");
        prizes.add(prize);

        prize = buildPrize("10元话费", "icon_prize_ten_yuan.png");
        prizes.add(prize);

    }

    /**
     * If the asset cannot be opened, the IOException is printed and the prize is still returned
     * with a null image.
     */
    private Prize buildPrize(String prizeName, String imageName) {
        Prize prize = new Prize();
        prize.setPrize_name(prizeName);
        AssetManager assetManager = getResources().getAssets();
        InputStream is;
        Bitmap bitmap = null;
        try {
            is = assetManager.open(imageName);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        prize.setPrizeImage(bitmap);
        return prize;
    }

    @Override
    public void onSpinEnd(Prize prize) {

        mGoBtn.setEnabled(true);

        // Item 0 shows nothing. Item 2 adds 15 credits and then falls through to default, so it
        // also shows the prize dialog, as does every other item.
        switch (prize.getItem()) {
            case 0:
                //谢谢参与
                break;
            case 2:
                addCredit(15);
            default:
                PrizeDialog prizeDialog = new PrizeDialog(this);
                prizeDialog.setPrize(prize);
                prizeDialog.show();
                break;

        }

    }

    @Override
    public void finish() {
        // While a draw is running the go button is disabled, so both the back view and any other
        // finish() call are ignored until it is re-enabled.
        if (!mGoBtn.isEnabled()) {
            return;
        }

        super.finish();
    }

    @Override
    protected boolean needBackButton() {
        // Returns false, so leaving the screen goes through the layout's own mBack view and
        // onClick.
        return false;

    }
}
