// Stand-in for OkGo 2.x's BaseBodyRequest: adds file params (sent as a multipart form).
package com.lzy.okgo.request;

import java.io.File;

public abstract class BaseBodyRequest<R extends BaseBodyRequest> extends BaseRequest<R> {
    public BaseBodyRequest(String url) {
        super(url);
    }

    @SuppressWarnings("unchecked")
    public R params(String key, File file) {
        params.put(key, file);
        return (R) this;
    }
}
