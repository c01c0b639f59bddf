/*
 * Manages note groups for a GroupEditView. Each operation writes the local greenDAO table first,
 * then posts the same change to the server when a user is logged in, and finally updates the view
 * and broadcasts change codes over EventBus. Adding a group takes two steps: the row is inserted
 * without a class id, and classIdListener later stores the id the server returns and reloads the
 * list. Notes belong to a group by matching note_name, so renaming or deleting a group also
 * rewrites the notes with that name. Every method casts mView to GroupEditView and to Context, so
 * the attached view must be both.
 */
package com.zm.heinote.main.group.presenter;

import android.content.Context;

import com.zm.heinote.HeiApplication;
import com.zm.heinote.greendao.gen.NoteDao;
import com.zm.heinote.greendao.gen.NoteGroupDao;
import com.zm.heinote.main.model.Note;
import com.zm.heinote.main.model.NoteGroup;
import com.zm.heinote.main.ui.group.GroupEditView;
import com.zm.heinote.util.AppUtil;
import com.zm.heinote.util.Constants;
import com.zm.library.base.model.Msg;
import com.zm.library.base.network.AbsRequestListener;
import com.zm.library.base.network.NetHelper;
import com.zm.library.base.network.RequestListener;
import com.zm.library.mvp.presenter.BasePresenterImpl;
import com.zm.library.mvp.view.IBaseView;
import com.zm.library.utils.SharedPrefUtil;
import com.zm.library.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

public class GroupPresenter extends BasePresenterImpl implements GroupActions
{
    /**
     * Runs only for the add request. It relies on addGroup having inserted the row before posting,
     * so at least one group without a class id exists when the reply arrives. The returned
     * class_id is read as a Double and truncated to a long before it is saved, e.g. 12.0 becomes
     * 12.
     */
    private RequestListener classIdListener = new AbsRequestListener()
    {
        @Override
        public void onSuccess(Msg msg, Call call, Response response)
        {
            Map data = (Map) msg.getData();

            // The newest group without a server id is the one just added.
            List<NoteGroup> list = HeiApplication.noteGroupDao.queryBuilder()
                    .whereOr(NoteGroupDao.Properties.ClassId.isNull(), NoteGroupDao.Properties.ClassId.eq(0))
                    .orderDesc(NoteGroupDao.Properties.Id).list();
            NoteGroup group = list.get(0);
            group.setClass_id(((Double) data.get("class_id")).longValue());
            HeiApplication.noteGroupDao.update(group);
            EventBus.getDefault().post(Constants.EventCodes.GROUPS_CHANGED);

            ((GroupEditView) mView).setGroups(loadGroups());
        }
    };


    /**
     * Routes every attach through attachGroupView so the group list is always loaded; the view
     * must be a GroupEditView or the cast throws.
     */
    @Override
    public void attachView(IBaseView view)
    {
        attachGroupView((GroupEditView) view);
    }


    public void attachGroupView(GroupEditView groupView)
    {
        super.attachView(groupView);
        ((GroupEditView) mView).setGroups(loadGroups());
    }


    @Override
    public void addGroup(String name)
    {
        //插入数据库
        NoteGroup noteGroup = new NoteGroup();
        noteGroup.setNote_name(name);
        // The row is inserted before the request is posted, so classIdListener can find it as the
        // newest group without a class id.
        HeiApplication.noteGroupDao.insert(noteGroup);

        //服务端添加
        if (AppUtil.currentUser != null)
        {
            Map<String, Object> params = new HashMap<>();
            params.put("action", "add");
            params.put("uid", AppUtil.currentUser.getId());
            params.put("note_name", name);

            NetHelper.post("http://apiapp.notebook.example//notes//menu/edit", params, this, classIdListener);
        }

        // Runs right after posting, without waiting for the server, so the view shows the group
        // even when logged out or before the class id arrives.
        onGroupAdded(noteGroup);
    }


    @Override
    public void deleteSelectedGroups()
    {
        // Class ids are read from the selection before the rows are deleted; groups that were
        // never synced contribute null or 0 here.
        List<Long> classIds = new ArrayList<>();
        for (NoteGroup group : ((GroupEditView) mView).getSelectedGroups())
        {
            classIds.add(group.getClass_id());
        }

        //数据库删除
        HeiApplication.noteGroupDao.deleteInTx(((GroupEditView) mView).getSelectedGroups());

        if (AppUtil.currentUser != null)
        {   //服务端删除
            // The list holds one entry per selected group, so only an empty selection skips the
            // request.
            if (classIds.size() != 0)
            {
                Map<String, Object> params = new HashMap<>();
                params.put("action", "delete");
                params.put("uid", AppUtil.currentUser.getId());
                // The list's toString is stripped of its brackets, so [3, 7] is sent as "3, 7".
                params.put("class_id", classIds.toString().replaceAll("[\\[\\]]", ""));

                NetHelper.post("http://apiapp.notebook.example//notes//menu/edit", params, this, null);
            }
        } else
        {   //未登录用户从服务端删除的笔记本数据存在本地
            // New ids are appended to the comma list already stored, skipping null and 0, which
            // are groups the server never assigned an id to; e.g. stored "4" plus [null, 7, 9]
            // gives "4,7,9".
            String deletedClassIds = SharedPrefUtil.getString((Context) mView, "DELETE_CLASS_IDS", "");

            for (Long classId : classIds)
            {
                if (classId != null && classId != 0)
                {
                    if (deletedClassIds.length() != 0)
                        deletedClassIds += ",";
                    deletedClassIds += classId;
                }
            }
            SharedPrefUtil.putString((Context) mView, "DELETE_CLASS_IDS", deletedClassIds);
        }

        // Refreshes the view and posts both GROUPS_CHANGED and NOTES_CHANGED, since deleting
        // groups can change the note lists.
        onGroupsDeleted();
    }


    /**
     * 删除笔记本
     */
    @Override
    public void deleteSelectedGroupsWithNotes()
    {
        //移动笔记本下笔记到回收站
        moveGroupNotesToRecycle();
        //删除笔记本自身并同步到服务端
        deleteSelectedGroups();
    }


    /**
     * 根据输入的名字检查笔记本是否存在
     */
    @Override
    public boolean groupNameExists(String input)
    {
        // True only when exactly one group has this name; the match is exact equality on
        // note_name.
        return HeiApplication.noteGroupDao.queryBuilder()
                .where(NoteGroupDao.Properties.NoteName.eq(input))
                .count() == 1;
    }


    /**
     * 移动笔记本下笔记到回收站
     */
    private void moveGroupNotesToRecycle()
    {
        // Notes are linked to groups by note_name, so every note whose name equals the name of any
        // selected group is collected.
        List<Note> notes = new ArrayList<>();
        for (NoteGroup group : ((GroupEditView) mView).getSelectedGroups())
        {
            QueryBuilder<Note> noteQueryBuilder = HeiApplication.noteDao.queryBuilder();
            noteQueryBuilder.where(NoteDao.Properties.NoteName.eq(group.getNote_name()));
            notes.addAll(noteQueryBuilder.list());
        }

        List<Long> contentsIds = new ArrayList<>();
        // Each note leaves its group (empty name, class id 0), goes to the recycle bin, and loses
        // its favorite and top flags; its contents id is gathered for one batched server update.
        for (Note note : notes)
        {
            contentsIds.add(note.getContents_id());
            note.setNote_name("");
            note.setClass_id(0L);
            note.setIs_recycle("1");
            note.setIs_collect("0");
            note.setIs_top("0");
        }
        HeiApplication.noteDao.updateInTx(notes);

        if (AppUtil.currentUser != null)
        {
            Map<String, Object> params = new HashMap<>();
            params.put("action", "update");
            params.put("uid", AppUtil.currentUser.getId());
            // Uses the same bracket-stripped list format as deleteSelectedGroups, e.g. "21, 22".
            params.put("contents_id", contentsIds.toString().replaceAll("[\\[\\]]", ""));
            params.put("class_id", "0");
            params.put("is_recycle", "1");
            params.put("is_collect", "0");
            params.put("is_top", "0");

            NetHelper.post("http://apiapp.notebook.example//notes//contents/edit", params, this, null);
        }
    }


    @Override
    public void renameGroup(String name)
    {
        // Only the first selected group is renamed, so the view must have at least one group
        // selected.
        NoteGroup group = ((GroupEditView) mView).getSelectedGroups().get(0);  //要重命名的笔记本
        // Notes are looked up by the old name, so this query has to run before setNote_name below
        // changes the group.
        List<Note> notes = HeiApplication.noteDao.queryBuilder().where(NoteDao.Properties.NoteName.eq(group.getNote_name())).list();
        for (Note note : notes)
            note.setNote_name(name);
        HeiApplication.noteDao.updateInTx(notes);
        group.setNote_name(name);
        HeiApplication.noteGroupDao.update(group);

        if (AppUtil.currentUser != null)
        {
            Map<String, Object> params = new HashMap<>();
            params.put("action", "update");
            params.put("uid", AppUtil.currentUser.getId());
            params.put("note_name", name);
            // The server addresses the group by class_id, while the local notes were matched by
            // name.
            params.put("class_id", group.getClass_id());

            NetHelper.post("http://apiapp.notebook.example//notes//menu/edit", params, this, null);
        }

        ((GroupEditView) mView).setGroups(loadGroups());

        onGroupRenamed();
    }


    /**
     * Returns every group in the table, with no explicit ordering.
     */
    private List<NoteGroup> loadGroups()
    {
        return HeiApplication.noteGroupDao.queryBuilder().list();
    }


    private void onGroupsDeleted()
    {
        ((GroupEditView) mView).refresh();
        ToastUtil.showShortText((Context) mView, "删除成功");
        EventBus.getDefault().post(Constants.EventCodes.GROUPS_CHANGED);
        EventBus.getDefault().post(Constants.EventCodes.NOTES_CHANGED);
    }


    /**
     * Adds the new object to the view directly instead of reloading the table.
     */
    private void onGroupAdded(NoteGroup group)
    {
        ((GroupEditView) mView).addGroup(group);
        ToastUtil.showShortText((Context) mView, "添加成功");
        EventBus.getDefault().post(Constants.EventCodes.GROUPS_CHANGED);
    }


    /**
     * Also posts NOTES_CHANGED because the names of the group's notes were rewritten.
     */
    private void onGroupRenamed()
    {
        ToastUtil.showShortText((Context) mView, "修改名称成功");
        EventBus.getDefault().post(Constants.EventCodes.GROUPS_CHANGED);
        EventBus.getDefault().post(Constants.EventCodes.NOTES_CHANGED);
    }
}
