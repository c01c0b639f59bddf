// Stand-in for OkGo 2.x's BaseRequest: builds the form, runs it on OkHttp, reports on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {
    protected final String url;
    protected Object tag;
    /** Values are String or File. */
    protected final Map<String, Object> params = new LinkedHashMap<>();

    public BaseRequest(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /**
     * isReplace is ignored, so a repeated key keeps only its last value; OkGo with isReplace false
     * keeps every value.
     */
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public <T> void execute(AbsCallback<T> callback) {
        execute(callback, false);
    }

    /** With wait true the call runs on this thread (okserver's one-at-a-time uploads); results still go to the main thread. */
    public <T> void execute(final AbsCallback<T> callback, boolean wait) {
        // The body is built before onBefore runs, so params a callback adds there are not sent;
        // OkGo calls onBefore first and builds the body afterwards.
        Call call = OkGo.getInstance().getOkHttpClient().newCall(
                new Request.Builder().url(url).tag(tag).post(body(callback)).build());
        callback.onBefore(this);
        if (wait) {
            try {
                finish(callback, call, call.execute(), null);
            } catch (IOException e) {
                finish(callback, call, null, e);
            }
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                finish(callback, c, null, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                finish(callback, c, response, null);
            }
        });
    }

    /** Like OkGo, says nothing about a cancelled call; HTTP 404 and 5xx are errors. */
    private static <T> void finish(final AbsCallback<T> cb, final Call call, final Response response, Exception e) {
        if (call.isCanceled()) {
            if (response != null) response.close();
            return;
        }
        T result = null;
        if (e == null) {
            try {
                if (response.code() == 404 || response.code() >= 500) throw new IOException("HTTP " + response.code());
                result = cb.convertSuccess(response);
            } catch (Exception x) {
                e = x;
            }
        }
        if (e != null) {
            cb.parseError(call, e);
            if (response != null) response.close();
        }
        final T t = result;
        final Exception err = e;
        onMain(new Runnable() {
            @Override
            public void run() {
                if (err == null) cb.onSuccess(t, call, response);
                else cb.onError(call, response, err);
                cb.onAfter(t, err);
            }
        });
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A url-encoded form, or a multipart form when a File is among the params; upload progress goes to upProgress. */
    private RequestBody body(final AbsCallback<?> cb) {
        boolean multipart = false;
        for (Object v : params.values()) multipart |= v instanceof File;
        if (!multipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> p : params.entrySet()) form.add(p.getKey(), String.valueOf(p.getValue()));
            return form.build();
        }
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> p : params.entrySet()) {
            if (p.getValue() instanceof File) {
                File f = (File) p.getValue();
                String type = URLConnection.getFileNameMap().getContentTypeFor(f.getName());
                form.addFormDataPart(p.getKey(), f.getName(),
                        RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), f));
            } else {
                form.addFormDataPart(p.getKey(), String.valueOf(p.getValue()));
            }
        }
        final RequestBody body = form.build();
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                final long start = System.currentTimeMillis();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long done, last;

                    @Override
                    public void write(Buffer source, long n) throws IOException {
                        super.write(source, n);
                        done += n;
                        final long now = System.currentTimeMillis(), d = done;
                        if (now - last < 200 && d != total) return;
                        last = now;
                        onMain(new Runnable() {
                            @Override
                            public void run() {
                                cb.upProgress(d, total, total > 0 ? d * 1f / total : 1f, d * 1000 / Math.max(1, now - start));
                            }
                        });
                    }
                });
                body.writeTo(counting);
                counting.flush();
            }
        };
    }
}
