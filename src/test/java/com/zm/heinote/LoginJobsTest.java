/*
 * Robolectric tests that drive the account screens by tapping real views, with the server started
 * by AppRunner.ensureServer answering. Each test reaches the login screen from the launcher and
 * the drawer (openLogin), fills fields through type and taps through click or tap.
 * AppRunner.smsCode reads the code the server sent to a phone. Checks made by a screen itself show
 * a toast at once, while server answers are awaited with AppRunner.waitFor. Outcomes are read from
 * the static AppUtil.currentUser and, through me and server, from the user the server links to the
 * token saved on the device.
 */
package com.zm.heinote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zm.heinote.login.ui.login.LoginActivity;
import com.zm.heinote.login.ui.register.AgreementActivity;
import com.zm.heinote.login.ui.register.RegisterActivity;
import com.zm.heinote.main.ui.MainActivity;
import com.zm.heinote.util.AppUtil;
import com.zm.library.utils.SharedPrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Register, log in by password, SMS code and WeChat/QQ, reset a forgotten password; and their refusals. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Each test appends its own suffix to this prefix, so every test registers or logs in as a
     * separate account.
     */
    static final String P = "1393" + AppRunner.RUN;

    @Before
    public void startServer() throws Exception {
        AppRunner.ensureServer();
    }

    @Test
    public void registerFromTheDrawerLogsTheNewUserIn() throws Exception {
        Activity reg = openFromLogin(R.id.login_register_tv);
        assertEquals("注册", text(reg, R.id.title));
        // The agreement link is the first ClickableSpan in the prompt's text, so its onClick is
        // called directly instead of tapping the TextView.
        Spanned prompt = (Spanned) ((TextView) reg.findViewById(R.id.to_agreement)).getText();
        prompt.getSpans(0, prompt.length(), ClickableSpan.class)[0].onClick(reg.findViewById(R.id.to_agreement));
        Activity agreement = AppRunner.next(reg);
        assertTrue(agreement instanceof AgreementActivity);
        assertFalse(text(agreement, R.id.agreement_tv).isEmpty());

        String phone = (P + "0001");
        registerOn(reg, phone);
        assertTrue(AppRunner.next(reg) instanceof MainActivity);
        // Asks the server who owns the saved token, which shows the new account's token was stored
        // and not only the in-memory user.
        assertEquals(phone, me().get("account"));
    }

    @Test
    public void registerRefusesABadPhoneCodeOrPassword() throws Exception {
        Activity reg = openFromLogin(R.id.login_register_tv);
        type(reg, R.id.register_username, (P + "002"));
        assertFalse(reg.findViewById(R.id.register_dynamic_code_btn).isEnabled()); // 10 digits
        assertFalse(reg.findViewById(R.id.register_button).isEnabled()); // code and password empty
        type(reg, R.id.register_username, (P + "0002"));
        getCode(reg, R.id.register_dynamic_code_btn);
        int sent = Integer.parseInt(AppRunner.smsCode((P + "0002")));
        // Gives a six-digit code that is never the one sent: 100000 becomes 100001, 123456 becomes
        // 123457, and 999999 wraps to 100000.
        type(reg, R.id.register_dynamic_code_et, String.valueOf(100000 + (sent - 99999) % 900000)); // not the one sent
        type(reg, R.id.register_password, "abc");
        click(reg, R.id.register_button);
        // Read without waiting, because the screen itself refuses a password shorter than six
        // characters before any request.
        assertEquals("请输入6－12位数字、字母或字符组成的密码", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.register_password, "abc123");
        click(reg, R.id.register_button);
        // The server's refusal of the code arrives asynchronously, hence the wait.
        AppRunner.waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppUtil.currentUser);
        // The number now exists on the server while the form still holds the wrong code, so the
        // expected message shows the taken number is reported instead of the code.
        register((P + "0003"), "abc123");
        type(reg, R.id.register_username, (P + "0003"));
        click(reg, R.id.register_button);
        AppRunner.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppUtil.currentUser);
    }

    @Test
    public void logInByPassword() throws Exception {
        register((P + "0004"), "pass1234");
        Activity login = openLogin();
        type(login, R.id.username, (P + "0004"));
        type(login, R.id.login_password, "pass1234");
        click(login, R.id.sign_in_button);
        AppRunner.waitFor(() -> AppUtil.currentUser != null);
        assertEquals((P + "0004"), AppUtil.currentUser.getAccount());
        assertTrue(AppRunner.next(login) instanceof MainActivity);
        assertEquals((P + "0004"), me().get("account"));
    }

    @Test
    public void wrongPasswordShowsTheServerMessageThenSmsCodeLogsIn() throws Exception {
        register((P + "0005"), "pass1234");
        Activity login = openLogin();
        // The screen itself refuses an empty account and then an empty password, so these toasts
        // are read at once.
        click(login, R.id.sign_in_button);
        assertEquals("账户名不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.username, (P + "0005"));
        click(login, R.id.sign_in_button);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_password, "wrong99");
        click(login, R.id.sign_in_button);
        AppRunner.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppUtil.currentUser);

        // Switches the screen to logging in by SMS code; with the code field empty, the screen
        // refuses the tap itself.
        click(login, R.id.login_fast_ll);
        click(login, R.id.sign_in_button);
        assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());
        getCode(login, R.id.login_dynamic_password_btn);
        type(login, R.id.login_dynamic_code_et, AppRunner.smsCode((P + "0005")));
        click(login, R.id.sign_in_button);
        AppRunner.waitFor(() -> AppUtil.currentUser != null);
        assertEquals((P + "0005"), AppUtil.currentUser.getAccount());
        assertTrue(AppRunner.next(login) instanceof MainActivity);
    }

    @Test
    public void forgottenPasswordIsResetThenTheNewOneLogsIn() throws Exception {
        register((P + "0006"), "oldpw1");
        Activity reset = openFromLogin(R.id.login_forget_password_tv);
        assertEquals("重置密码", text(reset, R.id.title));
        type(reset, R.id.register_username, (P + "0006"));
        getCode(reset, R.id.register_dynamic_code_btn);
        type(reset, R.id.register_dynamic_code_et, AppRunner.smsCode((P + "0006")));
        type(reset, R.id.register_password, "newpw2");
        click(reset, R.id.register_button);
        // The server confirms the reset, so the test waits until the reset screen has started its
        // next activity before taking it.
        AppRunner.waitFor(() -> Shadows.shadowOf(reset).peekNextStartedActivity() != null);
        Activity login = AppRunner.next(reset);
        assertTrue(login instanceof LoginActivity);
        type(login, R.id.username, (P + "0006"));
        type(login, R.id.login_password, "newpw2");
        click(login, R.id.sign_in_button);
        AppRunner.waitFor(() -> AppUtil.currentUser != null);
        assertEquals((P + "0006"), AppUtil.currentUser.getAccount());
    }

    @Test
    public void weChatAndQqSignInLogInAndAFailedAuthorisationIsShown() throws Exception {
        // A null QQ profile makes the authorisation fail, and that must leave no user logged in.
        UMShareAPI.setPlatformProfile(SHARE_MEDIA.QQ, null);
        Activity login = openLogin();
        click(login, R.id.login_qq);
        AppRunner.waitFor(() -> "获取授权失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppUtil.currentUser);

        UMShareAPI.setPlatformProfile(SHARE_MEDIA.WEIXIN, profile("wx-3-1", "微信用户"));
        click(login, R.id.login_wechat);
        AppRunner.waitFor(() -> AppUtil.currentUser != null);
        assertEquals("微信用户", AppUtil.currentUser.getName());
        // The platform used for the sign-in is kept under THIRD_LOGIN_NAME.
        assertEquals("WEIXIN", SharedPrefUtil.getString(login, "THIRD_LOGIN_NAME", ""));
        assertTrue(AppRunner.next(login) instanceof MainActivity);
        String wxToken = SharedPrefUtil.getString(login, "save_token", "");

        UMShareAPI.setPlatformProfile(SHARE_MEDIA.QQ, profile("qq-3-1", "QQ用户"));
        Activity qq = openLogin();
        click(qq, R.id.login_qq);
        AppRunner.waitFor(() -> AppUtil.currentUser != null);
        assertEquals("QQ用户", me().get("name"));
        // Signing in with QQ after WeChat must replace the saved token with a new one.
        assertNotEquals(wxToken, SharedPrefUtil.getString(qq, "save_token", ""));
    }

    @Test
    public void aRejectedSavedTokenAsksToLogInAgain() throws Exception {
        // The server does not know this token, yet the launch must still reach the main screen,
        // show the server's refusal and leave a guest.
        SharedPrefUtil.putString(AppRunner.app(), "save_token", "no-such-token");
        Activity main = AppRunner.launch();
        assertTrue(main instanceof MainActivity);
        assertEquals("token验证失败，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(AppUtil.currentUser);
    }

    // ---- helpers

    /** The app from its launcher, the drawer opened, its user icon tapped as a guest. */
    private static Activity openLogin() throws Exception {
        // Logging out first makes the drawer's user icon open the login screen whatever ran
        // before.
        AppUtil.logout(AppRunner.app());
        Activity main = AppRunner.launch();
        // The menu button goes through tap because its handler drops taps that come too soon after
        // the last one.
        tap(main.findViewById(R.id.main_menu));
        click(main, R.id.user_icon);
        Activity login = AppRunner.next(main);
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    private static Activity openFromLogin(int id) throws Exception {
        Activity login = openLogin();
        click(login, id);
        Activity reg = AppRunner.next(login);
        // The register link and the forgotten-password link both open RegisterActivity; only the
        // title tells the two apart.
        assertTrue(reg instanceof RegisterActivity);
        return reg;
    }

    /** Taps a view whose handler drops taps within 500 ms of the last one: waits as a user would. */
    static void tap(android.view.View v) {
        // Idles in 600 ms steps until ClickFilerUtil.filter() answers false, that is, until the
        // last recorded tap is older than the filter's window.
        do Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        while (com.zm.library.utils.ClickFilerUtil.filter());
        // The filter call just made may itself count as a tap, so one more 600 ms wait keeps the
        // real click outside the 500 ms window.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        v.performClick();
    }

    /** Fills the register screen with the phone, the code the server sent it and a password, and registers. */
    static void registerOn(Activity reg, String phone) throws Exception {
        type(reg, R.id.register_username, phone);
        // getCode waits for the sent toast, so smsCode then reads the code the server issued for
        // this phone.
        getCode(reg, R.id.register_dynamic_code_btn);
        type(reg, R.id.register_dynamic_code_et, AppRunner.smsCode(phone));
        type(reg, R.id.register_password, "abc123");
        click(reg, R.id.register_button);
        // Registration completes asynchronously, and the user is set once the server accepts it.
        AppRunner.waitFor(() -> AppUtil.currentUser != null);
    }

    private static void getCode(Activity a, int button) throws Exception {
        // A disabled button would make the wait below time out, so its state is checked first.
        assertTrue(a.findViewById(button).isEnabled());
        click(a, button);
        AppRunner.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A tap, then the main looper idled (ButterKnife drops a second tap until it has run). */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs the work the tap posted, so toasts and started activities can be read right
        // after.
        AppRunner.idle();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A user that exists on the server; this device keeps no session for it. */
    static void register(String phone, String password) throws Exception {
        AppRunner.saveLogin(phone, password);
        // saveLogin leaves the new user's token saved; emptying it makes the device a guest while
        // the account remains on the server.
        SharedPrefUtil.putString(AppRunner.app(), "save_token", "");
    }

    private static Map<String, String> profile(String uid, String name) {
        Map<String, String> m = new HashMap<>();
        m.put("uid", uid);
        m.put("name", name);
        m.put("gender", "男");
        m.put("iconurl", "http://127.0.0.1/none.png");
        m.put("city", "杭州");
        m.put("province", "浙江");
        return m;
    }

    /** The server's reply data to a call made with this device's saved token. */
    /** The user the server finds for this device's saved token. */
    private static Map<String, Object> me() throws Exception {
        // server adds the saved token to this empty map.
        return server("/user/token_user", new HashMap<>());
    }

    static <T> T server(String path, Map<String, Object> p) throws Exception {
        // Writes into the caller's map, so the map passed in must be mutable.
        p.put("token", SharedPrefUtil.getString(AppRunner.app(), "save_token", ""));
        Map<String, Object> reply = AppRunner.api(path, p);
        // code is compared with the Double 0.0, so the reply must carry it as a Double; the whole
        // reply becomes the failure message.
        assertEquals(reply.toString(), 0.0, reply.get("code"));
        // Unchecked cast: the type the caller expects must match what data holds.
        return (T) reply.get("data");
    }
}
