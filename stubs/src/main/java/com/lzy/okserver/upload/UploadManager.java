// Stand-in for okserver 1.x's UploadManager: runs upload requests one at a time through OkGo.
package com.lzy.okserver.upload;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseBodyRequest;
import com.lzy.okserver.listener.UploadListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Response;

public class UploadManager {
    private static final UploadManager INSTANCE = new UploadManager();
    private final ExecutorService pool = Executors.newSingleThreadExecutor();

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    public <T> void addTask(String taskKey, final BaseBodyRequest request, final UploadListener<T> listener) {
        final UploadInfo info = new UploadInfo(taskKey, request.getUrl());
        final AbsCallback<T> callback = new AbsCallback<T>() {
            @Override
            public T convertSuccess(Response response) throws Exception {
                return listener == null ? null : listener.parseNetworkResponse(response);
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                info.state = UploadInfo.UPLOADING;
                info.uploadLength = currentSize;
                info.totalLength = totalSize;
                info.progress = progress;
                info.networkSpeed = networkSpeed;
                if (listener != null) listener.onProgress(info);
            }

            @Override
            public void onSuccess(T t, Call call, Response response) {
                info.state = UploadInfo.FINISH;
                if (listener != null) listener.onFinish(t);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                info.state = UploadInfo.ERROR;
                if (listener != null) listener.onError(info, e.getMessage(), e);
            }
        };
        pool.execute(new Runnable() {
            @Override
            public void run() {
                request.execute(callback, true);
            }
        });
    }
}
