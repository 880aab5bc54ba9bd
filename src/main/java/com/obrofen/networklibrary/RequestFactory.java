package com.obrofen.networklibrary;

import com.obrofen.networklibrary.download.DownloadManager;

/**
 * Entry point of the network library: hands out the shared request and download managers.
 */
public class RequestFactory {

    public static RequestManager getRequestManager() {
        return RequestManager.getInstance();
    }

    public static DownloadManager getDownloadManager() {
        return DownloadManager.getInstance();
    }
}
