/*
 * Drives the login screen through three paths that all end in loginListener. Password or quick
 * login builds a request from the LoginView fields. Third-party login first asks UMShareAPI for
 * the platform profile, and authListener then hands it to dispatchThirdPartyLogin, which posts it
 * to the same user endpoint. Every path writes the shared loginEvent before posting, and
 * loginListener reads it once the server accepts. The attached view is cast to LoginView, Activity
 * and Context, so it must be an Activity implementing LoginView and must be attached before any
 * method runs.
 */
package com.zm.heinote.login.presenter.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;
import com.zm.heinote.login.model.QQUserInfo;
import com.zm.heinote.login.model.UserInfo;
import com.zm.heinote.login.model.WXUserInfo;
import com.zm.heinote.login.ui.login.LoginView;
import com.zm.heinote.util.AppUtil;
import com.zm.library.base.model.Msg;
import com.zm.library.base.network.AbsRequestListener;
import com.zm.library.base.network.NetHelper;
import com.zm.library.base.network.RequestListener;
import com.zm.library.mvp.presenter.BasePresenterImpl;
import com.zm.library.mvp.view.IBaseView;
import com.zm.library.utils.Logger;
import com.zm.library.utils.MD5Util;
import com.zm.library.utils.SharedPrefUtil;
import com.zm.library.utils.ToastUtil;
import com.zm.library.utils.TransformUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 登录实现
 */

public class LoginPresenterImpl extends BasePresenterImpl implements LoginPresenter {

    /**
     * Used only as the log tag when a successful login's server message is written out.
     */
    private static final String TAG = "UserLoginPresenterImpl";

    /**
     * Spinner shown while third-party authorization runs. It is built in initView, so it is null
     * until a view has been attached.
     */
    private ProgressDialog progressDialog;

    /** The login type for the analytics event, recorded once the server accepts the login. */
    private Map<String,String> loginEvent;

    /**
     * Routes through initView so that attaching always also builds the dialog. A view that is not
     * a LoginView fails here with a ClassCastException.
     */
    @Override
    public void attachView(IBaseView view) {
        initView((LoginView) view);
    }

    public void initView(LoginView view) {
        super.attachView(view);
        // The view must be a Context, because the dialog is built on it.
        progressDialog = new ProgressDialog((Context) mView);
    }

    @Override
    public void login() {
        // Both login modes send action "login" and the account from the view; the mode only
        // changes the remaining fields.
        Map<String,Object> params = new HashMap<>();
        params.put("action","login");
        params.put("account",((LoginView) mView).getUsername());
        Map<String,String> map = new HashMap<>();
        // Password mode sends the password and a sign that is the MD5 of the fixed prefix followed
        // directly by the username and the password. For example, user "alice" with password "pw1"
        // hashes prefix+"alicepw1". Quick mode sends login=quick with the dynamic code instead,
        // and its sign covers only prefix+username.
        if (!((LoginView) mView).isFastLogin()){
            map.put("type","密码登录");
            params.put("password",((LoginView) mView).getPassword());
            params.put("sign",
                    MD5Util.stringToMD5("SIGN_SALT_PLACEHOLDER"
                            + ((LoginView) mView).getUsername() + ((LoginView) mView).getPassword()));
        }else {
            map.put("type","快速登录");
            params.put("login","quick");
            params.put("code",((LoginView) mView).getDynamicCode());
            params.put("sign", MD5Util.stringToMD5("SIGN_SALT_PLACEHOLDER" + ((LoginView) mView).getUsername()));
        }
       //埋点
        loginEvent = map;
        // loginEvent has already been set, so loginListener can attach the login type to the
        // success event. The presenter itself is passed to NetHelper.post along with the Activity.
        NetHelper.post((Activity) mView, "http://apiapp.notes-service.example//notes//user/index",
                params,this, loginListener);
    }

    @Override
    public void sendCode() {
        // Only the username field is sent, as the phone. On success codeListener shows the server
        // message and starts the view's countdown.
        Map<String,Object> params = new HashMap<>();
        params.put("phone",((LoginView) mView).getUsername());
        NetHelper.post((Activity) mView,"http://apiapp.notes-service.example//notes//user/code",params,this,codeListener);
    }

    /**
     * 第三方登录
     */
    @Override
    public void loginWithThirdParty(SHARE_MEDIA type) {
        // The result arrives asynchronously in authListener. mContext must be an Activity here,
        // because it is cast to one for the call.
        UMShareAPI.get(mContext).getPlatformInfo((Activity) mContext,type,authListener);
    }

    /**
     * 用户登录回调
     */
    private RequestListener loginListener = new AbsRequestListener() {
        // The server data is treated as a list of user maps, and only the first entry is used. It
        // is converted to UserInfo, stored as AppUtil.currentUser, and its token is saved under
        // "save_token" before the view is told the login succeeded.
        @Override
        public void onSuccess(Msg msg, Call call, Response response) {
            List<Map<String,Object>> data = (List<Map<String, Object>>) msg.getData();
            // An empty list ends the callback silently: no user is stored, no token is saved, and
            // the view gets no callback.
            if (data.size() == 0) return;
            UserInfo user =
                    TransformUtil.map2Bean(data.get(0),UserInfo.class);
            AppUtil.currentUser = user;
            // loginEvent holds the type from whichever login path last ran, because every path
            // overwrites the same field.
            MobclickAgent.onEvent(mContext,"login_success",loginEvent);
            Logger.e(TAG,msg.getMessage());
            //保存token
            SharedPrefUtil.putString((Context) mView,"save_token",user.getToken());
            ((LoginView) mView).onLoginSuccess();
        }
    };

    /**
     * 动态密码获取成功回调
     */
    private RequestListener codeListener = new AbsRequestListener() {
        @Override
        public void onSuccess(Msg msg, Call call, Response response) {
            ToastUtil.showShortText((Context) mView,msg.getMessage());
            //开启验证码倒计时
            ((LoginView)mView).startDynamicCountdown();
        }
    };

    /**
     * 第三方登录回调
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // The dialog opens when authorization starts; onComplete, onError and onCancel each
            // close it.
            SocializeUtils.safeShowDialog(progressDialog);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            //调用登录
            LoginPresenterImpl.this.dispatchThirdPartyLogin(platform.name(),data);
            SocializeUtils.safeCloseDialog(progressDialog);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            SocializeUtils.safeCloseDialog(progressDialog);
            ToastUtil.showShortText((Context) mView,"获取授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            SocializeUtils.safeCloseDialog(progressDialog);
            ToastUtil.showShortText((Context) mView,"取消");
        }
    };

    /**
     * 第三方登录分发
     */
    private void dispatchThirdPartyLogin(String type,Map<String,String> data) {
        // The platform name is saved before the switch, even for platforms that match neither
        // case. Those fall through without sending any request.
        SharedPrefUtil.putString((Context) mView, "THIRD_LOGIN_NAME",type);
        switch (type) {
            case "WEIXIN" :
                loginWithWeixin(data);
                break;
            case "QQ" :
                loginWithQQ(data);
                break;
        }
    }

    /**
     * 微信登陆
     */
    private void loginWithWeixin(Map<String,String> data) {
        //埋点
        Map<String,String> map = new HashMap<>();
        map.put("type","微信登录");
        // The login type is set before the request so that loginListener reports "微信登录" on
        // success.
        loginEvent = map;

        // The authorization map becomes WXUserInfo through a Gson round trip, so the map keys must
        // match that class's field names.
        WXUserInfo info = mapToBean(data, WXUserInfo.class);
        //统计
        MobclickAgent.onProfileSignIn(SHARE_MEDIA.WEIXIN.name(),info.getUid());
        // The same fields as the QQ path, except login="wx". The sign is the MD5 of the prefix
        // followed by the uid.
        Map<String,Object> params = new HashMap<>();
        params.put("action","login");
        params.put("login","wx");
        params.put("openid",info.getUid());
        params.put("city",info.getCity());
        params.put("province",info.getProvince());
        params.put("gender",info.getGender());
        params.put("head_img",info.getIconurl());
        params.put("name",info.getName());
        params.put("sign",MD5Util.stringToMD5("SIGN_SALT_PLACEHOLDER" + info.getUid()));
        NetHelper.post((Activity) mView, "http://apiapp.notes-service.example//notes//user/index",
                params, LoginPresenterImpl.this, loginListener);
    }

    // QQ登录
    private void loginWithQQ(Map<String, String> data) {
        //埋点
        Map<String,String> map = new HashMap<>();
        map.put("type","qq登录");
        // The login type is set before the request so that loginListener reports "qq登录" on
        // success.
        loginEvent = map;

        QQUserInfo info = mapToBean(data, QQUserInfo.class);
        //统计
        MobclickAgent.onProfileSignIn(SHARE_MEDIA.QQ.name(),info.getUid());
        Map<String,Object> params = new HashMap<>();
        params.put("action","login");
        // Differs from the WeChat request only in login="qq" and in the source bean.
        params.put("login","qq");
        params.put("openid",info.getUid());
        params.put("city",info.getCity());
        params.put("province",info.getProvince());
        params.put("gender",info.getGender());
        params.put("head_img",info.getIconurl());
        params.put("name",info.getName());
        params.put("sign",MD5Util.stringToMD5("SIGN_SALT_PLACEHOLDER" + info.getUid()));
        NetHelper.post((Activity) mView, "http://apiapp.notes-service.example//notes//user/index",
                params, LoginPresenterImpl.this, loginListener);
    }

    /**
     * Serializes the string map to JSON, then parses that JSON into class c. Keys with no matching
     * field are dropped, and fields with no key keep their defaults. The cast to T is unchecked,
     * so a caller expecting a different type fails at the assignment.
     */
    private <T> T mapToBean(Map<String, String> data, Class c) {
        Gson gson = new Gson();
        return (T) gson.fromJson(gson.toJson(data),c);
    }
}
