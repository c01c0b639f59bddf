/*
 * Robolectric tests of the daily sign-in, the lottery wheel, the prize list and the prize claim
 * forms, run against the server at AppRunner.SERVER. Accounts come from AppRunner.saveLogin, and
 * setup on the server goes through api, which posts with the token saved on the device. signedIn
 * signs in for the day, fixDraw presets which item the next draw returns, and draw spends a draw
 * without the UI. The app is then started with AppRunner.launch and walked through the lottery, My
 * prizes and the claim pages. Results are read from views, toasts, dialogs and the server's prize
 * list, and because replies arrive asynchronously, most checks wait with AppRunner.waitFor.
 */
package com.zm.heinote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.heinote.login.ui.login.LoginActivity;
import com.zm.heinote.sign.ui.InfoReceive1Activity;
import com.zm.heinote.sign.ui.InfoReceive2Activity;
import com.zm.heinote.sign.ui.LotteryActivity;
import com.zm.heinote.sign.model.Prize;
import com.zm.heinote.sign.ui.PrizeInfoActivity;
import com.zm.heinote.sign.widget.LuckyPanView;
import com.zm.heinote.util.AppUtil;
import com.zm.library.utils.SharedPrefUtil;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wheel.WheelView;

/** Daily sign-in, the lottery wheel and the prizes, driven from the launcher against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LotteryJobsTest {
    /**
     * One password for every account these tests create.
     */
    private static final String PWD = "secret5";
    /** Per run, so that a server stand-in still running from an earlier run holds no such user. */
    private static final String RUN = String.format("%05d", System.currentTimeMillis() / 1000 % 100000);

    private static String phone(int n) {
        // A two-digit test number sits between the prefix and RUN: phone(3) with RUN "34567" is
        // 13950334567, eleven digits.
        return String.format("1395%02d", n) + RUN;
    }

    @Before
    public void setUp() throws Exception {
        AppRunner.ensureServer();
    }

    @Test
    public void signInOnResumeShowsServerMessageOnceADay() throws Exception {
        AppRunner.saveLogin(phone(1), PWD);
        Activity main = AppRunner.launch();
        // Launching with a saved token signs in for the day, and currentSignInfo is set once the
        // server has answered.
        AppRunner.waitFor(() -> AppUtil.currentSignInfo != null);
        assertEquals("签到成功，获得10滴墨水", ShadowToast.getTextOfLatestToast());
        // Cleared so that the next check sees only toasts from the second resume.
        ShadowToast.reset();
        resume(main);
        // A second resume on the same day must not show the sign-in message again.
        assertNull(ShadowToast.getLatestToast());
        Activity lottery = openLottery(main);
        assertEquals("连续签到1天", text(lottery, R.id.luck_serial_sign));
        assertEquals("累计签到1天", text(lottery, R.id.luck_total_sign));
        assertEquals("10滴", text(lottery, R.id.luck_curr_num));
    }

    @Test
    public void guestIsSentToLoginThenBackToLotteryAndReadsRules() throws Exception {
        Activity guest = AppRunner.launch();
        // As a guest, the lottery entry opens a login screen, and the register link is followed
        // from there.
        guest.findViewById(R.id.credit_lottery).performClick();
        Activity first = AppRunner.next(guest);
        first.findViewById(R.id.login_register_tv).performClick();
        Activity reg = AppRunner.next(first);
        LoginJobsTest.registerOn(reg, phone(9));
        assertTrue(AppRunner.next(reg) instanceof LotteryActivity); // registering goes there too

        AppRunner.saveLogin(phone(2), PWD);
        // The account exists but the device keeps no token, so the lottery entry asks for a login
        // again.
        SharedPrefUtil.putString(AppRunner.app(), "save_token", "");
        Activity main = AppRunner.launch();
        main.findViewById(R.id.credit_lottery).performClick();
        Activity login = AppRunner.next(main);
        assertTrue(login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.username)).setText(phone(2));
        ((EditText) login.findViewById(R.id.login_password)).setText(PWD);
        login.findViewById(R.id.sign_in_button).performClick();
        // The server answers the login, so the test waits until the login screen has started its
        // next activity.
        AppRunner.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity lottery = AppRunner.next(login);
        assertTrue(lottery instanceof LotteryActivity);
        // The login screen closes itself after sending the user on to the lottery.
        assertTrue(login.isFinishing());
        AppRunner.waitFor(() -> "10滴".equals(text(lottery, R.id.luck_curr_num)));

        lottery.findViewById(R.id.lottery_help).performClick();
        AppRunner.idle();
        Dialog rules = ShadowDialog.getLatestDialog();
        // The rules dialog must show the lottery_reg asset text unchanged.
        assertEquals(AppUtil.readAsset(lottery, "lottery_reg"), ((TextView) rules.findViewById(R.id.lottery_reg)).getText().toString());
        rules.findViewById(R.id.lottery_reg_close).performClick();
        assertFalse(rules.isShowing());
    }

    @Test
    public void spinStopsOnTheDrawnPrizeAndOpensItsDialog() throws Exception {
        String phone = phone(3);
        Activity lottery = signedInLottery(phone);
        // The server's next draw for this account returns item 4.
        fixDraw(phone, 4);
        spin(lottery);
        // The draw costs 10 and item 4 adds no credit, so the day's 10 falls to 0.
        assertEquals("0滴", text(lottery, R.id.luck_curr_num));
        LuckyPanView pan = lottery.findViewById(R.id.luck_pan);
        // The wheel's private rotationAngle, read by reflection, is where the wheel stopped.
        int angle = (Integer) field(pan, "rotationAngle");
        // Six 60° slots are counted against the turn: an angle of 120 gives (6 - 2) % 6 = 4, and 0
        // or 360 give slot 0.
        assertEquals(4, (6 - Math.round(angle / 60f)) % 6); // the slot under the pointer
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Tapping receive on the win dialog opens the prize's page.
        dialog.findViewById(R.id.prize_receive).performClick();
        Activity info = AppRunner.next(lottery);
        assertTrue(info instanceof PrizeInfoActivity);
        assertEquals("牛皮记事本", text(info, R.id.prize_info_title));
    }

    @Test
    public void wheelOfAPrizeCountThatDoesNotDivide360StopsOnTheDrawnSlice() throws Exception {
        // A bare wheel, measured and laid out by hand at 600×600 px, tested apart from any
        // activity.
        LuckyPanView wheel = new LuckyPanView(AppRunner.app());
        List<Prize> prizes = new ArrayList<>();
        for (int i = 0; i < 19; i++) {
            prizes.add(new Prize()); // item 0: the first slice is drawn
            prizes.get(i).setPrize_name("奖" + i);
        }
        wheel.setData(prizes);
        wheel.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 600, 600);
        wheel.startSpin(prizes.get(0));
        // Six seconds of looper time cover the 5 s spin, so the animation has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(wheel.isSpinning());
        int angle = (Integer) field(wheel, "rotationAngle");
        // Each of the 19 slices spans 360/19 ≈ 18.95°: an angle of 0 gives round(360·19/360) % 19
        // = 19 % 19 = 0, the first slice, as does any angle within half a slice of it.
        assertEquals(0, Math.round((360 - angle) * 19 / 360f) % 19); // the slot under the pointer
    }

    @Test
    public void creditPrizeAddsCreditAndTooLittleCreditIsRefused() throws Exception {
        String phone = phone(4);
        Activity lottery = signedInLottery(phone);
        fixDraw(phone, 2);
        lottery.findViewById(R.id.luck_pan_go).performClick();
        lottery.finish(); // leaving is ignored while a draw is pending
        assertFalse(lottery.isFinishing());
        // GO is enabled again once the draw has landed and the wheel has stopped.
        AppRunner.waitFor(lottery.findViewById(R.id.luck_pan_go)::isEnabled);
        // Item 2 wins 15 after the draw's cost of 10: 10 - 10 + 15 = 15.
        assertEquals("15滴", text(lottery, R.id.luck_curr_num));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.prize_credit_layout).performClick();
        // Choosing the credit option dismisses the dialog.
        assertFalse(dialog.isShowing());

        fixDraw(phone, 0); // nothing won: no dialog
        spin(lottery);
        assertEquals("5滴", text(lottery, R.id.luck_curr_num));
        // The latest dialog is still the dismissed one from item 2, so no dialog was shown for
        // item 0.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With 5 left the draw is refused; click waits out the tap filter, and GO is enabled again
        // once the refusal is shown.
        click(lottery, R.id.luck_pan_go);
        AppRunner.waitFor(lottery.findViewById(R.id.luck_pan_go)::isEnabled);
        assertEquals("墨水不足，每次抽奖需要10滴墨水", ShadowToast.getTextOfLatestToast());
        assertEquals("5滴", text(lottery, R.id.luck_curr_num));
    }

    @Test
    public void myPrizesListsMarksEmptyViewAndDetails() throws Exception {
        String phone = phone(5);
        Activity lottery = signedInLottery(phone);
        lottery.findViewById(R.id.show_gift_view).performClick();
        Activity list = AppRunner.next(lottery);
        // With no prizes, the list holds a single row whose first child carries the empty-list
        // text.
        AppRunner.waitFor(() -> rows(list).getChildCount() == 1);
        assertEquals("暂无奖品", ((TextView) ((ViewGroup) rows(list).getChildAt(0)).getChildAt(0)).getText().toString());

        draw(phone, 2); // credit 10 → 15, claimed on the spot
        draw(phone, 4); // credit 15 → 5, to be claimed
        // Pausing and resuming makes the list reload what the two draws on the server added.
        resume(list);
        // Row 0 must also be a prize row, since the empty-list row is a child as well.
        AppRunner.waitFor(() -> rows(list).getChildCount() == 2 && rows(list).getChildAt(0).findViewById(R.id.prize_list_item_name) != null);
        // Newest first: the item 4 notebook, drawn last, is on top and unclaimed, while the
        // earlier credit prize is already claimed.
        assertEquals("牛皮记事本", text(rows(list).getChildAt(0), R.id.prize_list_item_name));
        assertEquals("未领取", text(rows(list).getChildAt(0), R.id.prize_list_item_btn));
        assertEquals("墨水15滴", text(rows(list).getChildAt(1), R.id.prize_list_item_name));
        assertEquals("已领取", text(rows(list).getChildAt(1), R.id.prize_list_item_btn));
        assertTrue(text(rows(list).getChildAt(0), R.id.prize_list_item_date).endsWith("获得"));

        rows(list).getChildAt(1).performClick(); // the credit prize has no page
        AppRunner.idle();
        assertNull(shadowOf(list).peekNextStartedActivity());
        rows(list).getChildAt(0).performClick();
        Activity info = AppRunner.next(list);
        assertEquals("牛皮记事本", text(info, R.id.prize_info_title));
        // The text and the large image come from the asset and drawable named after item 4.
        assertEquals(AppUtil.readAsset(info, "prize_intro_4"), text(info, R.id.prize_info_introduce));
        assertEquals(R.drawable.prize_4_large, shadowOf(((ImageView) info.findViewById(R.id.prize_info_img)).getDrawable()).getCreatedFromResId());
        assertEquals("马上领奖", text(info, R.id.prize_info_button));
    }

    @Test
    public void claimPostedPrizeWithPickedAddress() throws Exception {
        String phone = phone(6);
        // prizePage returns the list and the prize page opened from it; the list is used later to
        // check the claimed mark.
        Activity[] pages = prizePage(phone, 4);
        Activity list = pages[0], info = pages[1];
        info.findViewById(R.id.prize_info_button).performClick();
        Activity form = AppRunner.next(info);
        assertTrue(form instanceof InfoReceive1Activity);
        ((EditText) form.findViewById(R.id.info_register1_contact)).setText("张三");
        ((EditText) form.findViewById(R.id.info_register1_phone)).setText("13812345678");
        ((EditText) form.findViewById(R.id.info_register1_address_detail)).setText("文三路1号");
        form.findViewById(R.id.info_register1_address).performClick();
        AppRunner.idle();
        // The picker's three wheels are set below to indexes 2, 1 and 1, which must select the
        // province, city and district the address line then shows.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.id_province)).setCurrentItem(2);
        ((WheelView) picker.findViewById(R.id.id_city)).setCurrentItem(1);
        ((WheelView) picker.findViewById(R.id.id_district)).setCurrentItem(1);
        picker.findViewById(R.id.btn_confirm).performClick();
        assertFalse(picker.isShowing());
        assertEquals("浙江省 宁波市 鄞州区", text(form, R.id.info_register1_address));

        form.findViewById(R.id.info_register1_submit).performClick();
        // The server answers the submit; on success the form finishes and takes the prize page
        // with it.
        AppRunner.waitFor(form::isFinishing);
        assertEquals("领取成功，我们会尽快为您发放", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());
        Map<String, Object> prize = prizes().get(0);
        // The server reports status as the string "1" once a prize is claimed and "0" before.
        assertEquals("1", prize.get("status"));
        resume(list);
        AppRunner.waitFor(() -> "已领取".equals(text(rows(list).getChildAt(0), R.id.prize_list_item_btn)));
        rows(list).getChildAt(0).performClick();
        Activity again = AppRunner.next(list);
        // A claimed prize's page offers no second claim: the button is relabelled and disabled.
        assertEquals("已领奖", text(again, R.id.prize_info_button));
        assertFalse(again.findViewById(R.id.prize_info_button).isEnabled());
    }

    @Test
    public void claimPhoneCreditPrize() throws Exception {
        String phone = phone(7);
        // Item 5 is a phone-credit prize, and its page leads to the shorter form without an
        // address.
        Activity info = prizePage(phone, 5)[1];
        assertEquals("马上充值", text(info, R.id.prize_info_button));
        info.findViewById(R.id.prize_info_button).performClick();
        Activity form = AppRunner.next(info);
        assertTrue(form instanceof InfoReceive2Activity);
        ((EditText) form.findViewById(R.id.info_register2_contact)).setText("李四");
        ((EditText) form.findViewById(R.id.info_register2_phone)).setText("13912345678");
        form.findViewById(R.id.info_register2_submit).performClick();
        AppRunner.waitFor(form::isFinishing);
        assertTrue(info.isFinishing());
        Map<String, Object> prize = prizes().get(0);
        assertEquals("1", prize.get("status"));
    }

    @Test
    public void claimFormsRefuseEmptyFieldsAndPhonesNotElevenDigits() throws Exception {
        String phone = phone(8);
        draw(signedIn(phone), 2); // credit 10 → 15 → 20, then two prizes to claim
        draw(phone, 2);
        draw(phone, 4);
        // Spends the last 10 on item 1, making four prizes, newest first, so rows 0 and 1 are the
        // phone credit and the notebook.
        draw(phone, 1);
        Activity list = openList(AppRunner.launch());
        // Waits for four rows and for row 1 to be a prize row before tapping it.
        AppRunner.waitFor(() -> rows(list).getChildCount() == 4 && rows(list).getChildAt(1).findViewById(R.id.prize_list_item_name) != null);

        rows(list).getChildAt(1).performClick(); // the notebook
        Activity info1 = AppRunner.next(list);
        info1.findViewById(R.id.prize_info_button).performClick();
        Activity form1 = AppRunner.next(info1);
        ((EditText) form1.findViewById(R.id.info_register1_contact)).setText("张三");
        ((EditText) form1.findViewById(R.id.info_register1_phone)).setText("13812345678");
        ((EditText) form1.findViewById(R.id.info_register1_address_detail)).setText("文三路1号");
        refused(form1, R.id.info_register1_submit); // no address picked
        form1.findViewById(R.id.info_register1_address).performClick();
        AppRunner.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick(); // the first entries
        assertEquals("北京市 北京市 东城区", text(form1, R.id.info_register1_address));
        ((EditText) form1.findViewById(R.id.info_register1_phone)).setText("1381234567");
        // Every other field is filled, so this refusal is for the ten-digit phone alone.
        refused(form1, R.id.info_register1_submit);

        rows(list).getChildAt(0).performClick(); // the 5 yuan phone credit
        Activity info2 = AppRunner.next(list);
        info2.findViewById(R.id.prize_info_button).performClick();
        Activity form2 = AppRunner.next(info2);
        ((EditText) form2.findViewById(R.id.info_register2_phone)).setText("13912345678");
        refused(form2, R.id.info_register2_submit); // no contact
        ((EditText) form2.findViewById(R.id.info_register2_contact)).setText("李四");
        ((EditText) form2.findViewById(R.id.info_register2_phone)).setText("1391234567");
        // The contact is now filled and the phone cut to ten digits, so only the phone is wrong.
        refused(form2, R.id.info_register2_submit);
        // No refused form claimed anything: only the item 2 credit prizes, claimed when drawn,
        // have status "1". item is compared as the Double 2.0, and prize_name names the failing
        // prize.
        for (Map<String, Object> prize : prizes()) assertEquals((String) prize.get("prize_name"), prize.get("item").equals(2.0) ? "1" : "0", prize.get("status"));
    }

    // ---- helpers

    private static void refused(Activity form, int submit) throws Exception {
        // Cleared so that an earlier toast cannot satisfy the check.
        ShadowToast.reset();
        form.findViewById(submit).performClick();
        AppRunner.idle();
        assertEquals("请填写有效信息", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    /** A registered user with today's sign-in credit, whose token the next launch restores. */
    private static String signedIn(String phone) throws Exception {
        AppRunner.saveLogin(phone, PWD);
        // Signs in for the day on the server, which gives the account the 10 credit the draws
        // below spend.
        api("/user_ext/sign");
        // Returning the phone lets a call nest as draw(signedIn(phone), item).
        return phone;
    }

    private static void resume(Activity a) {
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        // Pausing and then resuming through Instrumentation runs the activity's onResume work
        // again, such as the day's sign-in or the list reload, and idling lets its posted results
        // land.
        in.callActivityOnPause(a);
        in.callActivityOnResume(a);
        AppRunner.idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static RecyclerView rows(Activity list) {
        RecyclerView rv = list.findViewById(R.id.prize_list_view);
        // Measured and laid out on every call so the RecyclerView has child views for the
        // adapter's current rows; without a layout pass it has none to inspect.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        return rv;
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so the field must be declared
        // there and not in a superclass.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static Activity openLottery(Activity main) throws Exception {
        main.findViewById(R.id.credit_lottery).performClick();
        return AppRunner.next(main);
    }

    /** Logs in from a saved token; the main screen signs in for the day, then the drawer opens the lottery. */
    private static Activity signedInLottery(String phone) throws Exception {
        AppRunner.saveLogin(phone, PWD);
        Activity main = AppRunner.launch();
        AppRunner.waitFor(() -> AppUtil.currentSignInfo != null);
        return openLottery(main);
    }

    private static Activity openList(Activity main) throws Exception {
        Activity lottery = openLottery(main);
        lottery.findViewById(R.id.show_gift_view).performClick();
        return AppRunner.next(lottery);
    }

    /** A user who won one prize of the given kind, on that prize's page reached through My prizes. */
    private static Activity[] prizePage(String phone, int item) throws Exception {
        draw(signedIn(phone), item);
        Activity list = openList(AppRunner.launch());
        AppRunner.waitFor(() -> rows(list).getChildCount() == 1 && rows(list).getChildAt(0).findViewById(R.id.prize_list_item_name) != null);
        rows(list).getChildAt(0).performClick();
        return new Activity[]{list, AppRunner.next(list)};
    }

    private static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // past the double-tap filter
        a.findViewById(id).performClick();
    }

    /** Taps GO; once the draw lands the wheel turns for its 5 s (the looper's clock runs the animation) and stops. */
    private static void spin(Activity lottery) throws Exception {
        click(lottery, R.id.luck_pan_go);
        View go = lottery.findViewById(R.id.luck_pan_go);
        // GO is disabled while a draw is in flight; once it is enabled again, the wheel must have
        // stopped.
        assertFalse(go.isEnabled());
        AppRunner.waitFor(go::isEnabled);
        assertFalse(((LuckyPanView) lottery.findViewById(R.id.luck_pan)).isSpinning());
    }

    /** Fixes the account's next draw on the server stand-in (a test-only route). */
    private static void fixDraw(String phone, int item) throws Exception {
        // A GET with phone and item in the query; only a 200 answer is checked, not the body.
        HttpURLConnection c = (HttpURLConnection) new URL(AppRunner.SERVER + "/debug/luck?phone=" + phone + "&item=" + item).openConnection();
        assertEquals(200, c.getResponseCode());
    }

    /** Draws on the server as the app's GO does. */
    private static void draw(String phone, int item) throws Exception {
        fixDraw(phone, item);
        // The post carries the saved token, so the saved login must belong to phone; code must be
        // the Double 0.0.
        assertEquals(0.0, api("/user_ext/luck").get("code"));
    }

    private static List<Map<String, Object>> prizes() throws Exception {
        // Unchecked cast of data to a list of prize maps, which carry fields such as item,
        // prize_name and status.
        return (List<Map<String, Object>>) api("/user_ext/prize_list").get("data");
    }

    /** Posts to the server with the saved token. */
    private static Map<String, Object> api(String path) throws Exception {
        Map<String, Object> p = new HashMap<>();
        // Reads the token at call time, so the latest saveLogin decides which account is used.
        p.put("token", SharedPrefUtil.getString(AppRunner.app(), "save_token", ""));
        return AppRunner.api(path, p);
    }
}
