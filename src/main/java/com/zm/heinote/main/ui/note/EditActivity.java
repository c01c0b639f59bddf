/*
 * Shows one note as a vertical list of rows, each either a text field or an image, and lets the
 * user edit it, add images, share it or save it. parseContents turns the stored string into rows
 * and NoteEditAdapter binds them. getRichContent joins the rows back into text with image tags for
 * sharing and for the view interface. currentPosition is shared state: row clicks, field focus and
 * finished uploads set it, and each upload inserts its image just after it. Edit mode toggles the
 * toolbar icons and decides whether anything is saved, while the read-only flag hides the editing
 * controls and disables the rows.
 */
package com.zm.heinote.main.ui.note;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okserver.listener.UploadListener;
import com.lzy.okserver.upload.UploadInfo;
import com.umeng.analytics.MobclickAgent;
import com.zm.heinote.R;
import com.zm.heinote.main.note.presenter.NoteEditPresenter;
import com.zm.heinote.main.model.Note;
import com.zm.heinote.main.model.NoteEditItem;
import com.zm.heinote.util.AppUtil;
import com.zm.library.base.model.Msg;
import com.zm.library.base.network.NetHelper;
import com.zm.library.base.ui.BaseMVPActivity;
import com.zm.library.imageloader.GlideImageLoader;
import com.zm.library.imagepicker.ImagePicker;
import com.zm.library.imagepicker.bean.ImageItem;
import com.zm.library.imagepicker.ui.ImageGridActivity;
import com.zm.library.utils.ClickFilerUtil;
import com.zm.library.utils.DensityUtil;
import com.zm.library.utils.SharedPrefUtil;
import com.zm.library.utils.TransformUtil;
import com.zm.library.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;

/**
 * 编辑页
 */
public class EditActivity extends BaseMVPActivity<NoteEditView, NoteEditPresenter>
        implements TextWatcher, View.OnFocusChangeListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, NoteEditView {

    @Bind(R.id.edit_toolbar)
    Toolbar mToolbar;
    @Bind(R.id.edit_save)
    ImageView mEditSaveIv;
    @Bind(R.id.edit_share)
    ImageView mShareIv;
    @Bind(R.id.edit_back)
    ImageView mBackIv;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.camera)
    ImageView mCameraIv;

    private NoteEditAdapter noteAdapter;
    /**
     * Row after which the next uploaded image is inserted. Row clicks and field focus set it, and
     * handleUploadResult clamps it and then advances it.
     */
    private int currentPosition;
    private ImagePicker imagePicker;
    private Note note;
    /**
     * Counts finished uploads against the number of images picked.
     */
    private ProgressDialog progressDialog;

    private boolean editing;//是否编辑模式
    private boolean readOnly;//只读模式，仅用于回收站

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit;
    }

    @Override
    protected void afterSetContentView() {
        // The note and the read-only flag are read before initRecyclerView, because parseContents
        // reads the note and the layout listener reads readOnly.
        setToolbar(mToolbar);
        setNeedOverrideTouchEvent(false);
        Bundle extras = getIntent().getExtras();
        // The intent must carry the note as a Serializable under "note_model". Its contents drive
        // parsing, and its id decides whether a save adds or updates.
        note = (Note) extras.getSerializable("note_model");
        //回收站进入的，只读不能编辑
        readOnly = extras.getBoolean("RECYCLE_NOTE_VIEW", false);
        initRecyclerView();
        initBackground();
        initImagePicker();
        initProgressDialog();
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("图片上传中...");
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            // Dismissing for any reason, including completion, cancels every request tagged with
            // this activity, which is the tag each upload carries.
            @Override
            public void onDismiss(DialogInterface dialog) {
                //这里需要取消上传即可
                OkGo.getInstance().cancelTag(EditActivity.this);
            }
        });
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming a non-repeated back key stops back from closing the dialog. It then
                // stays up until the last reply arrives or an upload fails.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        });
    }

    private void initRecyclerView() {
        // Rows are built from the stored contents, so note must already be set.
        noteAdapter = new NoteEditAdapter(parseContents());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        noteAdapter.bindToRecyclerView(mRecyclerView);
        noteAdapter.setOnItemClickListener(this);
        noteAdapter.setOnItemChildClickListener(this);
        // Returning true lets change animations reuse the existing holder for an updated row
        // instead of animating a second copy of it.
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        };
        mRecyclerView.setItemAnimator(itemAnimator);
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = mRecyclerView.getWidth();
                int height = mRecyclerView.getHeight();
                // Until the list has a nonzero size this listener stays registered, and the mode
                // block below runs again on every layout pass.
                if (width > 0 && height > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
                // Read-only notes from the recycle bin show no camera, save or share icon.
                if (readOnly) {
                    mCameraIv.setVisibility(View.GONE);
                    mEditSaveIv.setVisibility(View.GONE);
                    mShareIv.setVisibility(View.GONE);
                } else {
                    //如果无内容，默认开启编辑模式
                    if (noteAdapter.getData().size() == 1 && (TextUtils.isEmpty(noteAdapter.getData().get(0).getText()))) {
                        focusFirstItem();
                        setEditMode(true);
                    } else {
                        // Any other note opens in view mode with the keyboard hidden until a row
                        // is clicked or a field gains focus.
                        hideKeyboard();
                        setEditMode(false);
                    }
                }
            }
        });
    }

    private void initImagePicker() {
        // The picker is a shared singleton, so these settings hold for every screen that opens it:
        // multi-select, no camera tile, no cropping.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(true);
        imagePicker.setShowCamera(false);
        imagePicker.setCrop(false);
    }

    //设置我的笔记的背景
    private void initBackground() {
        // With no stored choice the name is theme_icon_1, so the drawable looked up by name is
        // bg_theme_icon_1.
        String paperName = SharedPrefUtil.getString(this, "PAPER_NAME", "theme_icon_1");
        int resourceId = AppUtil.getResourceId("com.zm.heinote", "drawable", "bg_" + paperName);
        mRecyclerView.setBackgroundResource(resourceId);
    }

    @OnClick({R.id.edit_back, R.id.edit_save, R.id.camera, R.id.edit_share})
    public void onClick(View view) {
        if (ClickFilerUtil.filter()) {
            return;
        }
        switch (view.getId()) {
            case R.id.camera:
                openImageGrid();
                break;
            case R.id.edit_back:
                // Back always finishes right after saveNote, whether or not anything was stored.
                saveNote();
                finish();
                break;
            case R.id.edit_share:
                shareNote();
                break;
            case R.id.edit_save:
                // The save icon goes through confirmExit. It finishes only for unedited or empty
                // notes; otherwise it saves and leaves the screen open.
                confirmExit();
                break;
        }
    }

    private void openImageGrid() {
        MobclickAgent.onEvent(this, "add_image");
        startActivityForResult(new Intent(this, ImageGridActivity.class), 1);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode RESULT_CODE_ITEMS with data is handled, and requestCode is not checked.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            // The dialog's max is the number of picked images, and each reply adds one, so three
            // images run from 0/3 to 3/3. Each image is uploaded as its own request.
            List<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            progressDialog.setMax(images.size());
            progressDialog.show();
            progressDialog.setProgress(0);
            for (ImageItem imageItem : images) {
                NetHelper.upload("http://api.notepad.example//notepad//user/upload", imageItem.path, this, new ImageUploadListener());
            }
        }
    }

    /**
     * Reads each upload's body as a string and turns a successful reply into an image row at
     * currentPosition.
     */
    private class ImageUploadListener extends UploadListener {

        @Override
        public Object parseNetworkResponse(Response response) throws Exception {
            return readResponseBody(response);
        }

        @Override
        public void onFinish(Object result) {
            handleUploadResult((String) result);
        }

        @Override
        public void onProgress(UploadInfo progress) {

        }

        @Override
        public void onError(UploadInfo progress, String error, Exception e) {
            // A single failed upload closes the dialog. Through its dismiss listener, that cancels
            // the uploads still running.
            progressDialog.dismiss();
        }

        public void handleUploadResult(String response) {
            //结果返回时，更新dialog
            int itemCount = noteAdapter.getData().size();
            // With 3 rows and currentPosition 5, the position becomes 2, so the image is added
            // after the last row.
            if (currentPosition >= itemCount) {
                //如果长度小于position，就插入一个到最后
                currentPosition = itemCount - 1;
            }
            // Progress counts every reply, good or bad, before the reply is checked, so the dialog
            // closes when the last reply arrives.
            progressDialog.setProgress(progressDialog.getProgress() + 1);
            if (progressDialog.getProgress() == progressDialog.getMax()) {
                //上传全部完成，取消
                progressDialog.dismiss();
            }
            Msg msg = new Gson().fromJson(response, Msg.class);
            // An empty or refused reply closes the dialog, as a failed upload does, and adds no
            // image.
            if (msg == null || msg.getCode() != 0) {
                progressDialog.dismiss();
                return;
            }
            // A successful reply's data must be a list whose first map holds the uploaded file's
            // "path". That value becomes the image row's uri.
            String url = ((List<Map<String, String>>) msg.getData()).get(0).get("path");
            // When the target is a text item it is split at the selection. Text before the start
            // stays, text after the end moves to a new item, and any selected text is dropped. For
            // "hello world" with the cursor at 5 the rows become "hello", the image, then "
            // world". A text row scrolled off screen has no view and is not split; the image goes
            // after it.
            View row = mRecyclerView.getLayoutManager().findViewByPosition(currentPosition);
            if (row != null && noteAdapter.getData().get(currentPosition).getItemType() == INPUT_VIEW_TYPE) {
                //创建一个新的文本输入框
                EditText editText = (EditText) row.findViewById(R.id.text);
                int start = editText.getSelectionStart();
                int end = editText.getSelectionEnd();
                String text = editText.getText().toString();
                NoteEditItem editItem = noteAdapter.getItem(currentPosition);
                editItem.setText(text.substring(0, start));//原先的text
                noteAdapter.setData(currentPosition, editItem);
                NoteEditItem newEditItem = new NoteEditItem();
                newEditItem.setText(text.substring(end));//新的text
                newEditItem.setItemType(INPUT_VIEW_TYPE);
                noteAdapter.addData(currentPosition + 1, newEditItem);
            }
            NoteEditItem imgItem = new NoteEditItem();
            imgItem.setItemType(IMG_VIEW_TYPE);
            imgItem.setImgUri(url);
            noteAdapter.addData(currentPosition + 1, imgItem);
            // Pointing at the image makes the next finished upload land directly after it, ahead
            // of the trailing text. Typing still goes to the focused field's own row.
            currentPosition = currentPosition + 1;
        }

        public String readResponseBody(Response response) throws Exception {
            // The body can be read only once, so this string is the single copy handed to
            // onFinish.
            return response.body().string();
        }
    }

    private void shareNote() {
        // Shares the rich form, so image tags appear in the text sent to NoteShareActivity.
        MobclickAgent.onEvent(this, "share");
        Intent intent = new Intent(this, NoteShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("SHARE_CONTENT", getRichContent());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Nothing is stored unless edit mode is on and the note is anything but a single empty text
     * item; such notes just close. A null or 0 id is added, and any other id is updated.
     */
    private void saveNote() {
        //关掉输入框
        hideKeyboard();
        // getItem(0) relies on the list having a first row, which parseContents always supplies.
        NoteEditItem firstItem = noteAdapter.getItem(0);
        //如果是空笔记，则不保存
        if (!editing || (noteAdapter.getItemCount() == 1 && firstItem.getItemType() == INPUT_VIEW_TYPE && TextUtils.isEmpty(firstItem.getText()))) {
            finish();
            return;
        }
        //update or add
        if (note.getId() == null || note.getId() == 0) {
            mPresenter.addNote();
        } else {
            mPresenter.updateNote();
        }
    }

    @Override
    public Note getNote() {
        return note;
    }

    @Override
    public void setNote(Note n) {
        note = n;
    }

    @Override
    public String getRichContent() {
        //拼接文字和图片标签
        StringBuilder sb = new StringBuilder();
        List<NoteEditItem> data = noteAdapter.getData();
        for (NoteEditItem noteEditItem : data) {
            switch (noteEditItem.getItemType()) {
                case INPUT_VIEW_TYPE://text
                    sb.append(noteEditItem.getText());
                    break;
                case IMG_VIEW_TYPE://image
                    sb.append("<image ").append("name=").append(noteEditItem.getImgUri()).append(">");
                    break;
            }
        }
        return sb.toString();
    }

    @Override
    public String getNoteTitle() {
        return getContent();
    }

    @Override
    public String getContent() {
        //只拼接文字
        StringBuilder sb = new StringBuilder();
        List<NoteEditItem> data = noteAdapter.getData();
        for (NoteEditItem noteEditItem : data) {
            switch (noteEditItem.getItemType()) {
                case INPUT_VIEW_TYPE://text
                    sb.append(noteEditItem.getText());
                    break;
            }
        }
        return sb.toString();
    }

    @Override
    public void close() {
        setEditMode(false);
    }

    @Override
    public void showMessage(String msg) {
        showShortText(msg);
    }

    /**
     * Share shows only outside edit mode, and save and camera show only in it. The editing flag
     * set here decides whether back or save stores anything.
     */
    private void setEditMode(boolean edit) {
        this.editing = edit;
        if (edit) {
            mShareIv.setVisibility(View.GONE);
            mEditSaveIv.setVisibility(View.VISIBLE);
            mCameraIv.setVisibility(View.VISIBLE);
        } else {
            mShareIv.setVisibility(View.VISIBLE);
            mEditSaveIv.setVisibility(View.GONE);
            mCameraIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Row kinds, used both as adapter view types and as each NoteEditItem's item type.
     */
    private static final int INPUT_VIEW_TYPE = 1;
    private static final int IMG_VIEW_TYPE = 2;

    /**
     * 将存储的字符串解析成段落
     * <p/>
     * 以[开头、以]结尾的内容使用fromjson解析
     * <p/>
     * <image name=xxx> 形式的图片标签使用正则解析
     */
    private List<NoteEditItem> parseContents() {
        List<NoteEditItem> data = new ArrayList<>();
        String contents = note.getContents();
        // A missing or empty string gives one empty text row, which the layout listener treats as
        // a new note.
        if (TextUtils.isEmpty(contents)) {
            NoteEditItem item = new NoteEditItem();
            item.setItemType(INPUT_VIEW_TYPE);
            data.add(item);
        } else {
            // A string wrapped in square brackets is first read as a JSON list of maps, each
            // copied into a NoteEditItem, and those rows are the note. A parse failure is only
            // printed, and the tag scan below then runs on the same string.
            if (contents.startsWith("[") && contents.endsWith("]")) {
                //text or image
                try {
                    Gson gson = new Gson();
                    List<Map> contentList = gson.fromJson(contents, ArrayList.class);
                    for (Map map : contentList) {
                        NoteEditItem item = TransformUtil.map2Bean(map, NoteEditItem.class);
                        data.add(item);
                    }
                    // An empty JSON list falls through to the tag scan below.
                    if (!data.isEmpty()) {
                        return data;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //analyze image
            Pattern pattern = Pattern.compile("<image.*?.[a-zA-Z]+>");
            Matcher matcher = pattern.matcher(contents);
            // Marks where the text after the previous tag begins, starting at the front of the
            // string.
            int imageTagEndPos = 0;
            while (matcher.find()) {
                String imageTag = matcher.group();
                // The name part runs up to the first '>' or whitespace. For "<image
                // name=/p/x.jpg>" the value is "/p/x.jpg". A tag without "name=" stays text.
                Pattern p = Pattern.compile("name=(.*?)(>|\\s+)");
                Matcher m = p.matcher(imageTag);
                if (!m.find()) {
                    continue;
                }
                int imageTagStartPos = matcher.start();
                // Text between two tags becomes its own row, and tags that touch add no empty row
                // between them.
                if ((imageTagStartPos - imageTagEndPos) > 0) {
                    NoteEditItem inputItem = new NoteEditItem();
                    inputItem.setItemType(INPUT_VIEW_TYPE);
                    inputItem.setText(contents.substring(imageTagEndPos, imageTagStartPos));
                    data.add(inputItem);
                }
                NoteEditItem item = new NoteEditItem();
                item.setItemType(IMG_VIEW_TYPE);
                item.setImgUri(m.group(1));
                data.add(item);
                //解析完一个image，更新指针，准备解析下一个
                imageTagEndPos = imageTagStartPos + imageTag.length();
            }
            // For "a<image name=/p/x.jpg>b", the loop adds "a" and the image and this step adds
            // "b". With nothing after the last tag, an empty row goes last, giving a field to type
            // in after it.
            if (imageTagEndPos < contents.length()) {
                //还有一段文字未解析完
                NoteEditItem noteEditItem = new NoteEditItem();
                noteEditItem.setItemType(INPUT_VIEW_TYPE);
                noteEditItem.setText(contents.substring(imageTagEndPos));
                data.add(noteEditItem);
            } else {
                //末尾多加一行空的输入框
                NoteEditItem noteEditItem = new NoteEditItem();
                noteEditItem.setItemType(INPUT_VIEW_TYPE);
                data.add(noteEditItem);
            }
            if (data.size() == 0) {
                //整段内容作为一个文本输入框
                NoteEditItem item = new NoteEditItem();
                item.setItemType(INPUT_VIEW_TYPE);
                item.setText(contents);
                data.add(item);
            }
        }
        return data;
    }

    @Override
    protected boolean needBackButton() {
        return false;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        setEditMode(true);
        switch (view.getId()) {
            case R.id.remove:
                confirmDeleteImage(position);
                break;
        }
    }

    private void confirmDeleteImage(final int position) {
        final CustomDialog customDialog = new CustomDialog(this);
        customDialog.setContentStr("是否删除图片？").setYesStr("是").setOnYesClickListener(new CustomDialog.OnYesClickListener() {
            @Override
            public void onYesClick() {
                customDialog.dismiss();
                noteAdapter.remove(position);
                //二合一
                if (position>0 && position < noteAdapter.getItemCount()) {
                    if (noteAdapter.getItem(position - 1).getItemType() == INPUT_VIEW_TYPE &&
                            noteAdapter.getItem(position).getItemType() == INPUT_VIEW_TYPE) {
                        noteAdapter.getItem(position - 1).setText(noteAdapter.getItem(position - 1).getText() + noteAdapter.getItem(position).getText());
                        noteAdapter.notifyItemChanged(position - 1);
                        noteAdapter.remove(position);
                    }
                }
            }
        }).setNoStr("否").show();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Read-only notes ignore row clicks. Otherwise the clicked row becomes the place where
        // uploaded images are inserted.
        if (!readOnly) {
            //选中这个edit
            currentPosition = position;
            setEditMode(true);
            switch (noteAdapter.getItemViewType(position)) {
                default:
                    break;
            }
        }
    }

    /**
     * The row is the field's position in the RecyclerView when it gains focus, as rows shift when
     * items are inserted above them. The watcher is attached only while a field is focused, so only
     * one field at a time writes into its item.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        //一个文本编辑框获得焦点时，才会真正绑定一个text watcher
        if (v instanceof EditText && hasFocus) {
            currentPosition = mRecyclerView.findContainingViewHolder(v).getAdapterPosition();
            setEditMode(true);
            ((EditText) v).addTextChangedListener(this);
        } else if (v instanceof EditText) {
            //失去焦点时，把text watcher移除
            ((EditText) v).removeTextChangedListener(this);
        }
    }

    /**
     * Left empty; the item is updated once per change in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Writes go to the focused field's current row. currentPosition may have moved on to an
     * uploaded image or a clicked row since the field gained focus.
     */
    @Override
    public void afterTextChanged(Editable s) {
        //随时更新text
        noteAdapter.getItem(mRecyclerView.getChildViewHolder(mRecyclerView.getFocusedChild()).getAdapterPosition()).setText(s.toString());
    }

    /**
     * Maps the two row kinds to their layouts and binds every holder through bindItem. The font
     * size is read once, when the adapter is built.
     */
    private class NoteEditAdapter extends BaseMultiItemQuickAdapter<NoteEditItem, BaseViewHolder> {

        private int textSizeIndex;

        /**
         * The stored FONT_SIZE is an index into this table and must be from 0 to 8; the default 4
         * gives size 14.
         */
        private final int[] textSizes = new int[]{10, 11, 12, 13, 14, 15, 16, 17, 18};

        @Override
        protected void convert(BaseViewHolder helper, NoteEditItem item) {
            bindItem(helper, item);
        }

        public NoteEditAdapter(List<NoteEditItem> data) {
            super(data);
            addItemType(INPUT_VIEW_TYPE, R.layout.item_note_edit_text);
            addItemType(IMG_VIEW_TYPE, R.layout.item_note_edit_img);
            textSizeIndex = SharedPrefUtil.getInt(EditActivity.this, "FONT_SIZE", 4);
        }

        protected void bindItem(BaseViewHolder holder, final NoteEditItem item) {
            int pos = holder.getAdapterPosition();
            switch (holder.getItemViewType()) {
                case IMG_VIEW_TYPE:
                    final ImageView imageView = holder.getView(R.id.image);
                    imageView.setTag(item.getImgUri());//由于复用之类的问题，item可能会错乱，所以需要有一个tag识别
                    Glide.with(mContext).load(Uri.parse(item.getImgUri())).asBitmap().
                            diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.loading_bg).error(R.drawable.load_error).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            //按图片比例手动设置高度
                            if (item.getImgUri().equals(imageView.getTag())) {
                                //此时的item和当初开始加载的item相同
                                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                                // The height keeps the bitmap's aspect ratio at the screen width
                                // minus 40dp. An 800x600 bitmap on a 1080-pixel screen where 40dp
                                // is 120 pixels gets 600 * 960 / 800 = 720. Multiplying before
                                // dividing keeps the integer result from rounding down early.
                                params.height = (resource.getHeight() * (AppUtil.screenWidth - DensityUtil.dp2Px(imageView.getContext(), 40f))) / resource.getWidth();
                                imageView.setImageBitmap(resource);
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            if (errorDrawable != null) {
                                imageView.setImageDrawable(errorDrawable);
                            }
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            imageView.setImageDrawable(placeholder);
                        }
                    });
                    if (readOnly) {
                        //如果是只读模式，不能删除图片
                        imageView.setEnabled(false);
                        holder.setVisible(R.id.remove, false);
                    }
                    // Clicks on the remove icon reach onItemChildClick with this row's position.
                    holder.addOnClickListener(R.id.remove);
                    break;
                case INPUT_VIEW_TYPE:
                    //每个TextView都有自己的idx
                    final EditText editText = holder.getView(R.id.text);
                    editText.setTextSize(textSizes[textSizeIndex]);
                    editText.setTag(pos);
                    if (item.getText() != null) {
                        holder.setText(R.id.text, item.getText());
                    }
                    // Every text field reports focus changes to the activity, which attaches the
                    // text watcher only while that field has focus.
                    editText.setOnFocusChangeListener(EditActivity.this);
                    if (readOnly) {
                        //如果是只读模式，不能编辑文字
                        editText.setEnabled(false);
                    }
                    break;
            }
        }
    }

    /**
     * 以下是编辑相关代码
     */

    //让第一个输入框获得焦点并弹出软键盘
    private void focusFirstItem() {
        // Needs row 0's view to exist. The input mode then keeps the keyboard shown and resizes
        // the window to make room for it.
        mRecyclerView.getLayoutManager().findViewByPosition(0).requestFocus();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        // Clearing focus in the list makes the focused field drop its text watcher through
        // onFocusChange before the keyboard is hidden.
        mRecyclerView.clearFocus();
        View v = getCurrentFocus();
        if (v != null) {
            AppUtil.hideKeyboard(this, v);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Always-hidden mode keeps the keyboard closed when the window regains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Finishes at once for an unedited or empty note. Otherwise it hands off to saveNote, which
     * repeats the same test and calls the presenter without finishing.
     */
    private void confirmExit() {
        //check first item is empty
        NoteEditItem firstItem = noteAdapter.getItem(0);
        if (!editing || (noteAdapter.getItemCount() == 1 && firstItem.getItemType() == INPUT_VIEW_TYPE && TextUtils.isEmpty(firstItem.getText()))) {
            finish();
            return;
        }
        saveNote();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delete in an empty text field whose previous row is text removes the empty row and puts
        // the cursor at the end of the previous field, consuming the key. Rows "ab", "" become
        // "ab" with the cursor after b. All other cases get the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            View focusView = getCurrentFocus();
            if (focusView != null && focusView instanceof EditText) {
                if (TextUtils.isEmpty(((EditText) focusView).getText())) {
                    int pos = mRecyclerView.findContainingViewHolder(focusView).getAdapterPosition();
                    int previousPos = pos - 1;
                    if (previousPos >= 0 && noteAdapter.getItem(previousPos).getItemType() == INPUT_VIEW_TYPE) {
                        //置于编辑框末尾
                        EditText previousEt = (EditText) noteAdapter.getViewByPosition(previousPos, R.id.text);
                        previousEt.requestFocus();
                        previousEt.setSelection(previousEt.getText().length());
                        noteAdapter.remove(pos);
                        return true;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
