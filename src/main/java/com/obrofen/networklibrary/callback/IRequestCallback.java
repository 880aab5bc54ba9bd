package com.obrofen.networklibrary.callback;

import com.obrofen.networklibrary.entity.ResponseEntity;

/**
 * Result of a request. onSuccessInBackground runs first on the network thread; onSuccess and
 * onFailure then run on the main thread.
 */
public interface IRequestCallback {
    /**
     * Any HTTP reply, whatever its code.
     */
    void onSuccess(ResponseEntity responseEntity);

    /**
     * The request did not get a reply (connection or I/O failure).
     */
    void onFailure(Throwable throwable);

    void onSuccessInBackground(ResponseEntity responseEntity);
}
