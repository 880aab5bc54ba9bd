package com.obrofen.networklibrary.Upload.callback;

import okhttp3.Response;

/**
 * Result of an upload, called on the OkHttp worker thread.
 */
public interface UplodeCallBack {
    void onComplete(Response response);

    void onFailed(String url, String msg);
}
