/*
 * Sends a list of local files and one text field as a single multipart form POST, and reports the
 * outcome later through a callback. getInstance hands out one shared instance, so every upload
 * reuses the same OkHttp client. Upload adds one "img" part per path, each labelled image/png,
 * then a "data" part, and enqueues the request. The callback's onFailed or onComplete then runs on
 * an OkHttp background thread, not on the caller's thread.
 */
package com.obrofen.networklibrary.Upload;

import android.util.Log;

import com.obrofen.networklibrary.Upload.callback.UplodeCallBack;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadManager implements IDUploadManger {
    private OkHttpClient client;
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    private UploadManager() {
        client = new OkHttpClient.Builder().build();
    }

    /**
     * The holder class is loaded only on the first getInstance call, so the instance and its
     * client are built lazily, exactly once, with class initialization keeping that thread-safe.
     */
    private static class SingletonHolder {
        private static final UploadManager INSTANCE = new UploadManager();
    }

    public static UploadManager getInstance() {
        return UploadManager.SingletonHolder.INSTANCE;
    }

    @Override
    public void Upload(final String url, List<String> imgelist, String data, final UplodeCallBack uplodeCallBack) {
        //创建MultipartBody.Builder，用于添加请求的数据
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Parts keep list order and all share the field name "img", so the server sees repeated
        // values of one field; an empty list sends only the "data" part.
        for (int i = 0; i < imgelist.size(); i++) {
            File f = new File(imgelist.get(i));
            Log.i("shine", "file" + f.getName() + "xx" + f.getPath());
            if (f != null) {
                //给builder添加上传的文件
                builder.addFormDataPart("img", f.getName(), RequestBody.create(MEDIA_TYPE_PNG, f));
                Log.i("shine", "image" + RequestBody.create(MEDIA_TYPE_PNG, f));
            }
        }
        Log.i("shine", builder.toString());
        // Added after every image, so "data" is always the last form part.
        builder.addFormDataPart("data", data);
        //创建RequestBody
        MultipartBody requestBody = builder.build();
        Log.i("shinerequestBody", requestBody.toString());
        //创建Request
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (uplodeCallBack != null) {
                    uplodeCallBack.onFailed(url, "上传失败");
                    System.out.println("上传失败:e.getLocalizedMessage() = " + e.getLocalizedMessage());
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (uplodeCallBack != null) {
                    uplodeCallBack.onComplete(response);
                    System.out.println("上传照片成功：response = " + response.body().string());
                } else {
                    response.close();
                }
            }
        });
    }
}
