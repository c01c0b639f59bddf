/*
 * Sends the sign-in and prize-draw requests for a LotteryView and routes the results back to it.
 * Sign-in reuses the sign info cached in AppUtil if it is dated today; otherwise it posts to the
 * server, and the reply refreshes that cache. A prize request posts the current user id and hands
 * the mapped Prize to the view. Both listeners cast the attached view to LotteryView, so a
 * LotteryView must be attached through attachView before either request is made.
 */
package com.zm.heinote.sign.presenter;

import com.zm.heinote.sign.model.Prize;
import com.zm.heinote.sign.model.SignInfo;
import com.zm.heinote.sign.ui.LotteryView;
import com.zm.heinote.util.AppUtil;
import com.zm.library.base.model.Msg;
import com.zm.library.base.network.AbsRequestListener;
import com.zm.library.base.network.NetHelper;
import com.zm.library.base.network.RequestListener;
import com.zm.library.mvp.presenter.BasePresenterImpl;
import com.zm.library.mvp.view.IBaseView;
import com.zm.library.utils.ToastUtil;
import com.zm.library.utils.TransformUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class SignPresenterImpl extends BasePresenterImpl implements SignPresenter {

    /**
     * Maps the response data into a Prize and passes it to the view as the prize won.
     */
    private RequestListener prizeListener = new AbsRequestListener() {
        @Override
        public void onSuccess(Msg msg, Call call, Response response) {
            Prize prize = (Prize) TransformUtil.map2Bean((Map)msg.getData(),
                    Prize.class);
            ((LotteryView)mView).onPrizeWon(prize);
        }

        // After the base error handling runs, the view re-enables its go button so the user can
        // try again.
        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            ((LotteryView)mView).enableGoButton();
        }
    };

    private RequestListener signListener = new AbsRequestListener() {
        @Override
        public void onSuccess(Msg msg, Call call, Response response) {
            SignInfo info = (SignInfo) TransformUtil.map2Bean((Map) msg.getData(), SignInfo.class);
            // Caches the result globally; signIn checks this cache to avoid a second request on
            // the same day.
            AppUtil.currentSignInfo = info;

            // The server message appears as a toast only when the result code is 0, but the view
            // receives the info in every case.
            if(info.getCode()==0) {
                ToastUtil.showShortText(mContext, msg.getMessage());
            }
            ((LotteryView)mView).showSignInfo(info);
        }
    };

    @Override
    public void attachView(IBaseView view) {
        // Because of this cast, attaching a view that is not a LotteryView fails here with a
        // ClassCastException instead of later inside a listener.
        attachSignView((LotteryView)view);
    }

    public void attachSignView(LotteryView lotteryView) {
        super.attachView(lotteryView);
    }

    @Override
    public void requestPrize() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", AppUtil.currentUser.getId());

        NetHelper.post("http://api.diary.example//diary//user_ext/luck", map, this, prizeListener);
    }

    @Override
    public void signIn() {
        // getDateline is read as seconds and converted to milliseconds for isToday, so 1500000000
        // becomes 1500000000000.
        if ((AppUtil.currentSignInfo!=null)
                && AppUtil.isToday(AppUtil.currentSignInfo.getDateline() * 1000l)) {
            ((LotteryView) mView).showSignInfo(AppUtil.currentSignInfo);
        } else {
            // The current user's uid is the only parameter, so AppUtil.currentUser must already be
            // set.
            Map<String, Object> map = new HashMap<>();
            map.put("uid", AppUtil.currentUser.getId());

            NetHelper.post("http://api.diary.example//diary//user_ext/sign", map, this, signListener);
        }
    }

}
