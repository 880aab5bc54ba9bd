/*
 * Streams the body of a GET response into a file under a target directory, using one shared
 * OkHttpClient. Every callback of a download goes through one Handler bound to the main looper. A
 * status outside the success range ends in onFailed; a connection or write error ends in
 * onException. A finished copy ends in onComplete, which comes after every onProgress because the
 * Handler runs posts in the order they were made.
 */
package com.obrofen.networklibrary.download;

import android.os.Handler;
import android.os.Looper;

import com.obrofen.networklibrary.download.callback.IDownloadCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file into a directory, reporting progress and the result on the main thread.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final OkHttpClient client = new OkHttpClient();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Saves the file under targetDir (created if missing) with the last segment of the URL path
     * as its name, replacing a file of that name.
     */
    public void download(final String url, final String targetDir, final IDownloadCallBack callBack) {
        // Created once per download and bound to the main looper, so every callback below runs on
        // the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postException(mainHandler, url, e, callBack);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any status outside 200–299 is reported as, for example, "HTTP 404", and
                    // nothing is written to disk. The outer finally still closes the response.
                    if (!response.isSuccessful()) {
                        final String info = "HTTP " + response.code();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFailed(url, info);
                            }
                        });
                        return;
                    }
                    List<String> segments = call.request().url().pathSegments();
                    File dir = new File(targetDir);
                    // The result of mkdirs is ignored. If the directory can't be made, opening the
                    // file throws an IOException, which is reported through onException.
                    dir.mkdirs();
                    final File target = new File(dir, segments.get(segments.size() - 1));
                    // Is -1 when the server sends no length; it is passed to onProgress unchanged.
                    final long contentLength = response.body().contentLength();
                    InputStream in = response.body().byteStream();
                    // FileOutputStream truncates an existing file of the same name before writing.
                    OutputStream out = new FileOutputStream(target);
                    try {
                        byte[] buffer = new byte[8192];
                        long written = 0;
                        int n;
                        // Each read of up to 8192 bytes posts one progress update. done copies the
                        // running total because the posted Runnable needs a final value. A
                        // 20000-byte body read in full chunks posts 8192, 16384 and 20000.
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            written += n;
                            final long done = written;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onProgress(done, contentLength);
                                }
                            });
                        }
                    } finally {
                        // Only the output is closed here. The input stream belongs to the response
                        // body and is closed by response.close in the outer finally.
                        out.close();
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onComplete(url, target);
                        }
                    });
                } catch (IOException e) {
                    postException(mainHandler, url, e, callBack);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Shared by the connection-failure and the write-failure paths, so both report through
     * onException on the main thread.
     */
    private static void postException(Handler mainHandler, final String url, final Throwable e,
                                      final IDownloadCallBack callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onException(url, e);
            }
        });
    }
}
