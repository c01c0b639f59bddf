/*
 * Opens every activity the manifest declares, giving each the extras the screens read, and
 * collects failures so that one broken screen does not hide the rest. A screen fails if it shows
 * no content, or shows a list whose adapter has rows but which displays none. The first test then
 * opens the main screen's move and remove dialogs and builds the lottery dialogs. The second test
 * only saves screenshots of the main screen, drawer, lottery and editor.
 */
package com.zm.heinote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zm.heinote.main.model.Note;
import com.zm.heinote.main.model.NoteGroup;
import com.zm.heinote.sign.model.Prize;
import com.zm.heinote.sign.widget.AddressDialog;
import com.zm.heinote.sign.widget.LotteryRegDialog;
import com.zm.heinote.sign.widget.PrizeDialog;
import com.zm.heinote.util.AppUtil;
import com.zm.library.utils.TransformUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Every screen of the manifest inflates and binds its layouts; the main screen, editor and lottery are drawn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreensTest {

    @Test
    public void everyScreenInflatesAndBindsItsLayouts() throws Exception {
        AppRunner.saveLogin("13960000001", "secret6");
        addNotes();
        Activity main = AppRunner.launch();
        Shadows.shadowOf(main.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        settle();
        List<String> failures = new ArrayList<>();
        PackageManager pm = main.getPackageManager();
        for (ActivityInfo info : pm.getPackageInfo(main.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            Intent intent = new Intent().setClassName(main, info.name);
            // One set of extras fits every screen: a note with a picture tag, share text, a prize,
            // and a state for the password screen.
            intent.putExtra("note_model", note("买菜\n<image name=http://127.0.0.1:1/a.png>\n牛奶"));
            intent.putExtra("SHARE_CONTENT", "分享的便签");
            // Screens whose names end in "2Activity" get prize item 5; all others get 4.
            intent.putExtra("prize_model", prize(info.name.endsWith("2Activity") ? 5 : 4));
            intent.putExtra("PWD_STATE", 1);
            // The extras are already set, but this screen is skipped before it starts.
            if (info.name.contains(".wxapi.")) continue; // WeChat's callback: no screen of its own
            try {
                Activity a = AppRunner.start(intent);
                settle();
                ViewGroup content = a.findViewById(android.R.id.content);
                if (content.getChildCount() == 0) failures.add(info.name + ": no content");
                // Non-null names the first visible list whose adapter has rows but shows no
                // children.
                String empty = emptyList(content);
                if (empty != null) failures.add(info.name + ": rows not shown in " + empty);
            } catch (Throwable e) {
                failures.add(info.name + ": " + e);
                e.printStackTrace();
            }
        }
        // the main screen's own dialogs: long-press a note, then move and delete
        AppRunner.idle();
        RecyclerView list = main.findViewById(R.id.main_list_view);
        // A long press on a note starts selection, which shows the move and remove buttons.
        list.getChildAt(0).performLongClick();
        for (int id : new int[]{R.id.fragment_note_move, R.id.fragment_note_remove}) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            main.findViewById(id).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            // Both dialogs are closed through a cancel view with the same id.
            d.findViewById(R.id.dialog_move_footer_cancel).performClick();
        }
        // the lottery's dialogs
        new LotteryRegDialog(main).show();
        new AddressDialog(main).show();
        // Prize dialogs for items 2 and 4.
        for (int item : new int[]{2, 4}) {
            PrizeDialog dialog = new PrizeDialog(main);
            dialog.setPrize(prize(item));
            dialog.show();
        }
        settle();
        // Comparing to an empty list prints every failure at once.
        assertEquals(new ArrayList<String>(), failures);
    }

    @Test
    public void mainEditorAndLotteryScreensRead() throws Exception {
        AppRunner.saveLogin("13960000002", "secret6");
        addNotes();
        Activity main = AppRunner.launch();
        // Waits until both seeded notes have rows.
        AppRunner.waitFor(() -> ((RecyclerView) main.findViewById(R.id.main_list_view)).getChildCount() >= 2);
        settle();
        AppRunner.screenshot(main, "screens_main");
        ((DrawerLayout) main.findViewById(R.id.main_drawer)).openDrawer(GravityCompat.START);
        settle();
        AppRunner.screenshot(main, "screens_drawer");

        main.findViewById(R.id.credit_lottery).performClick();
        settle();
        Activity luck = AppRunner.next(main);
        // The lottery screen is captured only after the sign info has loaded.
        AppRunner.waitFor(() -> AppUtil.currentSignInfo != null);
        settle();
        AppRunner.screenshot(luck, "screens_lottery");

        ((DrawerLayout) main.findViewById(R.id.main_drawer)).closeDrawers();
        settle();
        ((RecyclerView) main.findViewById(R.id.main_list_view)).getChildAt(0).performClick();
        Activity editor = AppRunner.next(main);
        settle();
        AppRunner.screenshot(editor, "screens_editor");
    }

    private static void settle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void addNotes() {
        HeiApplication.noteGroupDao.insert(new NoteGroup(null, null, "工作"));
        HeiApplication.noteDao.insert(note("周一 9 点开会，带上季度报表"));
        HeiApplication.noteDao.insert(note("买菜：西红柿、鸡蛋、牛奶"));
    }

    private static Note note(String contents) {
        Note note = new Note();
        note.setContents(contents);
        note.setTitle(contents);
        note.setNote_name("工作");
        note.setModify_date(System.currentTimeMillis() / 1000);
        return note;
    }

    private static Prize prize(int item) {
        Map<String, Object> m = new HashMap<>();
        m.put("id", "1");
        m.put("item", item);
        m.put("prize_name", "奖品" + item);
        m.put("status", "0");
        return TransformUtil.map2Bean(m, Prize.class);
    }

    /** The id of the first RecyclerView whose adapter has rows but which shows none. */
    private static String emptyList(View v) {
        if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            if (rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0 && rv.getChildCount() == 0 && rv.isShown())
                return v.getResources().getResourceEntryName(v.getId());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String s = emptyList(((ViewGroup) v).getChildAt(i));
                if (s != null) return s;
            }
        }
        return null;
    }
}
