/*
 * Robolectric tests for the group editor and the note share screen. The group tests name groups
 * through the shared name dialog and delete them through a confirmation dialog. They then compare
 * the local greenDAO tables in HeiApplication with the server's copy, read through serverSnapshot.
 * The share tests save a note, open its share screen and play out the storage-permission answer by
 * hand. They steer the platform list through UMShareAPI.setInstalled and ShareAction.lastShared.
 * That static state outlives a single test, so the tests clear lastShared before each check and
 * turn QQ back off at the end.
 */
package com.zm.heinote;

import static com.zm.heinote.AppRunner.tap;
import static com.zm.heinote.AppRunner.rowWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zm.heinote.greendao.gen.NoteGroupDao;
import com.zm.heinote.main.model.Note;
import com.zm.heinote.main.model.NoteGroup;
import com.zm.heinote.main.ui.note.NoteShareActivity;
import com.zm.library.utils.SharedPrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Share a note as an image; create, rename and delete groups. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndGroupsJobsTest {

    @Before
    public void setUp() throws Exception {
        AppRunner.ensureServer();
    }

    private static EditText row(Activity a, int i) {
        // Only rows that have been laid out exist as children, so i must be a visible row; the
        // EditText is read from the row's text field.
        return (EditText) ((RecyclerView) a.findViewById(R.id.recycler_view)).getChildAt(i).findViewById(R.id.text);
    }


    private static View groupRow(Activity groups, String name) {
        return rowWith((RecyclerView) groups.findViewById(R.id.group_edit_list), name);
    }

    /** Types the name into the open name dialog and taps its Yes. */
    private static Dialog nameDialog(String name) {
        // The latest dialog is the one opened by the add or rename tap just before. It is returned
        // so callers can check that a rejected name leaves it open.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.custom_dialog_edit)).setText(name);
        tap(d.findViewById(R.id.custom_dialog_yes));
        return d;
    }

    private static List<Map<String, Object>> serverSnapshot(String key) throws Exception {
        Map<String, Object> p = new HashMap<>();
        // Sends the saved token with empty menu and contents maps, so the sync uploads nothing and
        // only reads the server's state for this user.
        p.put("token", SharedPrefUtil.getString(AppRunner.app(), "save_token", ""));
        p.put("menu", new HashMap<>());
        p.put("contents", new HashMap<>());
        // The reply's data is a list whose first element holds the "menu" and "contents" lists; a
        // reply of another shape fails on these casts.
        Map<String, Object> data = ((List<Map<String, Object>>) AppRunner.api("/contents/sync", p).get("data")).get(0);
        return (List<Map<String, Object>>) data.get(key);
    }

    /** Picks the group in the drawer, then + , types the text and saves. */
    private static void noteInGroup(Activity main, String group, String text) throws Exception {
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.main_drawer_left_menu).findViewById(R.id.recycler_view);
        // Picking the group in the drawer first makes the new note belong to it, as the note_name
        // checks in the tests show.
        tap(rowWith(drawer, group));
        tap(main.findViewById(R.id.main_add));
        Activity edit = AppRunner.next(main);
        row(edit, 0).setText(text);
        tap(edit.findViewById(R.id.edit_save));
    }

    @Test
    public void createRenameAndDeleteGroupWithItsNotes() throws Exception {
        // The account is "1392" followed by the last seven digits of the current time in
        // milliseconds, zero-padded. For example, a time ending in 0001234 gives 13920001234, so
        // each run logs in as a fresh 11-digit user.
        AppRunner.saveLogin(String.format("1392%07d", System.currentTimeMillis() % 10000000), "secret1");
        Activity main = AppRunner.launch();
        tap(main.findViewById(R.id.head_edit));
        Activity groups = AppRunner.next(main);
        tap(groups.findViewById(R.id.group_edit_add));
        nameDialog("工作");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The class_id arrives with the server's reply to the add, so the test polls until the new
        // group has one.
        AppRunner.waitFor(() -> HeiApplication.noteGroupDao.queryBuilder().list().get(0).getClass_id() != null);
        assertEquals("工作", serverSnapshot("menu").get(0).get("note_name"));

        tap(groupRow(groups, "工作"));
        View rename = groups.findViewById(R.id.group_edit_rename);
        AppRunner.waitFor(rename::isEnabled); // actions pause for 3 s after an add
        tap(rename);
        nameDialog("生活");
        assertEquals("修改名称成功", ShadowToast.getTextOfLatestToast());
        // unique() also shows the rename did not add a second group; greenDAO's unique throws when
        // more than one row matches.
        assertEquals("生活", HeiApplication.noteGroupDao.queryBuilder().unique().getNote_name());
        AppRunner.waitFor(() -> "生活".equals(serverSnapshot("menu").get(0).get("note_name")));
        groups.onBackPressed();

        noteInGroup(main, "生活", "in the group");
        // The note must have its server id before the delete, or the server would have no note to
        // move to the recycle bin.
        AppRunner.waitFor(() -> HeiApplication.noteDao.queryBuilder().unique().getContents_id() != null);
        tap(main.findViewById(R.id.head_edit));
        groups = AppRunner.next(main);
        tap(groupRow(groups, "生活"));
        tap(groups.findViewById(R.id.group_edit_delete));
        // del_sub is the choice that deletes the group together with its notes. The notes are not
        // removed: they move to the recycle bin (is_recycle "1") and lose their group name.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.del_sub));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, HeiApplication.noteGroupDao.count());
        Note note = HeiApplication.noteDao.queryBuilder().unique();
        assertEquals("1", note.getIs_recycle());
        assertEquals("", note.getNote_name());
        // Both server lists are read again on each poll until the group has gone and the note is
        // marked recycled.
        AppRunner.waitFor(() -> serverSnapshot("menu").isEmpty() && "1".equals(serverSnapshot("contents").get(0).get("is_recycle")));
    }

    @Test
    public void addedGroupGetsItsOwnServerId() throws Exception {
        // The 1393 prefix keeps this account apart from the one in the test above.
        AppRunner.saveLogin(String.format("1393%07d", System.currentTimeMillis() % 10000000), "secret1");
        Activity main = AppRunner.launch();
        AppRunner.settle(); // the start's sync is done
        // A group whose class_id is 0 stands for an add that never got a server reply.
        HeiApplication.noteGroupDao.insert(new NoteGroup(null, 0L, "没送到的")); // an earlier add that never reached the server
        tap(main.findViewById(R.id.head_edit));
        Activity groups = AppRunner.next(main);
        tap(groups.findViewById(R.id.group_edit_add));
        nameDialog("工作");
        AppRunner.waitFor(() -> group("工作").getClass_id() != null);
        // Only the new group receives the id from the reply; the old row keeps 0, so the reply is
        // not written onto a different group.
        assertEquals(0L, (long) group("没送到的").getClass_id());
    }

    private static NoteGroup group(String name) {
        // unique() returns null when no group has that name, so callers fail on getClass_id
        // instead.
        return HeiApplication.noteGroupDao.queryBuilder().where(NoteGroupDao.Properties.NoteName.eq(name)).unique();
    }

    @Test
    public void groupNamesAreCheckedAndDeletingOnlyTheGroupKeepsItsNotes() throws Exception {
        Activity main = AppRunner.launch();
        tap(main.findViewById(R.id.head_edit));
        Activity groups = AppRunner.next(main);
        tap(groups.findViewById(R.id.group_edit_add));
        // An empty name only shows a toast, so the next nameDialog call types into the same,
        // still-open dialog.
        Dialog d = nameDialog("");
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        nameDialog("甲");
        groups.onBackPressed();
        noteInGroup(main, "甲", "stays");

        tap(main.findViewById(R.id.head_edit));
        groups = AppRunner.next(main);
        tap(groups.findViewById(R.id.group_edit_add));
        d = nameDialog("甲");
        assertEquals("分组已存在", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        // The rejected add dialog is closed by hand before the rename opens its own.
        d.dismiss();
        tap(groupRow(groups, "甲"));
        tap(groups.findViewById(R.id.group_edit_rename));
        d = nameDialog("");
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        nameDialog("乙");
        assertEquals("修改名称成功", ShadowToast.getTextOfLatestToast());
        // Renaming changes the group in place; the count stays at one.
        assertEquals(1, HeiApplication.noteGroupDao.count());

        tap(groupRow(groups, "乙"));
        tap(groups.findViewById(R.id.group_edit_delete));
        // del removes only the group: the note stays out of the bin and keeps the new name.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.del));
        assertEquals(0, HeiApplication.noteGroupDao.count());
        Note note = HeiApplication.noteDao.queryBuilder().unique();
        assertEquals("0", note.getIs_recycle());
        assertEquals("乙", note.getNote_name()); // the rename took its notes along
    }

    /** A new note typed and saved; the editor's share icon opens the share screen. */
    private static NoteShareActivity openShare(String text) throws Exception {
        // Every call starts from a fresh launch. The "添加成功" check makes sure the note was saved
        // before the share icon is tapped.
        Activity main = AppRunner.launch();
        tap(main.findViewById(R.id.main_add));
        Activity edit = AppRunner.next(main);
        row(edit, 0).setText(text);
        tap(edit.findViewById(R.id.edit_save));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        tap(edit.findViewById(R.id.edit_share));
        return (NoteShareActivity) AppRunner.next(edit);
    }

    @Test
    public void shareShowsANamelessTagAsTextAndAListOnce() throws Exception {
        NoteShareActivity share = openShare("见<imagexy>了");
        // A tag with no name is kept as plain text in a single row.
        assertEquals(1, ((RecyclerView) share.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("见<imagexy>了", row(share, 0).getText().toString());
        // Text that is a JSON item list is shown as its items, here one row reading 甲, and is not
        // listed a second time.
        share = openShare("[{\"itemType\":1,\"text\":\"甲\"}]");
        assertEquals(1, ((RecyclerView) share.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("甲", row(share, 0).getText().toString());
    }

    @Test
    public void shareNeedsStorageAndQzoneGoesThroughQq() throws Exception {
        NoteShareActivity share = openShare("rules");
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        tap(share.findViewById(R.id.share_btn));
        // Robolectric records the permission request but never answers it, so the test delivers
        // the denial itself with request code 1.
        share.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("权限被禁止，无法选择本地图片", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // the way to the app settings

        shadowOf(share.getApplication()).grantPermissions(perms);
        // Cleared so that a share from an earlier run cannot satisfy the check below.
        ShareAction.lastShared = null;
        tap(share.findViewById(R.id.share_btn)); // held now: the platforms show at once
        // The platform entries are the children of the first view inside the share dialog's
        // content; entry 3 leads to Qzone and entry 0 to WeChat.
        ViewGroup list = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        UMShareAPI.setInstalled(SHARE_MEDIA.QZONE, false);
        UMShareAPI.setInstalled(SHARE_MEDIA.QQ, false);
        // With neither Qzone nor QQ installed, the tap only toasts "没有对应的客户端".
        tap(list.getChildAt(3));
        assertEquals("没有对应的客户端", ShadowToast.getTextOfLatestToast());
        UMShareAPI.setInstalled(SHARE_MEDIA.QQ, true);
        // QQ alone is enough for the Qzone entry, and the share still goes out as QZONE.
        tap(list.getChildAt(3));
        assertEquals(SHARE_MEDIA.QZONE, ShareAction.lastShared.getPlatform());
        // The installed flag is static, so it is turned back off for the tests that follow.
        UMShareAPI.setInstalled(SHARE_MEDIA.QQ, false);
    }

    @Test
    public void shareNoteAsImage() throws Exception {
        NoteShareActivity share = openShare("share me");
        assertEquals("share me", row(share, 0).getText().toString());

        tap(share.findViewById(R.id.share_btn));
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The first share tap asks for write access to storage.
        assertEquals(perms[0], shadowOf(share).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(share.getApplication()).grantPermissions(perms);
        share.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup list = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        UMShareAPI.setInstalled(SHARE_MEDIA.WEIXIN, false);
        ShareAction.lastShared = null;
        tap(list.getChildAt(0));
        assertEquals("没有对应的客户端", ShadowToast.getTextOfLatestToast());
        // No share is started while the client is missing.
        assertEquals(null, ShareAction.lastShared);
        UMShareAPI.setInstalled(SHARE_MEDIA.WEIXIN, true);
        tap(list.getChildAt(0));
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastShared.getPlatform());
        // The note is shared as an image file, which must be non-empty. Once the share has
        // started, the platform dialog is closed.
        File png = ShareAction.lastShared.getMedia().asFileImage();
        assertTrue(png.getPath(), png.length() > 0);
        assertTrue(!dialog.isShowing());
    }
}
