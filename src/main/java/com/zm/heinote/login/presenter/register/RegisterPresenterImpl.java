/*
 * Backs both the register screen and the reset-password screen, told apart by the view's getType.
 * Registration shows a spinner and posts the account; if the type is 0, success chains straight
 * into doLogin. doLogin's listener stores the user and token, broadcasts LOGIN_SUCCESS on
 * EventBus, records analytics, and opens either LotteryActivity or MainActivity with a cleared
 * stack. A reset success, meaning any other type, opens LoginActivity instead. The spinner is
 * built in attachView, and dismissing it cancels requests tagged with this presenter.
 */
package com.zm.heinote.login.presenter.register;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Window;

import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.zm.heinote.util.AppUtil;
import com.zm.heinote.util.Constants;
import com.zm.heinote.login.model.UserInfo;
import com.zm.heinote.login.ui.login.LoginActivity;
import com.zm.heinote.login.ui.register.RegisterView;
import com.zm.heinote.main.ui.MainActivity;
import com.zm.heinote.sign.ui.LotteryActivity;
import com.zm.library.base.model.Msg;
import com.zm.library.base.network.AbsRequestListener;
import com.zm.library.base.network.NetHelper;
import com.zm.library.base.network.RequestListener;
import com.zm.library.base.ui.BaseActivity;
import com.zm.library.mvp.presenter.BasePresenterImpl;
import com.zm.library.utils.MD5Util;
import com.zm.library.utils.SharedPrefUtil;
import com.zm.library.utils.ToastUtil;
import com.zm.library.utils.TransformUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册登录
 */

public class RegisterPresenterImpl extends BasePresenterImpl<RegisterView>
        implements RegisterPresenter {

    /**
     * Shared by the register and auto-login requests; each of their error paths dismisses it.
     */
    private ProgressDialog dialog;

    @Override
    public void attachView(RegisterView view) {
        super.attachView(view);
        // mContext must already be set by super.attachView, because the dialog is built from it.
        dialog = new ProgressDialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The presenter is the object handed to every NetHelper.post here, so dismissing
                // the dialog drops any request still in flight for it.
                OkGo.getInstance().cancelTag(RegisterPresenterImpl.this);
            }
        });
    }

    @Override
    public void doRegister() {
        // The dialog stays up from here until mLoginListener finishes or an error callback
        // dismisses it.
        dialog.show();
        Map<String,Object> params = new HashMap<>();
        params.put("action","register");
        params.put("account",mView.getPhoneNumber());
        params.put("password",mView.getPassword());
        params.put("code",mView.getDynamicCode());
        // This post and doLogin's pass no Activity, unlike doReset and getDynamicPassword.
        NetHelper.post("http://apiapp.notes-service.example//notes//user/index",
                params,this,mRegisterListener);
    }

    @Override
    public void doReset() {
        // No dialog is shown for a reset. It shares mRegisterListener, which sends any type other
        // than 0 back to LoginActivity.
        Map<String,Object> params = new HashMap<>();
        params.put("action","forget");
        params.put("phone",mView.getPhoneNumber());
        params.put("new_pwd",mView.getPassword());
        params.put("code",mView.getDynamicCode());
        NetHelper.post((Activity) mView,"http://apiapp.notes-service.example//notes//user/data",
                params,this,mRegisterListener);
    }

    @Override
    public void getDynamicPassword() {
        Map<String,Object> params = new HashMap<>();
        params.put("phone",mView.getPhoneNumber());
        // Only the phone number is sent; success shows the server message and calls
        // onGetCodeSuccess.
        NetHelper.post((Activity) mView,"http://apiapp.notes-service.example//notes//user/code",
                params,this,mGetDynamicCodeListener);
    }

    /**
     * 获取动态密码监听
     */
    private RequestListener mGetDynamicCodeListener = new AbsRequestListener() {
        @Override
        public void onSuccess(Msg msg, Call call, Response response) {
            ToastUtil.showShortText((Context) mView,msg.getMessage());
            mView.onGetCodeSuccess();
        }
    };

    /**
     * 注册监听
     */
    private RequestListener mRegisterListener = new AbsRequestListener() {
        @Override
        public void onSuccess(Msg msg, Call call, Response response) {
            ToastUtil.showShortText((Context) mView,msg.getMessage());
            //注册成功则自动登录
            if (mView.getType() == 0){
                doLogin();
            }else {
                //重置密码功能
                Intent intent = new Intent(mContext,LoginActivity.class);
                mContext.startActivity(intent);
            }
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            // Closing the dialog also fires its dismiss listener, which cancels this presenter's
            // tagged requests.
            dialog.dismiss();
        }
    };

    /**
     * Repeats the password-login request: the sign is the MD5 of the prefix followed by the phone
     * and the password, with no separators.
     */
    private void doLogin() {
        Map<String,Object> params = new HashMap<>();
        params.put("action","login");
        params.put("account",mView.getPhoneNumber());
        params.put("password",mView.getPassword());
        params.put("sign",
                MD5Util.stringToMD5("SIGN_SALT_PLACEHOLDER" + mView.getPhoneNumber() + mView.getPassword()));
        NetHelper.post("http://apiapp.notes-service.example//notes//user/index",
                params,this,mLoginListener);
    }

    /**
     * 用户登录回调
     */
    private RequestListener mLoginListener = new AbsRequestListener() {
        @Override
        public void onSuccess(Msg msg, Call call, Response response) {
            // Dismissed first, so the dialog closes on both the empty and the normal branch.
            dialog.dismiss();
            List<Map<String,Object>> data = (List<Map<String, Object>>) msg.getData();
            // An empty user list means the automatic login did not produce a user, so the user is
            // sent to the manual login screen.
            if (data.size() == 0){
                ToastUtil.showShortText((Context) mView,"自动登录失败");
                Intent intent = new Intent((Context) mView,LoginActivity.class);
                mContext.startActivity(intent);
                return;
            }
            UserInfo user =
                    TransformUtil.map2Bean(data.get(0),UserInfo.class);
            AppUtil.currentUser = user;
            //保存token
            SharedPrefUtil.putString((Context) mView,"save_token",user.getToken());
            // mContext must be a BaseActivity; the flag comes from the Intent that launched it and
            // defaults to false.
            boolean isLogin2Lottery = ((BaseActivity) mContext)
                    .getIntent().getBooleanExtra("LOGIN_TO_LOTTERY",false);
            // Posted before navigation, so EventBus subscribers learn of the login before the new
            // screen starts.
            EventBus.getDefault().post(Constants.EventCodes.LOGIN_SUCCESS);
            //判断是否要跳转到抽奖
            Intent intent = new Intent();
            //埋点
            Map<String,String> map = new HashMap<>();
            // The channel label both names the analytics source and selects the destination: "抽奖"
            // opens LotteryActivity, and "普通" opens MainActivity.
            if (isLogin2Lottery) {
                map.put("channel","抽奖");
                intent.setClass(mContext,LotteryActivity.class);
            }else{
                map.put("channel","普通");
                intent.setClass(mContext, MainActivity.class);
            }
            // Both events share the same channel map, so one success counts as a registration and
            // as a login.
            MobclickAgent.onEvent(mContext,"register_success",map);
            MobclickAgent.onEvent(mContext,"login_success",map);
            ((BaseActivity) mView).startActivityWithClear(intent);
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            dialog.dismiss();
        }
    };
}
