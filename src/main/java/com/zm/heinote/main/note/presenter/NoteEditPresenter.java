/*
 * Saves the note being edited in a NoteEditView, either updating an existing row or inserting a
 * new one, after checking that its plain text is not blank. Both paths copy the title and rich
 * content from the view, stamp the modification time in seconds, write through greenDAO, and post
 * to the server when a user is logged in. A new note gets its server contents id later through
 * addNoteListener, which also calls onNoteSaved a second time. The view is cast to Context and to
 * Activity, so it must be an Activity.
 */
package com.zm.heinote.main.note.presenter;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.zm.heinote.HeiApplication;
import com.zm.heinote.greendao.gen.NoteDao;
import com.zm.heinote.main.model.Note;
import com.zm.heinote.main.ui.note.NoteEditView;
import com.zm.heinote.util.AppUtil;
import com.zm.heinote.util.Constants;
import com.zm.library.base.model.Msg;
import com.zm.library.base.network.AbsRequestListener;
import com.zm.library.base.network.NetHelper;
import com.zm.library.base.network.RequestListener;
import com.zm.library.mvp.presenter.BasePresenterImpl;
import com.zm.library.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class NoteEditPresenter extends BasePresenterImpl<NoteEditView> implements NoteEditActions
{
    /**
     * Handles the reply to an add. It depends on addNote inserting the row first, so the newest
     * note without a contents id is the new one. contents_id arrives as a Double and is truncated,
     * e.g. 34.0 becomes 34.
     */
    private RequestListener addNoteListener = new AbsRequestListener()
    {
        @Override
        public void onSuccess(Msg msg, Call call, Response response)
        {
            Map data = (Map) msg.getData();

            // The newest note without a server id is the one just added.
            List<Note> notes = HeiApplication.noteDao.queryBuilder().whereOr(NoteDao.Properties.ContentsId.isNull(),
                    NoteDao.Properties.ContentsId.eq(0)).orderDesc(NoteDao.Properties.Id).list();
            Note note = notes.get(0);
            note.setContents_id(((Double) data.get("contents_id")).longValue());
            HeiApplication.noteDao.update(note);

            onNoteSaved(note);
        }
    };

    @Override
    public void updateNote()
    {
        // The blank check uses the plain text, so whitespace-only content such as "  \n" is
        // rejected, while the value stored is the rich content.
        if (mView.getContent().trim().length() == 0)
        {
            mView.showMessage("内容不能为空！");
        } else
        {
            Note note = mView.getNote();
            note.setTitle(mView.getNoteTitle());
            note.setContents(mView.getRichContent());
            // Stored in seconds, not milliseconds: 12345678 ms becomes 12345.
            note.setModify_date(System.currentTimeMillis() / 1000);
            HeiApplication.noteDao.update(note);

            if (AppUtil.currentUser != null)
            {
                Map<String, Object> params = new HashMap<>();
                params.put("action", "update");
                params.put("uid", AppUtil.currentUser.getId());
                params.put("contents_id", note.getContents_id());
                params.put("contents", note.getContents());

                NetHelper.post("http://apiapp.notebook.example//notes//contents/edit", params, null);
            }

            // Posts NOTES_CHANGED and closes the editor right after the local write, without
            // waiting for the server call.
            onNoteSaved(note);
            ToastUtil.showShortText((Context) mView, "修改成功");
        }
    }


    @Override
    public void addNote()
    {
        if (mView.getContent().trim().length() == 0)
        {
            mView.showMessage("内容不能为空！");
        } else
        {
            Note note = mView.getNote();
            note.setTitle(mView.getNoteTitle());
            note.setContents(mView.getRichContent());
            note.setModify_date(System.currentTimeMillis() / 1000);
            // Inserted before posting, so addNoteListener can find this row by its missing
            // contents id.
            HeiApplication.noteDao.insert(note);

            if (AppUtil.currentUser != null)
            {
                // Round-tripping the note through JSON turns every serialized Note field into a
                // request parameter; Gson parses numbers in an untyped Map as Double.
                Gson gson = new Gson();
                String json = gson.toJson(note);
                Map<String, Object> params = gson.fromJson(json, Map.class);
                params.put("action", "add");
                params.put("uid", AppUtil.currentUser.getId());

                NetHelper.post("http://apiapp.notebook.example//notes//contents/edit", params, this, addNoteListener);
            }

            onNoteSaved(note);
            EventBus.getDefault().post(Constants.EventCodes.GROUPS_CHANGED);
            ToastUtil.showShortText((Context) mView, "添加成功");
        }
    }


    /**
     * Also reached from addNoteListener after the server replies, which is why both view calls
     * check mView for null. setNote is skipped when the Activity is finishing, for instance if
     * close() finished it.
     */
    private void onNoteSaved(Note note)
    {
        EventBus.getDefault().post(Constants.EventCodes.NOTES_CHANGED);

        if (mView != null)
        {
            mView.close();
        }

        if (mView != null && !((Activity) mView).isFinishing())
        {
            mView.setNote(note);
        }
    }
}
