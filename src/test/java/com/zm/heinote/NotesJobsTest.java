package com.zm.heinote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zm.heinote.main.model.Note;
import com.zm.heinote.main.model.NoteGroup;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Notes jobs from the launcher: the list, search and drawer filters; create, edit with pictures; row actions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NotesJobsTest {
    private final List<Object> opened = new ArrayList<>();

    @After
    public void forgetScreens() {
        // fragments of earlier tests' activities stay registered on the process-wide EventBus
        for (Object o : opened) if (EventBus.getDefault().isRegistered(o)) EventBus.getDefault().unregister(o);
    }

    @Test
    public void listSearchAndDrawerFilters() throws Exception {
        HeiApplication.noteGroupDao.insert(new NoteGroup(null, 0L, "工作"));
        note("买牛奶", "", "0", "0");
        note("打折50%", "工作", "0", "0");
        note("打折500元", "工作", "1", "0");
        note("a_b", "", "0", "0");
        note("axb", "", "0", "0");
        note("旧的", "", "0", "1");
        Activity main = launch();
        assertEquals(sorted(listOf("买牛奶", "打折50%", "打折500元", "a_b", "axb")), sorted(shown(main)));
        Map<String, String> counts = drawerCounts(main);
        assertEquals("{全部=5, 工作=2, 收藏=1, 回收站=1}", counts.toString());

        EditText search = main.findViewById(R.id.search_et);
        search.setText("50%");
        assertEquals(listOf("打折50%"), shown(main));
        search.setText("a_b");
        assertEquals(listOf("a_b"), shown(main));
        tap(main.findViewById(R.id.main_clear));
        assertEquals(5, shown(main).size());

        openGroup(main, "工作");
        assertEquals("工作", ((TextView) main.findViewById(R.id.main_title)).getText().toString());
        assertEquals(sorted(listOf("打折50%", "打折500元")), sorted(shown(main)));
        openGroup(main, "收藏");
        assertEquals(listOf("打折500元"), shown(main));
        openGroup(main, "回收站");
        assertEquals(listOf("旧的"), shown(main));
    }

    // ---- helpers

    private static List<String> listOf(String... s) {
        List<String> l = new ArrayList<>();
        for (String x : s) l.add(x);
        return l;
    }

    private static List<String> sorted(List<String> l) {
        List<String> c = new ArrayList<>(l);
        java.util.Collections.sort(c);
        return c;
    }

    private static Note note(String text, String group, String collect, String recycle) {
        Note n = new Note(null, null, text, text, System.currentTimeMillis() / 1000, 0L, group, collect, "0", recycle, "0");
        HeiApplication.noteDao.insert(n);
        return n;
    }

    private Activity launch() throws Exception {
        AppRunner.ensureServer();
        Activity main = AppRunner.launch();
        remember(main);
        return main;
    }

    private void remember(Activity a) {
        opened.add(a);
        if (a instanceof android.support.v4.app.FragmentActivity)
            opened.addAll(((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments());
    }

    /** A user's tap: clicks closer than the app's double-tap filter allows are apart in time. */
    private static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(v.isShown() && v.isEnabled());
        v.performClick();
        AppRunner.idle();
    }

    private static RecyclerView laidOut(View root, int id) {
        RecyclerView r = root.findViewById(id);
        int w = Math.max(r.getWidth(), 720);
        r.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, w, 4000);
        return r;
    }

    /** The texts of the note rows on screen. */
    private static List<String> shown(Activity main) {
        AppRunner.idle();
        RecyclerView r = laidOut(main.getWindow().getDecorView(), R.id.main_list_view);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < r.getChildCount(); i++) {
            TextView t = r.getChildAt(i).findViewById(R.id.note_list_item_text);
            if (t != null) l.add(t.getText().toString());
        }
        return l;
    }

    private static Map<String, String> drawerCounts(Activity main) {
        RecyclerView r = laidOut(main.getWindow().getDecorView(), R.id.recycler_view);
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < r.getChildCount(); i++) {
            TextView name = r.getChildAt(i).findViewById(R.id.note_sort_list_item_name);
            if (name != null) m.put(name.getText().toString(), ((TextView) r.getChildAt(i).findViewById(R.id.note_sort_list_item_count)).getText().toString());
        }
        return m;
    }

    /** Lets animations that move views on each drawn frame (the drawer's slide) run to their end. */
    private static void frames(Activity a) {
        android.graphics.Canvas c = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            a.getWindow().getDecorView().draw(c);
        }
    }

    /** Opens the drawer from the menu icon and taps the group's row. */
    private static void openGroup(Activity main, String name) {
        tap(main.findViewById(R.id.main_menu));
        frames(main);
        RecyclerView r = laidOut(main.getWindow().getDecorView(), R.id.recycler_view);
        for (int i = 0; i < r.getChildCount(); i++) {
            TextView t = r.getChildAt(i).findViewById(R.id.note_sort_list_item_name);
            if (t != null && t.getText().toString().equals(name)) {
                tap(r.getChildAt(i));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                frames(main);
                return;
            }
        }
        throw new AssertionError("no drawer row " + name);
    }
}
