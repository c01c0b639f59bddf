/*
 * Sends the password from the SetPwdView to the data endpoint, with action set_pwd and the current
 * user's account and uid. Only on success does it toast the server message, store an MD5 of the
 * password on AppUtil.currentUser and tell the view through onPasswordSet.
 */
package com.zm.heinote.account.presenter;

import com.zm.heinote.account.ui.SetPwdView;
import com.zm.heinote.util.AppUtil;
import com.zm.library.base.model.Msg;
import com.zm.library.base.network.AbsRequestListener;
import com.zm.library.base.network.NetHelper;
import com.zm.library.base.network.RequestListener;
import com.zm.library.mvp.presenter.BasePresenterImpl;
import com.zm.library.utils.MD5Util;
import com.zm.library.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class SetPasswordPresenterImpl extends BasePresenterImpl<SetPwdView> implements SetPasswordPresenter {


    private RequestListener passwordListener = new AbsRequestListener() {
        @Override
        public void onSuccess(Msg msg, Call call, Response response) {
            ToastUtil.showShortText(mContext, msg.getMessage());
            // Reads the password from the view again when the reply arrives, so the stored hash
            // reflects the field's content at that moment, not at submit time.
            AppUtil.currentUser.setPassword(MD5Util.stringToMD5(mView.getPassword()));
            mView.onPasswordSet();
        }
    };


    @Override
    public void submitPassword() {
        Map<String, Object> body = new HashMap<>();
        body.put("action", "set_pwd");
        body.put("account", AppUtil.currentUser.getAccount());
        body.put("password", mView.getPassword());
        body.put("uid", AppUtil.currentUser.getId());
        NetHelper.post("https://api.notes.example//app//user/data", body, this, passwordListener);
    }
}
