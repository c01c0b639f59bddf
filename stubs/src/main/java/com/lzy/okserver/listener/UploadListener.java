// Stand-in for okserver 1.x's UploadListener: what an upload task reports (all on the main thread but parseNetworkResponse).
package com.lzy.okserver.listener;

import com.lzy.okserver.upload.UploadInfo;

import okhttp3.Response;

public abstract class UploadListener<T> {
    public abstract void onProgress(UploadInfo uploadInfo);

    public abstract void onFinish(T t);

    public abstract void onError(UploadInfo uploadInfo, String errorMsg, Exception e);

    /** Called off the main thread with the server's reply; the result goes to onFinish. */
    public abstract T parseNetworkResponse(Response response) throws Exception;
}
