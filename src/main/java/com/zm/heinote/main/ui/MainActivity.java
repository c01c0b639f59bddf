/*
 * Hosts the home screen: a note list fragment as main content and a menu fragment in a left
 * drawer. Whenever it is created or receives a new intent, it syncs local groups and notes with
 * the server. It sends the ids deleted since the last sync from shared preferences, new items with
 * no server id, and items that have one. On success it replaces both local tables with the
 * server's data, clears the delete caches and posts change events. On each resume it checks
 * whether today's sign-in has been recorded.
 */
package com.zm.heinote.main.ui;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.zm.heinote.HeiApplication;
import com.zm.heinote.R;
import com.zm.heinote.util.AppUtil;
import com.zm.heinote.util.Constants;
import com.zm.heinote.util.VersionHelper;
import com.zm.heinote.greendao.gen.NoteDao;
import com.zm.heinote.greendao.gen.NoteGroupDao;
import com.zm.heinote.main.model.Note;
import com.zm.heinote.main.model.NoteGroup;
import com.zm.heinote.main.ui.note.NoteListFragment;
import com.zm.heinote.sign.model.SignInfo;
import com.zm.library.base.model.Msg;
import com.zm.library.base.network.AbsRequestListener;
import com.zm.library.base.network.NetHelper;
import com.zm.library.base.network.RequestListener;
import com.zm.library.base.ui.BaseActivity;
import com.zm.library.emoji.EmojiUtil;
import com.zm.library.utils.SharedPrefUtil;
import com.zm.library.utils.TransformUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @Bind(R.id.main_drawer)
    DrawerLayout mDrawer;
    @Bind(R.id.main_drawer_left_menu)
    FrameLayout mLeftMenuFl;

    private NoteListFragment noteListFragment;
    private MainDrawerFragment drawerFragment;
    /**
     * Response data is a list whose first map has "menu" and "contents" lists; each local table is
     * emptied and then refilled from these inside a transaction.
     */
    private RequestListener syncListener = new AbsRequestListener() {
        @Override
        public void onSuccess(Msg msg, Call call, Response response) {
            Map<String, Object> map = ((List<Map<String, Object>>)msg.getData()).get(0);
            HeiApplication.noteGroupDao.deleteAll();
            List<Map<String, Object>> menuList = (List<Map<String, Object>>) map.get("menu");
            List<NoteGroup> menu = new ArrayList<>();
            for (Map<String, Object> menuMap : menuList) {
                menu.add(TransformUtil.map2Bean(menuMap, NoteGroup.class));
            }
            HeiApplication.noteGroupDao.insertInTx(menu);
            HeiApplication.noteDao.deleteAll();
            List<Map<String, Object>> contentList = (List<Map<String, Object>>) map.get("contents");
            List<Note> contents = new ArrayList<>();
            for (Map<String, Object> contentMap : contentList) {
                contents.add(TransformUtil.map2Bean(contentMap, Note.class));
            }
            HeiApplication.noteDao.insertInTx(contents);
            //清空删除目录和文件的缓存
            SharedPrefUtil.putString(MainActivity.this, "DELETE_CLASS_IDS", "");
            SharedPrefUtil.putString(MainActivity.this, "DELETE_NOTE_IDS", "");
            // Both events go out after both tables are replaced, so listeners reload consistent
            // groups and notes.
            EventBus.getDefault().post(Constants.EventCodes.GROUPS_CHANGED);
            EventBus.getDefault().post(Constants.EventCodes.NOTES_CHANGED);
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            // Local tables and delete caches are left unchanged on error, and listeners are told
            // through SYNC_FAILED.
            EventBus.getDefault().post(Constants.EventCodes.SYNC_FAILED);
        }
    };

    private RequestListener signListener = new AbsRequestListener() {
        @Override
        public void onSuccess(Msg msg, Call call, Response response) {
               // The result is kept globally; checkSignIn reads its dateline to decide whether to
               // post again today.
               AppUtil.currentSignInfo = TransformUtil.map2Bean((Map<String, Object>)msg.getData(), SignInfo.class);
               // The server message is shown only when the sign-in code is 0.
               if (AppUtil.currentSignInfo.getCode() == 0) {
                   showShortText(msg.getMessage());
               }
        }
    };
    private int drawerOffset;

    @Override
    protected void afterSetContentView() {
        mDrawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                View content = mDrawer.getChildAt(0);
                // Moves the main content along with the drawer, e.g. a 300 px drawer at offset 0.5
                // shifts content 150 px.
                drawerOffset = (int) (drawerView.getMeasuredWidth() * slideOffset);
                content.setTranslationX(drawerOffset);
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // The listener is attached first, then fragments are placed, then the sync and update
        // check start.
        initFragments();
        syncData();
        VersionHelper.checkUpdate(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        syncData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, but posts only when no sign-in record exists yet or the stored one
        // is not from today.
        checkSignIn();
    }

    public void checkSignIn(){
        if (AppUtil.currentUser==null){
            return;
        }
        // dateline is in seconds, so it is converted to milliseconds for isToday.
        if (AppUtil.currentSignInfo==null||!AppUtil.isToday(AppUtil.currentSignInfo.getDateline()*1000L)){
            Map<String, Object> map = new HashMap<>();
            map.put("uid",AppUtil.currentUser.getId());
            NetHelper.post("https://api.notes.example//notes//user_ext/sign",map,this,signListener);
        }
    }

    @Override
    protected boolean needBackButton() {
        return false;
    }

    private void initFragments() {
        noteListFragment = new NoteListFragment();
        drawerFragment = new MainDrawerFragment();
        // Two separate transactions: the note list goes into the main content and the drawer menu
        // into the left drawer, in place of any that a recreated activity restored there.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_main_content, noteListFragment)
                .commit();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_drawer_left_menu, drawerFragment)
                .commit();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    public void toggleDrawer() {
        if (!mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.openDrawer(GravityCompat.START);
        } else {
            mDrawer.closeDrawers();
        }
    }

    /**
     * LOCK_MODE_LOCKED_CLOSED closes the drawer and stops it opening by swipe.
     */
    public void setDrawerLocked(boolean isLocked) {
        if (isLocked) {
            mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then leaves selection mode, and only then goes to the home
        // screen.
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawers();
        } else if (noteListFragment.isSelecting()) {
            noteListFragment.setSelectMode(false);
        } else {
            // Launches the home screen instead of finishing, so this activity and its state stay
            // alive in the background.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivityNoAnim(intent);
        }
    }

    //同步文件夹和笔记
    public void syncData() {
        // No request is made without a signed-in user.
        if (AppUtil.currentUser == null) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("uid", AppUtil.currentUser.getId());

        //删除的文件夹名称id集合
        Map<String, Object> menuMap = new HashMap<>();
        menuMap.put("delete", SharedPrefUtil.getString(this, "DELETE_CLASS_IDS", ""));

        //新增的文件夹名称集合
        List<NoteGroup> addedGroups = HeiApplication.noteGroupDao.queryBuilder()
                .whereOr(NoteGroupDao.Properties.ClassId.isNull(), NoteGroupDao.Properties.ClassId.eq(0))
                .list();
        List<String> addNames = new ArrayList<>();
        for (NoteGroup group : addedGroups) {
            addNames.add(group.getNote_name());
        }
        // List.toString gives "[A, B]"; the regex strips the brackets, sending "A, B", or an empty
        // string when there are none.
        menuMap.put("add", addNames.toString().replaceAll("[\\[\\]]", ""));

        //更新的文件夹
        List<NoteGroup> updatedGroups = HeiApplication.noteGroupDao.queryBuilder()
                .where(NoteGroupDao.Properties.ClassId.isNotNull())
                .list();
        // Names go through EmojiUtil.getString before sending; the changed entities are not saved
        // back here.
        for (NoteGroup group: updatedGroups) {
            group.setNote_name(EmojiUtil.getString(group.getNote_name()));
        }
        menuMap.put("update", updatedGroups);
        param.put("menu", menuMap);

        //笔记
        Map<String, Object> contentMap = new HashMap<>();
        //删除的笔记集合
        contentMap.put("delete", SharedPrefUtil.getString(this, "DELETE_NOTE_IDS", ""));
        //新添加的笔记集合
        List<Note> addContents = HeiApplication.noteDao.queryBuilder().whereOr(NoteDao.Properties.ContentsId.isNull(), NoteDao.Properties.ContentsId.eq(0)).list();
        for (Note note : addContents) {
            note.setContents(EmojiUtil.getString(note.getContents()));
        }
        contentMap.put("add", addContents);
        //修改过的笔记集合
        List<Note> updateContents = HeiApplication.noteDao.queryBuilder().where(NoteDao.Properties.ContentsId.isNotNull()).list();
        for (Note note : updateContents) {
            note.setContents(EmojiUtil.getString(note.getContents()));
            // A note with no title gets its already converted contents as the title before
            // sending.
            if (TextUtils.isEmpty(note.getTitle())) {
                note.setTitle(note.getContents());
            } else {
                note.setTitle(EmojiUtil.getString(note.getTitle()));
            }
        }
        contentMap.put("update", updateContents);
        param.put("contents", contentMap);

        // The reply is handled by syncListener.
        NetHelper.post("https://api.notes.example//notes//contents/sync", param, this, syncListener);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //将权限结果回调给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Request code 1 is the download permission request, so only that denial shows the
        // download message.
        if (requestCode == 1) {
            showShortText("权限被禁止，无法下载");
        }
        // If any permission was permanently denied, the only way to grant it is the system
        // settings screen, opened from this dialog with request code 3.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale(R.string.rationale_ask_again)
                    .setTitle(getString(R.string.title_settings_dialog))
                    .setPositiveButton(R.string.setting)
                    .setNegativeButton("取消")
                    .setRequestCode(3)
                    .build()
                    .show();
        }
    }
}
