/*
 * Robolectric tests that drive the note screens from the launcher. Each test seeds the greenDAO
 * tables through note(), or the server through AppRunner's API. It then launches the main activity
 * and works it by taps, checking the rows shown, toasts, stored Note fields and the server's sync
 * data. RecyclerViews and the GridView are measured and laid out by hand so that their child views
 * exist before they are read. Every activity and fragment opened through launch(), next() or
 * openRow() goes into opened, so that forgetScreens can take it off the shared EventBus once the
 * test ends.
 */
package com.zm.heinote;

import static com.zm.heinote.AppRunner.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zm.heinote.greendao.gen.NoteDao;
import com.zm.heinote.main.model.Note;
import com.zm.heinote.main.model.NoteEditItem;
import com.zm.heinote.main.model.NoteGroup;
import com.zm.library.imagepicker.bean.ImageItem;
import com.zm.library.utils.SharedPrefUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Notes from the launcher: the list, search and drawer filters; create, edit with pictures; row actions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NotesJobsTest {
    /**
     * Every activity handed out by launch() or next(), plus its support fragments at that moment,
     * kept for the after-test cleanup.
     */
    private final List<Object> opened = new ArrayList<>();

    /**
     * Runs after every test, passed or failed; objects that never registered, or have already
     * unregistered, are skipped by the isRegistered check.
     */
    @After
    public void forgetScreens() {
        // fragments of earlier tests' activities stay registered on the process-wide EventBus
        for (Object o : opened) if (EventBus.getDefault().isRegistered(o)) EventBus.getDefault().unregister(o);
    }

    @Test
    public void listSearchAndDrawerFilters() throws Exception {
        // The group has to exist before launch so that the drawer lists it; note() takes text,
        // group, collect flag and recycle flag in that order.
        HeiApplication.noteGroupDao.insert(new NoteGroup(null, 0L, "工作"));
        note("买牛奶", "", "0", "0");
        // "50%" and "500" share a prefix, so the later search for "50%" showing one row proves the
        // '%' is matched as a plain character.
        note("打折50%", "工作", "0", "0");
        note("打折500元", "工作", "1", "0");
        // "a_b" against "axb" does the same for '_': only the literal underscore may match.
        note("a_b", "", "0", "0");
        note("axb", "", "0", "0");
        note("旧的", "", "0", "1");
        // The recycled note is left out of the list, which leaves five.
        Activity main = launch();
        assertEquals(sorted(Arrays.asList("买牛奶", "打折50%", "打折500元", "a_b", "axb")), sorted(shown(main)));
        // Traced from the seeds: five notes are not recycled, two are in the group, one has
        // collect "1" and one has recycle "1". The LinkedHashMap keeps the drawer's order.
        assertEquals("{全部=5, 工作=2, 收藏=1, 回收站=1}", drawerCounts(main).toString());

        EditText search = main.findViewById(R.id.search_et);
        search.setText("50%");
        assertEquals(Arrays.asList("打折50%"), shown(main));
        search.setText("a_b");
        assertEquals(Arrays.asList("a_b"), shown(main));
        // Clearing the search field brings back all five unrecycled notes.
        tap(main.findViewById(R.id.main_clear));
        assertEquals(5, shown(main).size());

        openGroup(main, "工作");
        assertEquals("工作", ((TextView) main.findViewById(R.id.main_title)).getText().toString());
        // Sorted on both sides because only the set of rows is checked, not their order.
        assertEquals(sorted(Arrays.asList("打折50%", "打折500元")), sorted(shown(main)));
        openGroup(main, "收藏");
        assertEquals(Arrays.asList("打折500元"), shown(main));
        openGroup(main, "回收站");
        assertEquals(Arrays.asList("旧的"), shown(main));
    }

    @Test
    public void createNoteFromPlusShowsInListAndReachesServer() throws Exception {
        // A fresh phone number for each run gives a server account with no notes yet.
        String token = AppRunner.saveLogin(phone(1), "secret1");
        Activity main = launch();
        AppRunner.settle();
        // Inserted after launch with no contents id, so it stands for a local add with no server
        // copy.
        note("没送到的", "", "0", "0"); // an earlier add that never reached the server
        tap(main.findViewById(R.id.main_add));
        Activity edit = next(main);
        EditText text = edit.findViewById(R.id.text);
        // The editor has to open with the text field focused, ready for typing.
        assertTrue(text.hasFocus());
        text.setText("明天开会");
        tap(edit.findViewById(R.id.edit_save));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
        // Leaving the editor refreshes the main list, which now holds both the new note and the
        // unsynced one.
        assertEquals(sorted(Arrays.asList("明天开会", "没送到的")), sorted(shown(main)));
        AppRunner.waitFor(() -> serverNotes(token).contains("明天开会"));
        AppRunner.settle();
        // Polling the server first lets the sync finish. Then only the new note has a server id,
        // and the older local one is still without one.
        assertEquals(1, HeiApplication.noteDao.queryBuilder().where(NoteDao.Properties.ContentsId.isNotNull()).count());
        assertEquals(null, stored("没送到的").getContents_id());
    }

    @Test
    public void editNoteAddAndRemovePicture() throws Exception {
        String token = AppRunner.saveLogin(phone(2), "secret1");
        // Seeds one note straight on the server; the launch below syncs it down, and settle lets
        // that finish before the row is opened.
        Map<String, Object> p = new HashMap<>();
        p.put("token", token);
        p.put("action", "add");
        p.put("contents", "第一行");
        AppRunner.api("/contents/edit", p);
        File jpeg = jpeg("cat.jpg");
        // The path has to be set before the provider is created, since its query reads the static
        // field.
        MediaImages.path = jpeg.getAbsolutePath();
        Robolectric.buildContentProvider(MediaImages.class).create(MediaStore.AUTHORITY);
        // With both permissions already granted, the picker reads the media store without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_IMAGES");

        Activity main = launch();
        AppRunner.settle();
        Activity edit = openRow(main, "第一行");
        EditText text = edit.findViewById(R.id.text);
        // Tap, focus and a caret at the end make the picture land after this text row.
        tap(text);
        text.requestFocus();
        text.setText("改过的文字");
        text.setSelection(text.length());
        tap(edit.findViewById(R.id.camera));
        // The camera button starts the picker for a result; starting that same intent gives the
        // picker screen to work.
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        Activity grid = AppRunner.start(pick.intent);
        GridView images = find(grid.getWindow().getDecorView(), GridView.class);
        // The grid fills asynchronously, so the test waits for the one media row.
        AppRunner.waitFor(() -> images.getAdapter().getCount() == 1);
        // The grid creates no children until it is measured and laid out, and child 0 is needed
        // for the click.
        images.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        images.layout(0, 0, 720, 1000);
        images.performItemClick(images.getChildAt(0), 0, 0);
        // The done button's label counts the picked pictures, one here, out of nine.
        tap(textView(grid.getWindow().getDecorView(), "完成(1/9)"));
        // 1004 is the same result code that is fed back by hand for the second pick below.
        assertEquals(1004, shadowOf(grid).getResultCode());
        // The picker's result is handed to the editor, which uploads the picture and then adds
        // rows.
        shadowOf(edit).receiveResult(pick.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        // Three rows: the edited text, the picture, and an empty text row below it.
        AppRunner.waitFor(() -> rows(edit).size() == 3);
        text.append("!"); // typing on in the field once the picture is in
        assertEquals("改过的文字!", rows(edit).get(0).getText());
        String url = rows(edit).get(1).getImgUri();
        // The picture row holds the URL the server returned, not the local file path.
        assertTrue(url, url.startsWith(AppRunner.SERVER + "/") && url.endsWith(".jpg"));
        // The list has to be laid out before the picture row's ImageView exists; its tag carries
        // the same URL.
        assertEquals(url, find(laidOut(edit.getWindow().getDecorView(), R.id.recycler_view).getChildAt(1), ImageView.class).getTag());

        // a second pick of two; each reply is handled in its own main-looper turn, with a layout between
        tap(edit.findViewById(R.id.camera));
        // Two items that share one file; the picker screen is skipped and its result intent is
        // built directly.
        ArrayList<ImageItem> two = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            two.add(new ImageItem());
            two.get(i).path = jpeg.getAbsolutePath();
        }
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, 1004, new Intent().putExtra("extra_result_items", two));
        // The upload dialog shows while the pictures are being sent.
        Dialog uploading = ShadowDialog.getLatestDialog();
        // After the first reply there are four rows and the dialog still shows, since one upload
        // is still pending.
        oneReplyUntilRows(edit, 4);
        assertTrue(uploading.isShowing()); // 1 of 2
        // A layout pass between the two replies, as a device would draw one.
        laidOut(edit.getWindow().getDecorView(), R.id.recycler_view);
        // Five rows: text, three pictures, text. The dialog closes once the last reply is in.
        oneReplyUntilRows(edit, 5);
        assertFalse(uploading.isShowing());
        RecyclerView list = edit.findViewById(R.id.recycler_view);
        // The idle before and after the scroll lets the list lay out, so that position 4 has a
        // view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.scrollToPosition(4); // the text row below the pictures
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        EditText below = list.getLayoutManager().findViewByPosition(4).findViewById(R.id.text);
        tap(below);
        below.requestFocus();
        below.setText("图下");
        // Row 3 is the third picture, the one just above the text row "图下".
        String last = rows(edit).get(3).getImgUri();
        tap(edit.findViewById(R.id.edit_save));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        edit.onBackPressed();
        // The list shows "[图片]" for each picture, joined with the text rows.
        assertEquals(Arrays.asList("改过的文字![图片][图片][图片]图下"), shown(main));
        // On the server each picture stands as an image tag naming its URL, placed between the
        // texts.
        AppRunner.waitFor(() -> serverNotes(token).contains("改过的文字!<image name=" + url + ">"));
        assertTrue(serverNotes(token).contains("<image name=" + last + ">图下"));

        Activity again = openRow(main, "改过的文字![图片][图片][图片]图下");
        assertEquals(url, rows(again).get(1).getImgUri());
        // Each removal is confirmed in a dialog, and the next picture then moves up to child 1, so
        // three rounds remove all three.
        for (int i = 0; i < 3; i++) {
            tap(laidOut(again.getWindow().getDecorView(), R.id.recycler_view).getChildAt(1).findViewById(R.id.remove));
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_yes));
        }
        // With the pictures gone, the two text rows merge into one. The stored text at 203 shows
        // they join with nothing between.
        assertEquals(1, rows(again).size());
        tap(again.findViewById(R.id.edit_save));
        assertEquals("改过的文字!图下", HeiApplication.noteDao.loadAll().get(0).getContents());
    }

    @Test
    public void storedContentsOpenRowForRow() throws Exception {
        // Stored markup splits into rows: the text before, the picture named by the tag, the text
        // after.
        note("a<image name=p.png>b", "", "0", "0");
        // A tag with no name stays as text, one row exactly as stored.
        note("见<imagexy>了", "", "0", "0"); // no name: text, as typed
        // Contents in the JSON row form open with itemType 1 as text and 2 as a picture.
        note("[{\"itemType\":1,\"text\":\"甲\"},{\"itemType\":2,\"imgUri\":\"u.png\"}]", "", "0", "0");
        Activity main = launch();
        // The list title shows "[图片]" in place of each picture.
        assertEquals("[a, p.png, b]", cells(rows(openRow(main, "a[图片]b"))));
        assertEquals("[见<imagexy>了]", cells(rows(openRow(main, "见[图片]了"))));
        assertEquals("[甲, u.png]", cells(rows(openRow(main, "甲"))));
    }

    @Test
    public void pictureForATextRowScrolledAwayGoesBelowIt() throws Exception {
        // Eight pictures between "首" and "尾" give ten rows, enough to scroll the first row out of
        // view.
        StringBuilder contents = new StringBuilder("首");
        for (int i = 0; i < 8; i++) contents.append("<image name=u").append(i).append(".png>");
        note(contents + "尾", "", "0", "0");
        File jpeg = jpeg("dog.jpg");
        Activity main = launch();
        Activity edit = openRow(main, "首[图片][图片][图片][图片][图片][图片][图片][图片]尾");
        EditText first = edit.findViewById(R.id.text);
        tap(first);
        first.requestFocus();
        tap(edit.findViewById(R.id.camera));
        ArrayList<ImageItem> one = new ArrayList<>(Arrays.asList(new ImageItem()));
        // An empty file gives a failed upload, and the row count stays at ten.
        File empty = new File(jpeg.getParent(), "empty.jpg");
        empty.createNewFile();
        one.get(0).path = empty.getAbsolutePath(); // the server refuses an empty file
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, 1004, new Intent().putExtra("extra_result_items", one));
        Dialog uploading = ShadowDialog.getLatestDialog();
        AppRunner.waitFor(() -> !uploading.isShowing());
        assertEquals(10, rows(edit).size());
        tap(edit.findViewById(R.id.camera));
        // The same list is reused, now with the real JPEG.
        one.get(0).path = jpeg.getAbsolutePath();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, 1004, new Intent().putExtra("extra_result_items", one));
        RecyclerView list = edit.findViewById(R.id.recycler_view);
        // Scrolling to the last row while the upload runs detaches row 0's view, which the check
        // below proves.
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(null, list.getLayoutManager().findViewByPosition(0));
        // The new picture still goes right below the focused first row, pushing "u0.png" from
        // index 1 to 2.
        AppRunner.waitFor(() -> rows(edit).size() == 11);
        assertEquals("首", rows(edit).get(0).getText());
        assertTrue(rows(edit).get(1).getImgUri().endsWith(".jpg"));
        assertEquals("u0.png", rows(edit).get(2).getImgUri());
    }

    @Test
    public void rowActionsAndMultiSelect() throws Exception {
        HeiApplication.noteGroupDao.insert(new NoteGroup(null, 0L, "工作"));
        note("甲", "", "0", "0");
        note("乙", "", "0", "0");
        // greenDAO's insert fills the id into the entity, so it can be updated here.
        Note synced = note("丙", "", "0", "0");
        synced.setContents_id(77L); // known to the server: a guest's permanent delete keeps its id for the next sync
        HeiApplication.noteDao.update(synced);
        Activity main = launch();
        // Tapping the star sets collect to "1"; tapping the pin sets top to "1", and that row then
        // leads the list.
        tap(row(main, "甲").findViewById(R.id.note_list_item_fav));
        assertEquals("收藏", ShadowToast.getTextOfLatestToast());
        tap(row(main, "乙").findViewById(R.id.note_list_item_stick));
        assertEquals("置顶", ShadowToast.getTextOfLatestToast());
        assertEquals("乙", shown(main).get(0));
        assertEquals("1", stored("甲").getIs_collect());
        assertEquals("1", stored("乙").getIs_top());

        // Both notes are selected, then moved through the dialog's first target, the only group.
        select(main, "甲", "丙");
        tap(main.findViewById(R.id.fragment_note_move));
        RecyclerView targets = laidOut(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_move_list_view);
        assertEquals("工作", ((TextView) targets.getChildAt(0).findViewById(R.id.dialog_move_item_name)).getText().toString());
        tap(targets.getChildAt(0));
        assertEquals("移动成功", ShadowToast.getTextOfLatestToast());
        assertEquals("工作", stored("丙").getNote_name());

        // Selection is made again before the delete, using the same two notes.
        select(main, "甲", "丙");
        tap(main.findViewById(R.id.fragment_note_remove));
        TextView del = ShadowDialog.getLatestDialog().findViewById(R.id.del);
        // The confirm label counts the selected notes, here two.
        assertEquals("删除2个便签", del.getText().toString());
        tap(del);
        assertEquals("回收成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("乙"), shown(main));
        // Sending a note to the bin also clears its favourite flag.
        assertEquals("0", stored("甲").getIs_collect());

        openGroup(main, "回收站");
        assertEquals(sorted(Arrays.asList("甲", "丙")), sorted(shown(main)));
        // "甲" is restored; "丙" is deleted for good, leaving two notes in the table.
        select(main, "甲");
        tap(main.findViewById(R.id.fragment_note_recovery));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_yes));
        assertEquals("恢复成功", ShadowToast.getTextOfLatestToast());
        select(main, "丙");
        tap(main.findViewById(R.id.fragment_note_recycle));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_yes));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, HeiApplication.noteDao.count());
        // The deleted note's server id is kept in preferences for the next sync.
        assertEquals("77", SharedPrefUtil.getString(main, "DELETE_NOTE_IDS", ""));
        openGroup(main, "工作");
        // The restored note keeps the group it was moved to.
        assertEquals(Arrays.asList("甲"), shown(main));
    }

    @Test
    public void emptyNotesAreNotSaved() throws Exception {
        Activity main = launch();
        tap(main.findViewById(R.id.main_add));
        Activity edit = next(main);
        // Saving an empty new note just closes the editor.
        tap(edit.findViewById(R.id.edit_save));
        assertTrue(edit.isFinishing());
        tap(main.findViewById(R.id.main_add));
        edit = next(main);
        ((EditText) edit.findViewById(R.id.text)).setText("   ");
        tap(edit.findViewById(R.id.edit_save));
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals(0, HeiApplication.noteDao.count());
    }

    @Test
    public void recycleBinAndFavouritesRules() throws Exception {
        note("收着的", "", "1", "0");
        note("扔掉的", "", "0", "1");
        Activity main = launch();
        // A favourite still shows in the main list; a recycled one does not.
        assertEquals(Arrays.asList("收着的"), shown(main));
        openGroup(main, "回收站");
        assertEquals(View.GONE, main.findViewById(R.id.main_add).getVisibility());
        Activity edit = openRow(main, "扔掉的");
        // A note opened from the bin is read-only: the text is disabled, and picture, save and
        // share are hidden.
        assertFalse(edit.findViewById(R.id.text).isEnabled());
        for (int id : new int[]{R.id.camera, R.id.edit_save, R.id.edit_share})
            assertEquals(View.GONE, edit.findViewById(id).getVisibility());
        edit.finish();
        openGroup(main, "收藏");
        assertEquals(View.GONE, main.findViewById(R.id.main_add).getVisibility());
        // In favourites a long press starts selection but offers no recycle bar.
        row(main, "收着的").performLongClick();
        assertEquals(View.GONE, main.findViewById(R.id.fragment_note_recycle_rl).getVisibility());
        // Removing the favourite takes the note out of this filtered list at once.
        tap(row(main, "收着的").findViewById(R.id.note_list_item_fav));
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shown(main).size());
    }

    // ---- helpers

    /** Stands in for the device's media store: one picture, a real JPEG on disk. */
    public static class MediaImages extends ContentProvider {
        /**
         * Shared by every instance; set before the provider is created, and read on each query.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                switch (columns[i]) {
                    case MediaStore.Images.Media.DATA: row[i] = path; break;
                    case MediaStore.Images.Media.DISPLAY_NAME: row[i] = "cat.jpg"; break;
                    case MediaStore.Images.Media.MIME_TYPE: row[i] = "image/jpeg"; break;
                    // The real file length, so the picker sees a non-empty picture.
                    case MediaStore.Images.Media.SIZE: row[i] = new File(path).length(); break;
                    // Every other requested column gets 30.
                    default: row[i] = 30;
                }
            }
            c.addRow(row);
            return c;
        }

        /**
         * Returning true lets the provider attach under the media authority.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String w, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String w, String[] a) { return 0; }
    }

    /** A phone number new to a server stand-in that may still hold users of earlier runs. */
    private static String phone(int k) {
        // Seconds times ten plus k, kept to seven digits. For example, 1700000000 seconds with k =
        // 1 gives 17000000001 % 10000000 = 1, padded to "0000001", so the number is "13910000001".
        // Different k give different numbers within the same second.
        return "1391" + String.format("%07d", (System.currentTimeMillis() / 1000 * 10 + k) % 10000000);
    }

    /**
     * Activities reached from a tap are remembered as well, so their fragments are unregistered
     * after the test.
     */
    private Activity next(Activity from) throws Exception {
        Activity a = AppRunner.next(from);
        remember(a);
        return a;
    }

    /** A small real JPEG in the app's files, to pick as a picture. */
    private static File jpeg(String name) throws Exception {
        // A 40×30 bitmap compressed at quality 80; an existing file of that name is overwritten.
        File jpeg = new File(AppRunner.app().getExternalFilesDir(null), name);
        FileOutputStream out = new FileOutputStream(jpeg);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        return jpeg;
    }

    private static String serverNotes(String token) throws Exception {
        Map<String, Object> p = new HashMap<>();
        p.put("token", token);
        // The whole data payload as a string, good enough for contains checks.
        return AppRunner.api("/contents/sync", p).get("data").toString();
    }

    private static Note stored(String text) {
        // greenDAO's unique() gives null when no note matches; every test keeps contents distinct.
        return HeiApplication.noteDao.queryBuilder().where(NoteDao.Properties.Contents.eq(text)).unique();
    }

    private static View row(Activity main, String text) {
        // Called for its idle and layout, so that the rows exist as children.
        shown(main);
        RecyclerView r = main.findViewById(R.id.main_list_view);
        // Looks only at attached children, so a row scrolled out of view is not found.
        for (int i = 0; i < r.getChildCount(); i++) {
            TextView t = r.getChildAt(i).findViewById(R.id.note_list_item_text);
            if (t != null && t.getText().toString().equals(text)) return r.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    private Activity openRow(Activity main, String text) throws Exception {
        tap(row(main, text));
        return next(main);
    }

    /** Long-presses the first note into multi-select, then taps the others. */
    private static void select(Activity main, String first, String... more) {
        // Lets earlier delayed work settle before the long press. The press has to be consumed,
        // which shows selection started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(row(main, first).performLongClick());
        AppRunner.idle();
        for (String m : more) tap(row(main, m));
    }

    /** Runs the main looper's tasks one at a time until the editor has n rows: a phone handles each upload reply in its own frame. */
    private static void oneReplyUntilRows(Activity edit, int n) throws Exception {
        List<NoteEditItem> data = ((BaseQuickAdapter<NoteEditItem, ?>) ((RecyclerView) edit.findViewById(R.id.recycler_view)).getAdapter()).getData();
        // A 15-second deadline; the size check after the loop reports a timeout.
        long end = System.currentTimeMillis() + 15000;
        while (data.size() < n && System.currentTimeMillis() < end) {
            // Replies come from another thread, so an idle looper means waiting, not stopping.
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(20);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(n, data.size());
    }

    /** Each editor row as its text or its picture. */
    private static String cells(List<NoteEditItem> rows) {
        List<String> l = new ArrayList<>();
        // Item type 1 is a text row; any other type shows its picture URI.
        for (NoteEditItem r : rows) l.add(r.getItemType() == 1 ? r.getText() : r.getImgUri());
        return l.toString();
    }

    private static List<NoteEditItem> rows(Activity edit) {
        // Pending posts run first, so the adapter's list is current.
        AppRunner.idle();
        return ((BaseQuickAdapter<NoteEditItem, ?>) ((RecyclerView) edit.findViewById(R.id.recycler_view)).getAdapter()).getData();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // A depth-first search; the first match in tree order wins, and null means none.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    private static View textView(View v, String text) {
        // Only an exact match of the whole text counts.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = textView(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    private static List<String> sorted(List<String> l) {
        // Sorts a copy, leaving the caller's list untouched.
        List<String> c = new ArrayList<>(l);
        java.util.Collections.sort(c);
        return c;
    }

    private static Note note(String text, String group, String collect, String recycle) {
        // The text fills two fields, and the modify time is in seconds. Callers pass "0" or "1"
        // for the flag strings.
        Note n = new Note(null, null, text, text, System.currentTimeMillis() / 1000, 0L, group, collect, "0", recycle, "0");
        HeiApplication.noteDao.insert(n);
        return n;
    }

    private Activity launch() throws Exception {
        // The server has to be up before the app starts, since launching can sync.
        AppRunner.ensureServer();
        Activity main = AppRunner.launch();
        remember(main);
        return main;
    }

    private void remember(Activity a) {
        opened.add(a);
        // Fragments are added too, since they register on EventBus themselves.
        if (a instanceof android.support.v4.app.FragmentActivity && ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments() != null)
            opened.addAll(((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments());
    }

    private static RecyclerView laidOut(View root, int id) {
        RecyclerView r = root.findViewById(id);
        // At least 720 px, the 360dp screen width at xhdpi. The 4000 px height lets every row in
        // these tests be created at once.
        int w = Math.max(r.getWidth(), 720);
        r.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, w, 4000);
        return r;
    }

    /** The texts of the note rows on screen. */
    private static List<String> shown(Activity main) {
        AppRunner.idle();
        // Only children with a note text view count, which leaves out headers or other kinds of
        // row.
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
        // The drawer has to finish opening before its rows are laid out and tapped.
        frames(main);
        RecyclerView r = laidOut(main.getWindow().getDecorView(), R.id.recycler_view);
        for (int i = 0; i < r.getChildCount(); i++) {
            TextView t = r.getChildAt(i).findViewById(R.id.note_sort_list_item_name);
            if (t != null && t.getText().toString().equals(name)) {
                tap(r.getChildAt(i));
                // After the tap the drawer closes and the list reloads for the chosen group.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                frames(main);
                return;
            }
        }
        throw new AssertionError("no drawer row " + name);
    }
}
