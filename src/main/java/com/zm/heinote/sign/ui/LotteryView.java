/*
 * Callbacks through which the lottery screen receives a won prize, sign-in figures, or a signal to
 * re-enable drawing.
 */
package com.zm.heinote.sign.ui;

import com.zm.heinote.sign.model.Prize;
import com.zm.heinote.sign.model.SignInfo;
import com.zm.library.mvp.view.IBaseView;

public interface LotteryView extends IBaseView{
    void onPrizeWon(Prize prize);

    void showSignInfo(SignInfo info);

    void enableGoButton();
}
