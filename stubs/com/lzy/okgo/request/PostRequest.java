// Small stand-in for OkGo 3's PostRequest, written from this app's calls: a form body, or multipart when asked.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private boolean multipart;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> isMultipart(boolean multipart) {
        this.multipart = multipart;
        return this;
    }

    @Override
    protected okhttp3.Request.Builder build() {
        RequestBody body;
        if (multipart) {
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                for (String v : e.getValue()) b.addFormDataPart(e.getKey(), v);
            }
            // With no parameters a multipart request falls back to an empty form body, because
            // OkHttp's MultipartBody.Builder refuses to build without any part.
            body = params.urlParamsMap.isEmpty() ? new FormBody.Builder().build() : b.build();
        } else {
            FormBody.Builder b = new FormBody.Builder();
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                for (String v : e.getValue()) b.add(e.getKey(), v);
            }
            body = b.build();
        }
        return new okhttp3.Request.Builder().url(url).post(body);
    }
}
