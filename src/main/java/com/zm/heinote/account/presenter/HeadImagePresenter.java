/*
 * Uploads a chosen picture as the user's head image in two network steps and reports the result to
 * a MessageView. uploadHeadImage sends the file; the upload listener parses the reply as a Msg
 * and, on code 0, posts the returned paths to the cdn endpoint. cdnListener then stores the image
 * url on AppUtil.currentUser, broadcasts HEAD_IMAGE_CHANGED on EventBus and hands the url to the
 * view. One ProgressDialog, built in bindView, spans the whole flow and is dismissed on success or
 * on any failure.
 */
package com.zm.heinote.account.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okserver.listener.UploadListener;
import com.lzy.okserver.upload.UploadInfo;
import com.zm.heinote.account.ui.MessageView;
import com.zm.heinote.util.AppUtil;
import com.zm.heinote.util.Constants;
import com.zm.library.base.model.Msg;
import com.zm.library.base.network.AbsRequestListener;
import com.zm.library.base.network.NetHelper;
import com.zm.library.base.network.RequestListener;
import com.zm.library.mvp.presenter.BasePresenterImpl;
import com.zm.library.mvp.view.IBaseView;
import com.zm.library.utils.Logger;
import com.zm.library.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class HeadImagePresenter extends BasePresenterImpl implements HeadImageUploader {

    /**
     * Created only in bindView, so a view must be attached before uploadHeadImage runs, or the
     * listener's show call fails on null.
     */
    private ProgressDialog progressDialog;

    @Override
    public void attachView(IBaseView view) {
        // Routes through bindView so the dialog is built whenever a view is attached; the cast
        // means the view must be a MessageView.
        bindView((MessageView) view);
    }

    private RequestListener cdnListener = new AbsRequestListener() {
        @Override
        public void onSuccess(Msg msg, Call call, Response response) {
            // The cdn reply's data is read as a string map; its img_url becomes the head image of
            // the shared current user and is passed to the view.
            Map<String, String> data = (Map<String, String>) msg.getData();
            String imgUrl = data.get("img_url");
            AppUtil.currentUser.setHead_img(imgUrl);
            EventBus.getDefault().post(Constants.EventCodes.HEAD_IMAGE_CHANGED);
            progressDialog.dismiss();
            ((MessageView) mView).showMessage(imgUrl);
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            progressDialog.dismiss();
        }
    };

    public void bindView(MessageView messageView) {
        super.attachView(messageView);
        progressDialog = new ProgressDialog(mContext);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every dismissal, whether after success, after failure or otherwise, calls
                // cancelTag with this presenter.
                OkGo.getInstance().cancelTag(HeadImagePresenter.this);
            }
        });
    }

    @Override
    public void uploadHeadImage(String path) {
        NetHelper.upload("http://api.notes.example//app//user/upload", path, this, new HeadUploadListener(0));
    }

    private class HeadUploadListener extends UploadListener {
        private int type;

        @Override
        public void onFinish(Object o) {
            handleUploadResponse((String) o);
        }

        @Override
        public Object parseNetworkResponse(Response response) throws Exception {
            return readResponseBody(response);
        }

        /**
         * @param type 0：头像
         */
        private HeadUploadListener(int type) {
            super();
            this.type = type;
            // Showing the dialog in the constructor means it appears as soon as the listener is
            // built, before the upload itself starts.
            progressDialog.show();
        }

        @Override
        public void onProgress(UploadInfo uploadInfo) {
            Logger.d("ContentValues", uploadInfo.toString());
        }

        public void handleUploadResponse(String data) {
            Msg msg = new Gson().fromJson(data, Msg.class);

            // Only code 0 counts as success; a null parse falls into the failure toast. The first
            // entry of the data list supplies the three path fields for the cdn request.
            if (msg != null && msg.getCode() == 0) {
                if (type == 0) {
                    Map<String, Object> body = new HashMap<>();
                    body.put("action", "head");
                    body.put("uid", AppUtil.currentUser.getId());
                    List<Map<String, Object>> dataList = (List<Map<String, Object>>) msg.getData();
                    body.put("local_path", dataList.get(0).get("local_path"));
                    body.put("path", dataList.get(0).get("path"));
                    body.put("img_name", dataList.get(0).get("img_name"));
                    NetHelper.post("http://api.notes.example//app//user/upload_cdn", body, HeadImagePresenter.this, cdnListener);
                }
            } else {
                ToastUtil.show((Context) mView, "图片上传失败", Toast.LENGTH_SHORT);
                progressDialog.dismiss();
            }
        }

        @Override
        public void onError(UploadInfo uploadInfo, String s, Exception e) {
            if (mView != null) {
                ToastUtil.showShortText((Context) mView, "网络异常");
                progressDialog.dismiss();
            }
        }

        public String readResponseBody(Response response) throws Exception {
            return response.body().string();
        }
    }
}
