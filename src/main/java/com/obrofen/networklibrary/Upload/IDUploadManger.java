package com.obrofen.networklibrary.Upload;

import com.obrofen.networklibrary.Upload.callback.UplodeCallBack;

import java.util.List;

/**
 * Uploads image files together with a data field as one multipart form.
 */
public interface IDUploadManger {
    void Upload(String url, List<String> imgelist, String data, UplodeCallBack uplodeCallBack);
}
