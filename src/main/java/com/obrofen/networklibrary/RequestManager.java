/*
 * Builds a url-encoded form POST from a RequestEntity and sends it asynchronously on one shared
 * OkHttpClient. The reply becomes a ResponseEntity holding the status, the body text and the
 * caller's URL. Callbacks come in a fixed order: onSuccessInBackground on the OkHttp thread, then
 * onSuccess posted to the main looper. A call that gets no reply goes only to onFailure, on the
 * main thread.
 */
package com.obrofen.networklibrary;

import android.os.Handler;
import android.os.Looper;

import com.obrofen.networklibrary.callback.IRequestCallback;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends form POSTs with one shared OkHttpClient and reports the reply on the main thread.
 */
public class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();
    /**
     * One client serves every request, so all calls share its connection pool and dispatcher
     * threads.
     */
    private final OkHttpClient client = new OkHttpClient();

    private RequestManager() {
    }

    static RequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * Posts the entity's form fields with its headers. Every HTTP reply goes to onSuccess with
     * its code, after onSuccessInBackground; only a failed call goes to onFailure.
     */
    public void post(final String url, RequestEntity entity, final IRequestCallback callback) {
        // entity must not be null, but either of its maps may be; a null form map still sends an
        // empty form body. For example, fields {a=1, b=2} become the body a=1&b=2, in the map's
        // iteration order.
        FormBody.Builder form = new FormBody.Builder();
        if (entity.getFormRequestBody() != null) {
            for (Map.Entry<String, String> field : entity.getFormRequestBody().entrySet()) {
                form.add(field.getKey(), field.getValue());
            }
        }
        Request.Builder request = new Request.Builder().url(url).post(form.build());
        if (entity.getHeaders() != null) {
            for (Map.Entry<String, String> header : entity.getHeaders().entrySet()) {
                // addHeader keeps any header of the same name already on the builder instead of
                // replacing it.
                request.addHeader(header.getKey(), header.getValue());
            }
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final ResponseEntity result;
                try {
                    // string() reads the whole body into memory. close runs even if that read
                    // throws, so the connection is always released.
                    result = new ResponseEntity(response.code(), response.body().string(), url);
                } finally {
                    response.close();
                }
                // Runs on the OkHttp worker thread before onSuccess is queued, so work done here
                // is finished before onSuccess starts.
                callback.onSuccessInBackground(result);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }
        });
    }
}
