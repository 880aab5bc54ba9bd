package com.obrofen.networklibrary.download.callback;

import java.io.File;

/**
 * Progress and result of a download, called on the main thread.
 */
public interface IDownloadCallBack {
    /**
     * Bytes written so far; contentLength is -1 when the server does not say.
     */
    void onProgress(long written, long contentLength);

    void onComplete(String url, File targetFile);

    /**
     * The server answered with an error status.
     */
    void onFailed(String url, String errorInfo);

    /**
     * The connection or the file write failed.
     */
    void onException(String url, Throwable e);
}
