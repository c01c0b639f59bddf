/*
 * Drives a NoteListView that shows the notes of one group. "全部", "收藏" and "回收站" are system groups
 * filtered by flags, and any other name selects the notes whose note_name equals it. loadNotes
 * builds the query from the view's group and search key, then patches the built SQL through
 * reflection so the LIKE clause honours the '/' escapes that escapeLike produces. Each action
 * updates the selected notes in greenDAO, posts a batched update when a user is logged in, and
 * finishes through onOperationDone or showToastAndRefresh. Permanent deletes made while logged out
 * are recorded under DELETE_NOTE_IDS in shared preferences.
 */
package com.zm.heinote.main.note.presenter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.zm.heinote.HeiApplication;
import com.zm.heinote.R;
import com.zm.heinote.greendao.gen.NoteDao;
import com.zm.heinote.greendao.gen.NoteGroupDao;
import com.zm.heinote.main.model.Note;
import com.zm.heinote.main.model.NoteGroup;
import com.zm.heinote.main.ui.note.NoteListView;
import com.zm.heinote.util.AppUtil;
import com.zm.heinote.util.Constants;
import com.zm.library.base.network.NetHelper;
import com.zm.library.mvp.presenter.BasePresenterImpl;
import com.zm.library.mvp.view.IBaseView;
import com.zm.library.utils.DensityUtil;
import com.zm.library.utils.SharedPrefUtil;
import com.zm.library.utils.ToastUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class NoteListPresenter extends BasePresenterImpl implements NoteListActions
{
    /**
     * Routes every attach through attachNoteListView so notes load as soon as a view is attached;
     * the view must be a NoteListView.
     */
    @Override
    public void attachView(IBaseView view)
    {
        attachNoteListView((NoteListView) view);
    }

    public void attachNoteListView(NoteListView noteListView)
    {
        super.attachView(noteListView);
        loadNotes();
    }

    /**
     * 移动笔记到回收站
     */
    @Override
    public void moveToRecycle()
    {
        // The flags are changed on the view's selected objects in place, then written in one
        // transaction; note_name and class_id stay as they are.
        List<Note> notes = ((NoteListView) mView).getSelectedNotes();
        List<Long> contentsIds = new LinkedList<>();
        for (Note note : notes)
        {
            note.setIs_recycle("1");
            note.setIs_collect("0");
            note.setIs_top("0");
            contentsIds.add(note.getContents_id());
        }
        HeiApplication.noteDao.updateInTx(notes);

        if (AppUtil.currentUser != null)
        {
            Map<String, Object> params = new HashMap<>();
            params.put("action", "update");
            params.put("uid", AppUtil.currentUser.getId());
            // Ids are sent as the bracket-stripped list text, e.g. [5, 8] becomes "5, 8".
            params.put("contents_id", contentsIds.toString().replaceAll("[\\[\\]]", ""));
            params.put("is_recycle", "1");
            params.put("is_collect", "0");
            params.put("is_top", "0");

            NetHelper.post("http://apiapp.notebook.example//notes//contents/edit", params, this);
        }

        onOperationDone("回收成功");
    }

    /**
     * 移动笔记到其他笔记本
     */
    @Override
    public void moveToGroup(String selectedGroup)
    {
        List<Note> notes = ((NoteListView) mView).getSelectedNotes();
        List<Long> contentsIds = new ArrayList<>();
        // System targets keep class id 0; any other target takes the class id of the first group
        // with that name, so that group must exist.
        Long classId = 0L;
        if (!isSystemGroup(selectedGroup))
        {
            List<NoteGroup> groups = HeiApplication.noteGroupDao.queryBuilder().
                    where(NoteGroupDao.Properties.NoteName.eq(selectedGroup)).list();
            classId = groups.get(0).getClass_id();
        }
        for (Note note : notes)
        {
            // Moving to "全部" clears the name, which takes the note out of every named group.
            note.setNote_name("全部".equals(selectedGroup) ? "" : selectedGroup);
            note.setClass_id(classId);
            contentsIds.add(note.getContents_id());
        }
        HeiApplication.noteDao.updateInTx(notes);

        if (AppUtil.currentUser != null)
        {
            Map<String, Object> params = new HashMap<>();
            params.put("action", "update");
            params.put("uid", AppUtil.currentUser.getId());
            params.put("contents_id", contentsIds.toString().replaceAll("[\\[\\]]", ""));
            params.put("class_id", classId);

            NetHelper.post("http://apiapp.notebook.example//notes//contents/edit", params, this);
        }
        // In a named group the moved notes no longer belong there, so they are removed from the
        // list; under "全部" they stay visible, so only the toast and refresh run.
        if (!"全部".equals(((NoteListView) mView).getGroup().getNote_name()))
        {
            onOperationDone("移动成功");
        } else
        {
            showToastAndRefresh("移动成功");
        }
    }

    /**
     * 从回收站删除
     */
    @Override
    public void deleteNotes()
    {
        // Permanently deletes the selected notes locally and, when a user is logged in, on the
        // server.
        List<Note> notes = ((NoteListView) mView).getSelectedNotes();
        List<Long> contentsIds = new LinkedList<>();
        for (Note note : notes)
        {
            contentsIds.add(note.getContents_id());
        }
        HeiApplication.noteDao.deleteInTx(notes);

        if (AppUtil.currentUser != null)
        {
            Map<String, Object> params = new HashMap<>();
            params.put("action", "delete");
            params.put("uid", AppUtil.currentUser.getId());
            params.put("contents_id", contentsIds.toString().replaceAll("[\\[\\]]", ""));

            NetHelper.post("http://apiapp.notebook.example//notes//contents/edit", params, this);
        } else
        //未登录用户从服务端删除的笔记数据存在本地
        {
            String deletedNoteIds = SharedPrefUtil.getString(((NoteListView) mView).getContext(),
                    "DELETE_NOTE_IDS", "");

            // Skips null and 0 ids, which are notes the server never knew about; e.g. stored "2"
            // plus [null, 6] gives "2,6".
            for (Long contentsId : contentsIds)
            {
                if (contentsId != null && contentsId != 0)
                {
                    if (deletedNoteIds.length() != 0)
                        deletedNoteIds += ",";
                    deletedNoteIds += contentsId;
                }
            }
            SharedPrefUtil.putString(((NoteListView) mView).getContext(), "DELETE_NOTE_IDS", deletedNoteIds);
        }

        onOperationDone("删除成功");
    }

    @Override
    public void restoreNotes()
    {
        // Only is_recycle is reset, so notes recycled from a deleted group keep their empty name
        // and reappear only under "全部".
        List<Note> notes = ((NoteListView) mView).getSelectedNotes();
        List<Long> contentsIds = new ArrayList<>();
        for (Note note : notes)
        {
            note.setIs_recycle("0");
            contentsIds.add(note.getContents_id());
        }
        HeiApplication.noteDao.updateInTx(notes);

        if (AppUtil.currentUser != null)
        {
            Map<String, Object> params = new HashMap<>();
            params.put("action", "update");
            params.put("uid", AppUtil.currentUser.getId());
            params.put("contents_id", contentsIds.toString().replaceAll("[\\[\\]]", ""));
            params.put("is_recycle", "0");

            NetHelper.post("http://apiapp.notebook.example//notes//contents/edit", params, this);
        }

        onOperationDone("恢复成功");
    }

    /**
     * 加载笔记列表
     */
    public void loadNotes()
    {

        // If the view's group is no longer in the table and isn't a system group, for example
        // after it was deleted, the view falls back to a synthetic "全部" group whose count is the
        // number of non-recycled notes.
        NoteGroup group = ((NoteListView) mView).getGroup();
        long count = HeiApplication.noteGroupDao.queryBuilder().
                where(NoteGroupDao.Properties.NoteName.eq(group.getNote_name())).count();
        if (count == 0 && !isSystemGroup(group.getNote_name()))
        {
            group = new NoteGroup();
            group.setNote_name("全部");
            count = HeiApplication.noteDao.queryBuilder()
                    .where(NoteDao.Properties.IsRecycle.eq("0")).count();
            group.setCount(count);
            ((NoteListView) mView).setGroup(group);
        }

        // Matches the search key anywhere in contents; an empty key gives "%%". The sort puts
        // notes with is_top "1" before "0", then the newest modify_date first.
        QueryBuilder<Note> query = HeiApplication.noteDao.queryBuilder()
                .where(NoteDao.Properties.Contents.like("%" + escapeLike(((NoteListView) mView).getSearchKey())+"%"))
                .orderDesc(NoteDao.Properties.IsTop, NoteDao.Properties.ModifyDate);

        // The cases mirror getGroupNoteCount; named groups exclude recycled notes.
        switch (group.getNote_name())
        {
            case "收藏":
                query.where(NoteDao.Properties.IsCollect.eq("1"));
                break;

            case "回收站":
                query.where(NoteDao.Properties.IsRecycle.eq("1"));
                break;

            case "全部":
                query.where(NoteDao.Properties.IsRecycle.notEq("1"));
                break;

            default:
                query.where(NoteDao.Properties.NoteName.eq(group.getNote_name()), NoteDao.Properties.IsRecycle.notEq("1"));
                break;
        }

        try
        {
            Query q = query.build();
            // The SQL string lives in a field named sql two superclasses above the built query's
            // class; the query's parameters are not affected.
            Field sqlField = q.getClass().getSuperclass().getSuperclass().getDeclaredField("sql");
            sqlField.setAccessible(true);//让LIKE使用/作为转义符
            String sql = (String) sqlField.get(q);
            // Every "LIKE ?" gets escape '/', and here that is only the contents clause added
            // above. If either reflection step throws, the exception is printed and setNotes is
            // never called, so the view keeps its previous list.
            sqlField.set(q, sql.replace("LIKE ?", "LIKE ? escape '/'"));

            List<Note> notes = q.list();
            ((NoteListView) mView).setNotes(notes);
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        } catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * 收藏或取消
     */
    @Override
    public void toggleFavorite(Note note, View favView)
    {
        // A note counts as a favorite only when is_collect is exactly "1"; null or any other value
        // toggles it to favorite.
        boolean toFavorite = !"1".equals(note.getIs_collect());    //要设置的新状态
        note.setIs_collect(toFavorite ? "1" : "0");
        HeiApplication.noteDao.update(note);

        if (favView != null)
        {
            // favView must be a TextView; its left drawable is replaced with a 12dp square icon
            // that matches the new state.
            Drawable drawable = ContextCompat.getDrawable(mContext,
                    toFavorite ? R.drawable.icon_fav_selected : R.drawable.icon_fav_unselected);
            int size = DensityUtil.dp2Px(mContext, 12f);
            drawable.setBounds(0, 0, size, size);
            ((TextView) favView).setCompoundDrawables(drawable, null, null, null);
        }

        if (AppUtil.currentUser != null)
        {
            Map<String, Object> params = new HashMap<>();
            params.put("action", "update");
            params.put("uid", AppUtil.currentUser.getId());
            params.put("contents_id", note.getContents_id());
            params.put("is_collect", note.getIs_collect());

            NetHelper.post("http://apiapp.notebook.example//notes//contents/edit", params, this);
        }

        // Un-favoriting removes the note from the view through onUncollected, while favoriting
        // only shows a toast and refreshes.
        if (!toFavorite)
        {
            onUncollected(note);
        } else
        {
            showToastAndRefresh("收藏");
        }
    }

    /**
     * 置顶或取消
     */
    @Override
    public void toggleTop(Note note)
    {
        boolean toTop = !"1".equals(note.getIs_top());    //要设置的新状态
        note.setIs_top(toTop ? "1" : "0");
        HeiApplication.noteDao.update(note);
        // Reloads right away because is_top is the first sort key of the list.
        loadNotes();

        if (AppUtil.currentUser != null)
        {
            Map<String, Object> params = new HashMap<>();
            params.put("action", "update");
            params.put("uid", AppUtil.currentUser.getId());
            params.put("contents_id", note.getContents_id());
            params.put("is_top", note.getIs_top());

            NetHelper.post("http://apiapp.notebook.example//notes//contents/edit", params, this);
        }

        showToastAndRefresh(toTop ? "置顶" : "取消置顶");
    }

    @Override
    public List<NoteGroup> getGroups()
    {
        return HeiApplication.noteGroupDao.queryBuilder().list();
    }


    @Override
    public List<NoteGroup> filterGroups(NoteGroup currentGroup)
    {
        // Builds the move targets: every stored group except the current one by name, plus a
        // synthetic "全部" unless the list already shows it.
        List<NoteGroup> groups = HeiApplication.noteGroupDao.queryBuilder()
                                            .where(NoteGroupDao.Properties.NoteName.notEq(currentGroup.getNote_name())).list();
        if (!"全部".equals(currentGroup.getNote_name()))
        {
            NoteGroup allGroup = new NoteGroup();
            allGroup.setNote_name("全部");
            groups.add(allGroup);
        }

        return groups;
    }


    @Override
    public long getGroupCount()
    {
        return HeiApplication.noteGroupDao.queryBuilder().count();
    }


    @Override
    public long getGroupNoteCount()
    {
        // Counts with the same filters as loadNotes but ignores the search key; e.g. a named group
        // holding five notes, two of them recycled, counts three.
        long count = 0L;
        QueryBuilder<Note> queryBuilder = HeiApplication.noteDao.queryBuilder();
        switch (((NoteListView) mView).getGroup().getNote_name())
        {
            case "收藏":
                count = queryBuilder.where(NoteDao.Properties.IsCollect.eq("1")).count();
                break;

            case "回收站":
                count = queryBuilder.where(NoteDao.Properties.IsRecycle.eq("1")).count();
                break;

            case "全部":
                count = queryBuilder.where(NoteDao.Properties.IsRecycle.notEq("1")).count();
                break;

            default:
                count = queryBuilder.where(NoteDao.Properties.NoteName.eq(((NoteListView) mView).getGroup().getNote_name()),
                        NoteDao.Properties.IsRecycle.notEq("1")).count();
                break;
        }
        return count;
    }

    private boolean isSystemGroup(String groupName)
    {
        // groupName must be non-null, since a switch on a null String throws NullPointerException.
        switch (groupName)
        {
            case "全部":
            case "收藏":
            case "回收站":
                return true;

            default:
                return false;
        }
    }


    /**
     * Removes the notes just acted on from the view before leaving select mode.
     */
    private void onOperationDone(String content)
    {
        ((NoteListView) mView).removeSelectedNotes();
        showToastAndRefresh(content);
    }


    private void onUncollected(Note note)
    {
        ((NoteListView) mView).removeUnfavoritedNote(note);
        showToastAndRefresh("取消收藏");
    }


    /**
     * Leaves select mode and posts GROUPS_CHANGED; it does not reload the note list itself.
     */
    private void showToastAndRefresh(String content)
    {
        ((NoteListView) mView).setSelectMode(false);
        ToastUtil.showShortText(mContext, content);
        EventBus.getDefault().post(Constants.EventCodes.GROUPS_CHANGED);
    }


    /**
     * 转义LIKE查询中的特殊字符，转义符为/
     */
    private String escapeLike(String search)
    {
        // The escape character '/' is doubled first; doing it later would also double the slashes
        // added for the other characters. Example: "5%_a/b" becomes "5/%/_a//b", which the escape
        // '/' clause in loadNotes matches literally.
        search = search.replace("/", "//").replace("'", "/'").replace("[", "/[").replace("]", "/]")
                .replace("%", "/%").replace("&","/&").replace("_", "/_").replace("(", "/(")
                .replace(")", "/)");
        return search;
    }
}
