/*
 * Tests that notes and groups travel between the local greenDAO tables and the server: at login,
 * at start, on pull to refresh and after deletes. It reuses LoginJobsTest's account prefix P and
 * its register, server and tap helpers. The helpers work through the UI. logIn hands the relaunch
 * intent to the running main screen by hand, openGroups lays the group list out so rows exist, and
 * pull calls the refresh listener directly. The server side is read through serverState, a sync
 * that sends nothing, and the device side through the DAOs. allHaveServerIds is the polling
 * condition that tells when the replies to uploads or adds have arrived.
 */
package com.zm.heinote;

import static com.zm.heinote.LoginJobsTest.register;
import static com.zm.heinote.LoginJobsTest.server;
import static com.zm.heinote.LoginJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zm.heinote.main.model.Note;
import com.zm.heinote.main.model.NoteGroup;
import com.zm.heinote.main.ui.MainActivity;
import com.zm.heinote.util.AppUtil;
import com.zm.library.utils.SharedPrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Notes and groups sync with the server at login, at start and on pull to refresh; deletes stay deleted. */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {
    @Before
    public void startServer() throws Exception {
        AppRunner.ensureServer();
    }

    @Test
    public void notesAndGroupsMadeBeforeAndAfterLoginReachTheServerAndComeBack() throws Exception {
        // Each test uses its own suffix (1001, 1002, 1003) so their accounts do not collide on the
        // server.
        String phone = (LoginJobsTest.P + "1001");
        register(phone, "pass1234");
        Activity main = AppRunner.launch();
        addGroup(main, "旅行");
        writeNote(main, "guest note");
        // As a guest the note is only stored locally and has no contents_id yet.
        assertNull(HeiApplication.noteDao.loadAll().get(0).getContents_id());

        logIn(main, phone, "pass1234"); // the login screen reopens the main screen, which syncs
        // Polls until every note and group carries a server id, which shows the guest-made data
        // was uploaded.
        AppRunner.waitFor(SyncJobsTest::allHaveServerIds);
        assertTrue(serverNotes().contains("guest note"));
        assertTrue(serverGroups().contains("旅行"));

        addGroup(main, "工作");
        writeNote(main, "after login");
        AppRunner.waitFor(SyncJobsTest::allHaveServerIds); // from the server's replies to the add calls
        assertTrue(serverNotes().contains("after login") && serverGroups().contains("工作"));

        Map<String, Object> p = new HashMap<>(); // another device adds a note
        p.put("action", "add");
        p.put("contents", "from the web");
        server("/contents/edit", p);
        // After the pull there are three notes (guest, after login, from the web) and the two
        // groups, with nothing doubled.
        pull(main);
        assertTrue(localNotes().contains("from the web"));
        assertEquals(3, localNotes().size());
        assertEquals(2, HeiApplication.noteGroupDao.loadAll().size());
    }

    @Test
    public void groupsDeletedAsGuestOrLoggedInStayDeleted() throws Exception {
        String phone = (LoginJobsTest.P + "1002");
        // The session is saved without the UI, and the two groups are added straight on the
        // server. The only way they can reach the device is the sync at start.
        AppRunner.saveLogin(phone, "pass1234");
        for (String name : new String[]{"甲", "乙"}) {
            Map<String, Object> p = new HashMap<>();
            p.put("action", "add");
            p.put("note_name", name);
            server("/menu/edit", p);
        }
        Activity main = AppRunner.launch(); // the session restored, the start sync brings both groups
        AppRunner.waitFor(() -> HeiApplication.noteGroupDao.loadAll().size() == 2);

        deleteGroup(main, "甲"); // logged in: deleted on the server at once
        AppRunner.waitFor(() -> !serverGroups().contains("甲"));
        pull(main);
        assertEquals(1, HeiApplication.noteGroupDao.loadAll().size());

        AppUtil.logout(main);
        deleteGroup(main, "乙"); // as a guest: kept for the next sync
        // A guest delete is queued under DELETE_CLASS_IDS; the sync after login sends the queue
        // and empties it.
        assertFalse(SharedPrefUtil.getString(main, "DELETE_CLASS_IDS", "").isEmpty());
        logIn(main, phone, "pass1234");
        AppRunner.waitFor(() -> SharedPrefUtil.getString(main, "DELETE_CLASS_IDS", "").isEmpty());
        assertTrue(serverGroups().isEmpty());
        // The queued delete takes effect on both sides: the server and the local table have no
        // groups left.
        assertTrue(HeiApplication.noteGroupDao.loadAll().isEmpty());
    }

    @Test
    public void pullToRefreshNeedsALoginAndARejectedTokenStopsTheSpinner() throws Exception {
        // The pull on a fresh launch with no session ends with a toast and does not sync.
        pull(AppRunner.launch());
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());

        AppRunner.saveLogin((LoginJobsTest.P + "1003"), "pass1234");
        Activity main = AppRunner.launch();
        writeNote(main, "kept locally");
        AppRunner.waitFor(SyncJobsTest::allHaveServerIds);
        Map<String, Object> p = new HashMap<>(); // a password reset elsewhere ends every session
        p.put("phone", (LoginJobsTest.P + "1003"));
        // Asks for a reset code, reads it back with smsCode and resets the password under the
        // forget action.
        AppRunner.api("/user/code", p);
        p.put("action", "forget");
        p.put("new_pwd", "other99");
        p.put("code", AppRunner.smsCode((LoginJobsTest.P + "1003")));
        AppRunner.api("/user/data", p);
        pull(main);
        assertEquals("token验证失败，请重新登录", ShadowToast.getTextOfLatestToast());
        // The rejected sync leaves the local note in place.
        assertEquals(1, localNotes().size());
    }

    // ---- helpers

    private static void logIn(Activity main, String phone, String password) throws Exception {
        tap(main.findViewById(R.id.main_menu));
        main.findViewById(R.id.user_icon).performClick();
        Activity login = AppRunner.next(main);
        ((EditText) login.findViewById(R.id.username)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.sign_in_button).performClick();
        // The sign-in reply arrives asynchronously, so the test polls until the login screen
        // starts an activity.
        AppRunner.waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        Intent again = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        // MainActivity is singleTask: the running one gets the intent
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, again);
        AppRunner.idle();
    }

    /** The + button, a line typed into the new note, the save tick. */
    private static void writeNote(Activity main, String text) throws Exception {
        tap(main.findViewById(R.id.main_add));
        Activity edit = AppRunner.next(main);
        RecyclerView rows = edit.findViewById(R.id.recycler_view);
        // The first row of a new note is its only text field.
        EditText row = rows.getChildAt(0).findViewById(R.id.text);
        row.requestFocus();
        row.setText(text);
        tap(edit.findViewById(R.id.edit_save));
        AppRunner.idle();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    /** Drawer → group list's edit button → + → name → OK. */
    private static void addGroup(Activity main, String name) throws Exception {
        Activity groups = openGroups(main);
        tap(groups.findViewById(R.id.group_edit_add));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.custom_dialog_edit)).setText(name);
        dialog.findViewById(R.id.custom_dialog_yes).performClick();
        AppRunner.idle();
        // Finishing the group screen returns to main, ready for the next drawer action.
        groups.finish();
    }

    private static void deleteGroup(Activity main, String name) throws Exception {
        Activity groups = openGroups(main);
        RecyclerView list = groups.findViewById(R.id.group_edit_list);
        List<NoteGroup> rows = ((BaseQuickAdapter) list.getAdapter()).getData();
        // Adapter index i is matched to child i. That only holds because openGroups lays out every
        // row, so child order equals data order.
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getNote_name().equals(name)) list.getChildAt(i).performClick();
        }
        tap(groups.findViewById(R.id.group_edit_delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.del).performClick();
        AppRunner.idle();
        groups.finish();
    }

    private static Activity openGroups(Activity main) throws Exception {
        tap(main.findViewById(R.id.main_menu));
        main.findViewById(R.id.head_edit).performClick();
        Activity groups = AppRunner.next(main);
        RecyclerView list = groups.findViewById(R.id.group_edit_list);
        // Robolectric does not lay views out on its own, so the list is measured and laid out by
        // hand to create its row views. 1080 passed as a MeasureSpec has zero mode bits, which
        // means UNSPECIFIED with a size of 1080.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return groups;
    }

    /** A pull on the note list: the spinner shows, the layout calls its listener, the reply stops the spinner. */
    private static void pull(Activity main) throws Exception {
        SwipeRefreshLayout refresh = main.findViewById(R.id.main_refresh);
        // setRefreshing(true) shows the spinner but never calls the listener. The listener is read
        // from SwipeRefreshLayout's private mListener field and called directly; if that field
        // does not exist, getDeclaredField throws.
        refresh.setRefreshing(true);
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(refresh)).onRefresh();
        // The sync reply, success or rejection, is what turns the spinner off, so this waits for
        // it.
        AppRunner.waitFor(() -> !refresh.isRefreshing());
    }

    private static boolean allHaveServerIds() {
        // Returns false at the first note or group still missing its server id.
        for (Note n : HeiApplication.noteDao.loadAll()) if (n.getContents_id() == null) return false;
        for (NoteGroup g : HeiApplication.noteGroupDao.loadAll()) if (g.getClass_id() == null) return false;
        return true;
    }

    private static List<String> localNotes() {
        List<String> out = new ArrayList<>();
        for (Note n : HeiApplication.noteDao.loadAll()) out.add(n.getContents());
        return out;
    }

    /** The server's state for this device's user, read by a sync that sends nothing. */
    private static Map<String, Object> serverState() throws Exception {
        // The empty body uploads nothing; the first element of the reply's data holds this user's
        // lists.
        return LoginJobsTest.<List<Map<String, Object>>>server("/contents/sync", new HashMap<>()).get(0);
    }

    private static List<String> serverNotes() throws Exception {
        List<String> out = new ArrayList<>();
        // Collects the text of each server note from the "contents" list.
        for (Map<String, Object> n : (List<Map<String, Object>>) serverState().get("contents")) out.add((String) n.get("contents"));
        return out;
    }

    private static List<String> serverGroups() throws Exception {
        List<String> out = new ArrayList<>();
        // Collects each server group's note_name from the "menu" list.
        for (Map<String, Object> g : (List<Map<String, Object>>) serverState().get("menu")) out.add((String) g.get("note_name"));
        return out;
    }
}
