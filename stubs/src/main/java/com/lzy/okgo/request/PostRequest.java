// Stand-in for OkGo 2.x's PostRequest: a form POST handed to OkHttp.
package com.lzy.okgo.request;

public class PostRequest extends BaseBodyRequest<PostRequest> {
    public PostRequest(String url) {
        super(url);
    }
}
