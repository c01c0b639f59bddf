/*
 * Robolectric tests that drive the settings screens by tapping real views and then check what
 * changed. Each test launches the main screen through AppRunner and reaches a settings page with
 * openSetting. It then checks one of several things: tile labels, list checks, intents that were
 * started, shared-preference flags, or how a new note looks afterwards. The lock-screen cases pair
 * typeCode, which taps keypad keys, with returnResult, which hands the lock screen's result code
 * back to the settings screen so its switch can react. The lock state spans several launches in
 * one test, through the OPEN_OR_CLOSE_PWD and APP_PWD preferences and AppUtil.needPasswordCheck.
 */
package com.zm.heinote;

import static com.zm.heinote.AppRunner.tap;
import static com.zm.heinote.AppRunner.rowWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zm.heinote.account.ui.AboutActivity;
import com.zm.heinote.account.ui.FeedBackActivity;
import com.zm.heinote.password.ui.CryptoguardActivity;
import com.zm.heinote.util.AppUtil;
import com.zm.library.utils.SharedPrefUtil;
import com.zm.library.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** Settings (theme, notepaper, font size, more), the app lock, About. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Before
    public void setUp() throws Exception {
        AppRunner.ensureServer();
    }


    /**
     * Casts whatever view has that id; an id that is not a RecyclerView fails here with a
     * ClassCastException.
     */
    private static RecyclerView list(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    /** Drawer settings icon, then the settings row. */
    private static Activity openSetting(Activity main, String row) throws Exception {
        tap(main.findViewById(R.id.account_setting));
        // Each AppRunner.next takes the activity the previous step started: first the settings
        // list opened from the drawer icon, then the page opened by the row whose text matches.
        Activity settings = AppRunner.next(main);
        tap(rowWith(list(settings, R.id.recycler_view), row));
        return AppRunner.next(settings);
    }

    private static String useLabel(View tile) {
        // The text on a tile's use button is how these tests tell which theme or notepaper is
        // active: "使用中" marks the one in use and "启用" marks the others.
        return ((TextView) tile.findViewById(R.id.theme_use_button)).getText().toString();
    }

    /** Taps the keys on the lock screen's keypad (1-9 are keys 0-8, 0 is key 10, '<' the delete key 11). */
    private static void typeCode(Activity lock, String digits) {
        RecyclerView keys = list(lock, R.id.keyboard_view);
        for (char c : digits.toCharArray()) {
            // Idling before every key lets the previous click finish, so the digits reach the
            // keypad strictly in order.
            AppRunner.idle();
            // For example, '4' gives '4' - '1' = 3, the fourth key, and '0' maps to 10. Any other
            // character gives an index with no child, so getChildAt returns null and the click
            // throws.
            keys.getChildAt(c == '0' ? 10 : c == '<' ? 11 : c - '1').performClick();
        }
        AppRunner.idle();
    }

    /** Hands the finished lock screen's result back to the screen that asked for it. */
    private static void returnResult(Activity from, Activity lock) {
        // Taking the next started-for-result intent also consumes it. The lock screen's result
        // code is passed back with no data intent.
        Intent asked = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(asked, shadowOf(lock).getResultCode(), null);
    }

    @Test
    public void settingsThemeNotepaperFontAndMore() throws Exception {
        Activity main = AppRunner.launch();
        Activity theme = openSetting(main, "更换主题");
        RecyclerView tiles = list(theme, R.id.theme_list_view);
        assertEquals("使用中", useLabel(rowWith(tiles, "默认")));
        tap(rowWith(tiles, "春色撩人"));
        assertEquals("使用中", useLabel(rowWith(tiles, "春色撩人")));
        assertEquals("启用", useLabel(rowWith(tiles, "默认")));
        // Tapping 默认 again leaves the theme as it started.
        tap(rowWith(tiles, "默认"));
        assertEquals("使用中", useLabel(rowWith(tiles, "默认")));

        Activity paper = openSetting(main, "信纸设置");
        RecyclerView pure = list(paper, R.id.notepaper_set_pure_list);
        // Idle first so the pure-colour list has laid out its rows before getChildAt(1).
        AppRunner.idle();
        tap(pure.getChildAt(1));
        AppRunner.idle();
        assertEquals("使用中", useLabel(pure.getChildAt(1)));
        // Choosing a pure paper takes the "in use" mark away from the default image paper in the
        // other list.
        assertEquals("启用", useLabel(rowWith(list(paper, R.id.notepaper_set_img_list), "默认")));

        Activity font = openSetting(main, "默认字体");
        ListView sizes = (ListView) font.findViewById(android.R.id.list);
        AppRunner.idle();
        assertTrue(sizes.isItemChecked(4)); // 14 sp until chosen
        // Row 8 is picked; the editor check at the end expects 18 sp, just as row 4 stands for 14
        // sp.
        sizes.performItemClick(sizes.getChildAt(8), 8, 8);
        assertTrue(sizes.isItemChecked(8));

        Activity more = openSetting(main, "更多设置");
        tap(rowWith(list(more, R.id.recycler_view), "关于"));
        // getNextStartedActivity consumes the recorded intent, so the next check sees only the
        // feedback screen's start.
        assertEquals(AboutActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        tap(rowWith(list(more, R.id.recycler_view), "意见反馈"));
        assertEquals(FeedBackActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());

        tap(main.findViewById(R.id.main_add));
        Activity edit = AppRunner.next(main);
        RecyclerView rows = list(edit, R.id.recycler_view);
        // The new note uses the pure paper picked above (row 1, drawable bg_notepaper_pure_2) as
        // the list background.
        assertEquals(R.drawable.bg_notepaper_pure_2, shadowOf(rows.getBackground()).getCreatedFromResId());
        // Converts 18 sp to pixels with the editor's display metrics, so the comparison with
        // getTextSize holds for any screen density.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, edit.getResources().getDisplayMetrics());
        assertEquals(px, ((EditText) rows.getChildAt(0).findViewById(R.id.text)).getTextSize(), 0.01);
    }

    @Test
    public void appLockOnAskedAtStartOff() throws Exception {
        Activity main = AppRunner.launch();
        Activity setting = openSetting(main, "密码保护");
        SwitchButton sw = (SwitchButton) setting.findViewById(R.id.switch_button);
        tap(sw);
        Activity lock = AppRunner.next(setting);
        // Turning the lock on asks for the code twice: the first entry changes the prompt to
        // "再次输入密码", and a matching second entry finishes the screen.
        typeCode(lock, "1234");
        assertEquals("再次输入密码", ((TextView) lock.findViewById(R.id.keyboard_text)).getText().toString());
        typeCode(lock, "1234");
        assertTrue(lock.isFinishing());
        returnResult(setting, lock);
        assertTrue(sw.isChecked());
        // The default false means this only passes if true was actually stored.
        assertTrue(SharedPrefUtil.getBoolean(setting, "OPEN_OR_CLOSE_PWD", false));

        main = AppRunner.launch();
        // With the lock on, a fresh launch starts CryptoguardActivity straight away. The default
        // -1 would expose a missing PWD_STATE extra; 0 is the unlock mode used here.
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(CryptoguardActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(0, ask.getIntExtra("PWD_STATE", -1));
        lock = AppRunner.start(ask);
        typeCode(lock, "4321");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code only shows a toast; the lock screen stays open.
        assertFalse(lock.isFinishing());
        typeCode(lock, "1234");
        assertTrue(lock.isFinishing());
        assertFalse(AppUtil.needPasswordCheck);

        setting = openSetting(main, "密码保护");
        sw = (SwitchButton) setting.findViewById(R.id.switch_button);
        assertTrue(sw.isChecked());
        tap(sw);
        lock = AppRunner.next(setting);
        // Turning the lock off opens the same screen titled "关闭密码", and one entry of the stored
        // code is enough.
        assertEquals("关闭密码", ((TextView) lock.findViewById(R.id.title)).getText().toString());
        typeCode(lock, "1234");
        returnResult(setting, lock);
        assertFalse(sw.isChecked());
        // The default true means this only passes if false was actually stored.
        assertFalse(SharedPrefUtil.getBoolean(setting, "OPEN_OR_CLOSE_PWD", true));
    }

    @Test
    public void aboutShowsVersionAndChecksForUpdates() throws Exception {
        Activity main = AppRunner.launch();
        Activity more = openSetting(main, "更多设置");
        tap(rowWith(list(more, R.id.recycler_view), "关于"));
        Activity about = AppRunner.next(more);
        assertEquals("当前版本：1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        final TextView check = (TextView) about.findViewById(R.id.check_update);
        tap(check);
        // The update check answers asynchronously, so the test polls the label until it reads
        // "已是最新版本".
        AppRunner.waitFor(() -> "已是最新版本".equals(check.getText().toString()));
    }

    @Test
    public void lockCodeMismatchDeleteKeyCancelAndBackOnTheUnlockScreen() throws Exception {
        Activity main = AppRunner.launch();
        Activity setting = openSetting(main, "密码保护");
        SwitchButton sw = (SwitchButton) setting.findViewById(R.id.switch_button);
        tap(sw);
        Activity lock = AppRunner.next(setting);
        // The first four digits set the code and the next four confirm it. Because 1234 and 1235
        // differ, a toast appears, the screen stays open and nothing is saved under APP_PWD.
        typeCode(lock, "12341235");
        assertEquals("密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
        assertEquals("", SharedPrefUtil.getString(lock, "APP_PWD", ""));
        typeCode(lock, "5<1234"); // the second entry starts again; the delete key drops the 5
        assertTrue(lock.isFinishing());
        assertEquals("1234", SharedPrefUtil.getString(lock, "APP_PWD", ""));
        returnResult(setting, lock);

        tap(sw); // off: backing out of the code screen keeps the lock on
        lock = AppRunner.next(setting);
        // Backing out returns without turning the lock off, as the switch and preference checks
        // below confirm.
        lock.onBackPressed();
        returnResult(setting, lock);
        assertTrue(sw.isChecked());
        assertTrue(SharedPrefUtil.getBoolean(setting, "OPEN_OR_CLOSE_PWD", false));

        main = AppRunner.launch();
        lock = AppRunner.next(main);
        lock.onBackPressed(); // Back on the unlock screen goes to the launcher, not into the app
        assertTrue(shadowOf(lock).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // The lock screen is not finished, so the app stays locked behind it.
        assertFalse(lock.isFinishing());
    }
}
